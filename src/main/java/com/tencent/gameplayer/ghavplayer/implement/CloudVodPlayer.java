/*
 * Wraps a TXVodPlayer for on-demand playback and turns its state into PlayerEventBus posts.
 * initialize builds the player, its cache settings and a TXCloudVideoView, then applyConfig stores
 * the VodConfig that play, switchDefinition and notifyDefinitionChanged read, so play only starts
 * once both steps are done. play checks the network and the mobile-network setting before
 * startPlay, records playState and whether the URL is an m3u8 stream. The SDK then calls
 * onPlayEvent, which for m3u8 sources forces the last sorted bitrate once per play.
 * switchDefinition chains stop, play and seekTo to move to another URL at the same position.
 */
package com.tencent.gameplayer.ghavplayer.implement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.gameplayer.ghavplayer.PlayerListener;
import com.tencent.gameplayer.ghavplayer.event.EventType;
import com.tencent.gameplayer.ghavplayer.event.PlayerEvent;
import com.tencent.gameplayer.ghavplayer.event.PlayerEventBus;
import com.tencent.gameplayer.ghavplayer.model.PlayState;
import com.tencent.gameplayer.ghavplayer.model.PlayerConfig;
import com.tencent.gameplayer.ghavplayer.model.VodConfig;
import com.tencent.gameplayer.ghavplayer.res.StringRes;
import com.tencent.gameplayer.ghavplayer.util.NetUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 点播播放器
 */
public class CloudVodPlayer implements PlayerListener, ITXVodPlayListener
{
    private TXVodPlayer player = null;						    // 点播实例
    private TXCloudVideoView playerView = null;					// 播放视图
    private TXVodPlayConfig vodConfigObj = null;			    // vod配置
    private VodConfig vodConfig = null;						    // 自定义配置
    private Context context = null;
    private PlayState playState = null;						    // 播放状态
    /**
     * Static, so every instance shares it; while it stays empty, initialize falls back to a folder
     * under external storage.
     */
    private static String cacheDir = "";						// 视频缓存地址
    /**
     * Position saved by switchDefinition just before it swaps streams, then passed to seekTo.
     */
    private long lastPosition = 0;
    /**
     * Set by play after a successful start and read by onPlayEvent to decide whether bitrates are
     * examined.
     */
    private boolean m3u8Mode = false;
    /**
     * play sets this to false and onPlayEvent sets it back to true after forcing a bitrate, so the
     * forced choice happens at most once per play call.
     */
    private boolean autoBitrate = true;							// 是否自动码率
    private class BitrateInfo
    {

    }

    private BitrateInfo toBitrateInfo(TXBitrateItem item, int index) {
        BitrateInfo bitrateInfo = new BitrateInfo();

        return bitrateInfo;
    }

    /* 通知码率参数改变
     * */
    private void notifyDefinitionChanged() {
        // Nothing to report before applyConfig has stored a VodConfig.
        if (vodConfig == null) {
            return;
        }

        // Looks up the map for the current definition group; its keys are the definitions offered
        // to listeners.
        LinkedHashMap<String, String> groups = vodConfig.definitionGroups.get(vodConfig.definitionGroup);
        if (groups.isEmpty()) {
            return;
        }

        // Keys are copied in map order, which a LinkedHashMap keeps as insertion order, e.g. keys
        // "SD" then "HD" give the list [SD, HD].
        ArrayList<String> definitionList = new ArrayList<>();
        Iterator<String> iterator = groups.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            definitionList.add(key);
        }

        // Sent together with the list so listeners see both the choices and the one in use.
        String currentDefinition = vodConfig.definition;
        PlayerEvent event = new PlayerEvent(this);
        event.extras = new Bundle();

        // 传递码率列表
        event.extras.putStringArrayList("videodefinitionlist", definitionList);
        event.extras.putString("videodefinition", currentDefinition);

        // 发送通知
        PlayerEventBus.post(EventType.VideoDefnChanged, event);
    }

    /***************************************************************
     *  函数： initialize
     *  功能： 初始化点播实例
     *  参数： #context: 主体，
     *        #config：配置
     *  返回： 无
     ****************************************************************/
    public void initialize(Context context, PlayerConfig config) {
        // initialize仅有一次有效
        if (player != null) {
            // Any later call returns here, so a config passed to a second initialize is ignored;
            // use applyConfig to change settings.
            return;
        }

        // 创建AVOD实例
        this.context = context;
        // Every other method checks this field, so before this line they return early or report an
        // error.
        player = new TXVodPlayer(context);

        // 配置播放器参数
        vodConfigObj = new TXVodPlayConfig();

        // 未设置缓存目录时使用外部存储下的默认目录
        if (TextUtils.isEmpty(cacheDir)) {
            Log.e("TXCloudAVVodPlayer", "cache dir is scard, please call 'initCachePath' first");
            // The fallback path goes into a local variable, so the static field stays empty and
            // each initialize builds the path again.
            String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/ghavcache";
            vodConfigObj.setCacheFolderPath(cacheDir);
        } else {
            vodConfigObj.setCacheFolderPath(cacheDir);
        }

        // 最大缓存文件个数
        vodConfigObj.setMaxCacheItems(5);

        // 设置配置项
        player.setConfig(vodConfigObj);
        // SDK events now reach onPlayEvent on this object.
        player.setVodListener(this);
        // 启用硬件解码
        player.enableHardwareDecode(true);

        // 设置渲染器
        playerView = new TXCloudVideoView(context);
        // This is the view that getPlayerView returns to the host.
        player.setPlayerView(playerView);

        // 设置参数
        applyConfig(config);
    }

    /*******************************************************************************
     *  函数： getCurrentPosition
     *  功能： 返回点播实例的当前播放时刻
     *  参数： 无
     *  返回： 当前播放时刻
     *********************************************************************************/
    public long getCurrentPosition()
    {
        if (player != null) {
            // The cast drops the fractional part, e.g. 12.7 becomes 12.
            return (long)player.getCurrentPlaybackTime();
        }

        // Zero before initialize.
        return 0;
    }

    /*******************************************************************************
     *  函数： getDuration
     *  功能： 返回点播实例的影片时长
     *  参数： 无
     *  返回：影片时长
     *********************************************************************************/
    public long getDuration()
    {
        if (player != null) {
            // Truncated the same way as getCurrentPosition.
            return (long)player.getDuration();
        }

        return 0;
    }

    /*******************************************************************************
     *  函数： getPlayState
     *  功能： 返回播放状态
     *  参数： 无
     *  返回： 播放状态
     *  参见： PlayState
     *********************************************************************************/
    public PlayState getPlayState()
    {
        return this.playState;
    }

    /*******************************************************************************
     *  函数： getPlayerView
     *  功能： 返回播放器渲染视图
     *  参数： 无
     *  返回： View
     *********************************************************************************/
    public View getPlayerView()
    {
        return playerView;
    }

    /*******************************************************************************
     *  函数： pause
     *  功能： 暂停当前影片播放
     *  参数： 无
     *  返回： 无
     *********************************************************************************/
    public void pause()
    {
        // Before initialize, no state change and no event.
        if (player == null) {
            return;
        }

        player.pause();
        // State is set right after the pause request, without waiting for an SDK callback.
        playState = PlayState.PLAYSTATE_PAUSE;

        // 发送暂停事件
        PlayerEvent event = new PlayerEvent(this);
        PlayerEventBus.post(EventType.VideoPlayPause, event);
    }

    /*******************************************************************************
     *  函数： play
     *  功能： 开始播放影片
     *  参数： 无
     *  返回： 无
     *********************************************************************************/
    public void play()
    {
        // Called before initialize or before a VodConfig was applied: an Error_PlayerError event
        // is posted and nothing starts.
        if (vodConfig == null || player == null) {
            PlayerEvent event = new PlayerEvent(this);
            event.errorCode = PlayerEvent.ErrorCode.Error_PlayerError;
            // context is null until initialize
            if (context != null) {
                context.getString(StringRes.unknown_video_source);
            }

            // 发送错误事件
            PlayerEventBus.post(EventType.VideoPlayError, event);
            return;
        }

        // 保证Context是activity类型
        if (!(context instanceof Activity)) {
            // With a non-Activity context, play returns without any event.
            return;
        }

        // 该事件用于处理网络异常的情况
        PlayerEvent event = new PlayerEvent(this);

        // The connectivity check comes first, so with no network the event is Error_NetWorkError
        // whatever allowMobileNetwork says.
        boolean isNetworkDisconnected = NetUtil.isNetworkDisconnected(context);

        // 如果无网络，则直接返回网络断开
        if (isNetworkDisconnected) {
            event.errorCode = PlayerEvent.ErrorCode.Error_NetWorkError;
            context.getString(StringRes.networkerror_please_retry);

            // 发送网络异常事件
            PlayerEventBus.post(EventType.VideoPlayError, event);
            return;
        }

        // 如果连接wifi或者允许移动网络播放
        if (vodConfig.allowMobileNetwork || NetUtil.isWifiConnected(context)) {
            // 重置自适应码率标志
            autoBitrate = false;

            // 设置自动开始播放标志
            player.setAutoPlay(true);
            // 播放网络路径
            int status = player.startPlay(vodConfig.url);

            // 判断播放状态
            if (status == 0) {
                // A start status of 0 counts as success; any other value falls through to the
                // error branch.
                playState = PlayState.PLAYSTATE_PLAYING;

                // 应用静音设置
                setMute(vodConfig.mute);

                // 发送开始播放事件
                PlayerEventBus.post(EventType.VideoPlayStart, new PlayerEvent(this));

                // 设置播放标志
                if (vodConfig.url.endsWith(".m3u8")) {
                    // Only a URL ending exactly in ".m3u8" turns on the bitrate handling in
                    // onPlayEvent.
                    m3u8Mode = true;
                } else {
                    m3u8Mode = false;
                }
            } else {
                // On failure playState keeps its earlier value.
                event.errorCode = PlayerEvent.ErrorCode.Error_PlayerError;
                context.getString(StringRes.illegal_url);

                // 发送错误事件
                PlayerEventBus.post(EventType.VideoPlayError, event);
            }
        } else {
            // Reached on a mobile connection when allowMobileNetwork is false.
            event.errorCode = PlayerEvent.ErrorCode.Error_NoWifi;

            // 发送Wifi禁用播放事件
            PlayerEventBus.post(EventType.VideoPlayError, event);
        }
    }

    /*******************************************************************************
     *  函数： stop
     *  功能： 停止当前影片播放
     *  参数： 无
     *  返回： 无
     *********************************************************************************/
    public void stop() {
        if (player == null) {
            return;
        }

        player.stopPlay(true);
        // Like pause, the state is updated as soon as the stop request is made.
        playState = PlayState.PLAYSTATE_STOP;

        // 发送停止事件
        PlayerEvent event = new PlayerEvent(this);
        PlayerEventBus.post(EventType.VideoPlayStop, event);
    }

    /*******************************************************************************
     *  函数： onNetStatus
     *  功能： 网络状态回调，不做处理
     *  参数： #bundle: 网络状态参数
     *  返回： 无
     *********************************************************************************/
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    /*******************************************************************************
     *  函数： onPlayEvent
     *  功能： 底层回调播放器事件
     *  参数： #e: 事件编号
     *        #bundle: 事件参数
     *  返回： 无
     *********************************************************************************/
    @Override
    public void onPlayEvent(TXVodPlayer player, int e, Bundle bundle) {
        // Codes not listed are ignored. In m3u8 mode with no bitrates, VideoPrepared is posted
        // without choosing a bitrate.
        switch (e)
        {
            case 2013:    // 视频准备就绪
            {
                if (m3u8Mode)
                {
                    // 获得支持的播放码率
                    ArrayList<TXBitrateItem> supportedBitrates = this.player.getSupportedBitrates();
                    if (supportedBitrates == null || supportedBitrates.isEmpty()) {
                        PlayerEventBus.post(EventType.VideoPrepared, new PlayerEvent(this));
                        return;
                    }

                    // 首先对比特率进行排序
                    Collections.sort(supportedBitrates);

                    ArrayList<BitrateInfo> bitrateInfos = new ArrayList<>();
                    for (int i = 0; i < supportedBitrates.size(); i++)
                    {
                        TXBitrateItem item = supportedBitrates.get(i);
                        if (item == null) {
                            continue;
                        }

                        // The position passed in is the index in the sorted list, not the SDK's
                        // item index.
                        BitrateInfo info = toBitrateInfo(item, i);
                        bitrateInfos.add(info);
                    }

                    if (!autoBitrate)
                    {
                        // 如果不需要进行自适应码率，直接设置为高码率
                        TXBitrateItem item = supportedBitrates.get(supportedBitrates.size() - 1);
                        // The SDK's own index of the last sorted item is passed, not its position
                        // in the list.
                        this.player.setBitrateIndex(item.index);
                        autoBitrate = true;
                    }
                }

                // 发送视频准备就绪事件
                PlayerEventBus.post(EventType.VideoPrepared, new PlayerEvent(this));
            }
                // VideoPrepared is posted for non-m3u8 sources too, with no bitrate step.
                break;

            case 2007:    // 视频加载中
            {
                // 发送加载中事件
                PlayerEventBus.post(EventType.VideoPlayLoading, new PlayerEvent(this));
            }
                break;

            case 2006:    // 视频播放结束
                PlayerEventBus.post(EventType.VideoPlayComplete, new PlayerEvent(this));
                break;

            case 2014:    // 视频加载结束
                PlayerEventBus.post(EventType.VideoPlayLoadFinish, new PlayerEvent(this));
                break;
            // All other event codes are ignored.
            default:
                break;
        }
    }

    /*******************************************************************************
     *  函数： setMute
     *  功能： 设置静音状态
     *  参数： #mute: 是否静音
     *  返回： 无
     *********************************************************************************/
    public void setMute(boolean mute) {
        if (player == null) {
            return;
        }

        // Mute is also reapplied by play from vodConfig.mute after each successful start.
        player.setMute(mute);
    }

    /*******************************************************************************
     *  函数： switchDefinition
     *  功能： 切换清晰度（码率）
     *  参数： #definition: 想要播放的码率
     *  返回： 无
     *********************************************************************************/
    public void switchDefinition(String definition) {
        // Needs a VodConfig, since the URL is looked up in its definition groups.
        if (vodConfig == null) {
            return;
        }

        // 寻找对应的url地址
        String url = vodConfig.findUrl(vodConfig.definitionGroup, definition);
        // An unknown definition leaves the current stream playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 记录播放位置
        // The position is captured before stop resets it, so seekTo can restore it on the new
        // stream.
        lastPosition = getCurrentPosition();

        // 停止播放
        if (player.isPlaying()) {
            // The stop event is posted only when the player is playing; a paused stream goes
            // straight to play with the new URL.
            stop();
        }

        // 缓存最新的码率和url
        vodConfig.url = url;
        // The URL and definition are stored before play, which reads vodConfig.url.
        vodConfig.definition = definition;

        // 切换url
        play();

        // 跳转到记录点
        seekTo(lastPosition);

        // 通知码率已经变换
        notifyDefinitionChanged();
    }

    /*******************************************************************************
     *  函数： seekTo
     *  功能： 快进到指定时间点开始播放
     *  参数： #sec: 快进的时间
     *  返回： 无
     *********************************************************************************/
    public void seekTo(long sec)
    {
        // Before initialize, neither a seek nor an event happens.
        if (player != null) {
            player.seek(sec);

            PlayerEvent event = new PlayerEvent(this);
            // The event is posted right after the seek is requested, not when the SDK reports it
            // done.
            PlayerEventBus.post(EventType.VideoSeekComplete, event);
        }
    }

    /*******************************************************************************
     *  函数： applyConfig
     *  功能： 设置点播配置参数
     *  参数： #config: 点播配置
     *  返回：无
     *********************************************************************************/
    public void applyConfig(PlayerConfig config) {
        // A null config leaves the stored VodConfig as it was.
        if (config == null) {
            return;
        }

        // Before initialize the config is dropped, so initialize itself calls this once the player
        // exists.
        if (player == null) {
            return;
        }

        // Only VodConfig is applied; other PlayerConfig types are ignored.
        if (config instanceof VodConfig) {
            VodConfig vodConfig = (VodConfig)config;

            // 渲染器模式设置
            player.setRenderMode(vodConfig.renderMode);

            // 缓存点播配置
            this.vodConfig = vodConfig;
        }
    }

    /*******************************************************************************
     *  函数： release
     *  功能： 释放监听器，停止播放器
     *  参数：无
     *  返回：无
     *********************************************************************************/
    public void release() {
        // The player reference is kept after release, so a later initialize still returns early.
        if (player == null) {
            return;
        }

        // 释放监听器，不再处理底层事件
        player.setVodListener(null);

        // 停止播放器
        player.stopPlay(false);
    }
}
