package com.tencent.wegame.service.business.cloudvideo

/** 录制的视频已确认：视频、封面和时长（毫秒） */
class RecordSuccessEvent(val videoPath: String, val coverPath: String, val duration: Long)
