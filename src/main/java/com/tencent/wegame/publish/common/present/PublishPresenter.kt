/*
 * Drives the publish screen's editing widgets and collects what will be published. The constructor
 * builds an emoji panel with a toggle button and registers with the default EventBus, so release
 * must be called to unregister. Each init method takes the views for one part and wires up their
 * buttons. The get and has methods read the current state back: topics are parsed from the content
 * text on every call, the vote card is read from the option fields, and the video is taken from
 * the last record event.
 */
package com.tencent.wegame.publish.common.present

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sunhapper.x.spedit.view.SpXEditText
import com.tencent.wegame.core.util.DisplayUtils
import com.tencent.wegame.publish.R
import com.tencent.wegame.publish.moment.type.CategoryTag
import com.tencent.wegame.service.business.cloudvideo.RecordSuccessEvent
import com.tencent.wegame.videorecord.TCVideoRecordActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 发布页的内容：表情面板、标题与正文、图片、录制的视频、话题（正文中的 #话题#）、投票和分类。
 */
class PublishPresenter(
    private val activity: Activity,
    emotionView: FrameLayout,
    contentScroll: ScrollView,
    private val editContent: SpXEditText
) {
    /**
     * Hidden until the toggle button shows it; back and hideInputPanel close it.
     */
    private val emotionPanel = LinearLayout(activity)
    private var editTitle: EditText? = null
    /**
     * Replaced by the list passed to initPhotoGrid, which is the same list object, so the caller's
     * later changes to it show in getImagePaths.
     */
    private var imagePaths: MutableList<String> = mutableListOf()
    /**
     * The most recent recording; each new RecordSuccessEvent replaces it.
     */
    private var video: RecordSuccessEvent? = null
    private var videoItem: FrameLayout? = null
    private var titleDivider: View? = null
    private var voteLayout: LinearLayout? = null
    private var gameId = 0
    private var categoryTag: CategoryTag? = null

    init {
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(Button(activity).apply {
            setText(R.string.publish_emotion)
            setOnClickListener { emotionPanel.visibility = if (isEmotionOpen()) View.GONE else View.VISIBLE }
        })
        for (emoji in EMOJIS) {
            emotionPanel.addView(Button(activity).apply {
                text = emoji
                // Inserts at the cursor. selectionStart is -1 when the field has no selection, so
                // it is clamped to insert at the start.
                setOnClickListener { editContent.text?.insert(editContent.selectionStart.coerceAtLeast(0), emoji) }
            })
        }
        emotionPanel.visibility = View.GONE
        column.addView(emotionPanel)
        emotionView.addView(column)
        // Registered here, so the event bus keeps a reference to this presenter until release
        // unregisters it.
        EventBus.getDefault().register(this)
    }

    private fun isEmotionOpen() = emotionPanel.visibility == View.VISIBLE

    /** Back closes the emotion panel first. */
    fun handleBackPressed(): Boolean {
        // Returns false when the panel is already closed, so the caller handles back itself.
        if (!isEmotionOpen()) return false
        emotionPanel.visibility = View.GONE
        return true
    }

    fun hideInputPanel() {
        emotionPanel.visibility = View.GONE
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editContent.windowToken, 0)
    }

    fun initEditText(editTitle: EditText, editContent: SpXEditText) {
        this.editTitle = editTitle
        editContent.requestFocus()
    }

    /** The title belongs to a video: it shows once one is recorded. */
    fun initVideo(videoItem: FrameLayout, editTitle: EditText, divider: View) {
        this.videoItem = videoItem
        this.editTitle = editTitle
        titleDivider = divider
        videoItem.addView(Button(activity).apply {
            setText(R.string.publish_record_video)
            setOnClickListener { TCVideoRecordActivity.start(activity, "publish_moment") }
        })
        // Runs once now, so the title and divider start hidden when no video has been recorded
        // yet.
        showVideo()
    }

    @Subscribe
    fun onRecordSuccess(event: RecordSuccessEvent) {
        video = event
        showVideo()
    }

    private fun showVideo() {
        val video = video
        val visibility = if (video == null) View.GONE else View.VISIBLE
        editTitle?.visibility = visibility
        titleDivider?.visibility = visibility
        if (video != null) {
            // Clearing also removes the record button, so after a recording the item shows only
            // the cover and the length.
            videoItem?.removeAllViews()
            videoItem?.addView(ImageView(activity).apply {
                // A missing or unreadable cover file leaves the image empty.
                BitmapFactory.decodeFile(video.coverPath)?.let { setImageBitmap(it) }
            })
            videoItem?.addView(TextView(activity).apply {
                // The duration in milliseconds is split into minutes and seconds: 125000 gives 2
                // and 5.
                text = activity.getString(R.string.publish_video_length, video.duration / 60000, video.duration / 1000 % 60)
            })
        }
    }

    fun initPhotoGrid(photoGrid: LinearLayout, editTitle: EditText, imgPaths: MutableList<String>) {
        imagePaths = imgPaths
        // E.g. at density 2 each thumbnail is 128 px square, with an 8 px right margin.
        val size = DisplayUtils.dp2px(activity, THUMB_DP)
        for (path in imgPaths) {
            photoGrid.addView(ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 16 }
                scaleType = ImageView.ScaleType.CENTER_CROP
                // An unreadable path leaves that thumbnail blank.
                BitmapFactory.decodeFile(path)?.let { setImageBitmap(it) }
            })
        }
    }

    /** Each given topic goes into the content as #topic#; the button starts a new one. */
    fun initTopic(selectTopic: TextView, topics: MutableList<String>, gameId: Int) {
        this.gameId = gameId
        // Each topic is appended as "#name# ". A topic with a space or # inside does not match
        // TOPIC, so getSelectedTopics does not return it.
        topics.forEach { editContent.append("#$it# ") }
        selectTopic.setOnClickListener {
            editContent.append("##")
            // Puts the cursor between the two hashes, so typing goes inside the new topic.
            editContent.setSelection(editContent.length() - 1)
        }
    }

    fun getSelectedTopics(): MutableList<String> =
        TOPIC.findAll(editContent.text.toString()).map { it.groupValues[1] }.toMutableList()

    fun hasOnlyTopic(): Boolean {
        val text = editContent.text.toString()
        // True only when there is at least one topic and the rest is whitespace: "#x# " is true,
        // while "#x# hi" and "  " are false.
        return TOPIC.containsMatchIn(text) && TOPIC.replace(text, "").isBlank()
    }

    /** The vote button adds a card of two options, or takes it away. */
    fun initVote(selectVote: TextView, selectVoteLayout: LinearLayout, gameId: Int) {
        voteLayout = selectVoteLayout
        selectVote.setOnClickListener {
            // A second tap removes both option fields along with what was typed in them.
            if (selectVoteLayout.childCount > 0) {
                selectVoteLayout.removeAllViews()
            } else {
                for (hint in listOf(R.string.publish_vote_option_1, R.string.publish_vote_option_2)) {
                    selectVoteLayout.addView(EditText(activity).apply { setHint(hint) })
                }
            }
        }
    }

    fun getVoteCard(): VoteCard? {
        val layout = voteLayout ?: return null
        // No card while the options are removed; otherwise each field's text is taken as it is,
        // empty options included.
        if (layout.childCount == 0) return null
        // Every child is one of the EditTexts added by initVote, which makes the cast hold.
        return VoteCard(gameId, (0 until layout.childCount).map { (layout.getChildAt(it) as EditText).text.toString() })
    }

    fun initCategory(gameId: String, categoryId: String, categoryName: String) {
        // Both id and name must be non-empty; otherwise any earlier category is cleared.
        categoryTag = if (categoryId.isNotEmpty() && categoryName.isNotEmpty()) CategoryTag(categoryId, categoryName) else null
    }

    fun getCategoryTag() = categoryTag

    fun getImagePaths(): MutableList<String> = imagePaths

    fun getVideoPath(): String? = video?.videoPath

    /**
     * 0 when no video has been recorded.
     */
    fun getVideoDuration(): Long = video?.duration ?: 0

    /**
     * Constant, since the video here is set only from a RecordSuccessEvent.
     */
    fun getVideoSource() = "record"

    /**
     * Whitespace alone does not count, but an added vote card counts even when its options are
     * empty.
     */
    fun hasContent(): Boolean = editContent.text.toString().isNotBlank() ||
        imagePaths.isNotEmpty() || video != null || getVoteCard() != null

    fun release() {
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this)
    }

    private companion object {
        /**
         * Matches "#", then one or more characters that are neither # nor whitespace, then "#";
         * group 1 is the topic name.
         */
        val TOPIC = Regex("#([^#\\s]+)#")
        val EMOJIS = listOf("😀", "👍", "🎮", "🔥")
        /** four thumbnails and their gaps fit a 320 dp wide row */
        const val THUMB_DP = 64f
    }
}
