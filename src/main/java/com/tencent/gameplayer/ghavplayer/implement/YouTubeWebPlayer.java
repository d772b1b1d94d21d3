/*
 * Plays video inside a web page by sending "javascript:window.fn(args)" URLs to an injected
 * PlayerWebView, hosted in this FrameLayout. The host sets the web view and a PlayerAdapter before
 * initialize, which reads function names and arguments from the adapter, loads either a start URL
 * or an embed page, and adds the web view as a child. Every JS call goes through evaluateJs, which
 * queues calls until flushPendingCalls marks the page ready. Position and duration come back
 * asynchronously: the getters post a JS query and return the value the page last pushed through
 * setCurrentPosition and setDuration. On layout, a view taller than wide is resized to 16:9 and
 * rotated by 90 degrees.
 */
package com.tencent.gameplayer.ghavplayer.implement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.gameplayer.ghavplayer.PlayerListener;
import com.tencent.gameplayer.ghavplayer.event.EventType;
import com.tencent.gameplayer.ghavplayer.event.PlayerEvent;
import com.tencent.gameplayer.ghavplayer.event.PlayerEventBus;
import com.tencent.gameplayer.ghavplayer.model.PlayState;
import com.tencent.gameplayer.ghavplayer.model.PlayerConfig;
import com.tencent.gameplayer.ghavplayer.model.PlayerType;
import com.tencent.gameplayer.ghavplayer.model.YouTubePlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YouTubeWebPlayer extends FrameLayout implements PlayerListener
{
    /**
     * Abstract View that stands in for a concrete web view; getWebView returns the view that is
     * actually added as a child.
     */
    public static abstract class PlayerWebView extends View
    {
        public PlayerWebView(Context context) {
            super(context);
        }

        public PlayerWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PlayerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Every JS call here goes through this method with null headers.
         */
        public abstract void loadUrlWithExtraHeaders(String url, Map<String, String> extraHeaders);
        public abstract void addJavascriptInterface(Object object, String name);
        public abstract void loadUrl(String url);
        public abstract void loadData(String data, String type, String encode);
        public abstract void destroy();
        public abstract View getWebView();
    }

    /**
     * Names of global functions on window in the page; a blank name makes buildJsCall produce an
     * empty string.
     */
    public static class VideoUrls
    {
        public String playFn = "";          // 开始播放
        public String stopFn = "";          // 停止播放
        public String pauseFn = "";         // 暂停播放
        public String initFn = "";          // 初始化
        public String loopFn = "";          // 循环播放
        public String muteFn = "";          // 静音:[0, 1]
        public String seekFn = "";          // 快进
        public String positionFn = "";      // 当前播放位置
        public String durationFn = "";      // 视频长度
        /**
         * Used only by onPageLoaded, with arguments taken straight from the adapter rather than
         * from paramMap.
         */
        public String sourceKey = "";       // 设置视频源的js函数
        /**
         * resizeFn is not put in paramMap and is always called with no arguments.
         */
        public String resizeFn = "";        // 重置大小
    }

    /**
     * getParams supplies argument strings for a function name, getExtraParams supplies objects
     * exposed to page JS under their keys, and an empty getVideoId selects full-URL loading.
     */
    public interface PlayerAdapter
    {
        VideoUrls getUrls();
        ArrayList<String> getParams(String key);
        String getVideoId();
        String getUrl();
        HashMap<String, Object> getExtraParams();
    }

    private PlayerWebView webView = null;
    private YouTubePlayerConfig playerConfig = null;
    private String currentUrl = "";     // 启动播放url
    /**
     * Changed only by play, stop and pause here, never by anything the page reports.
     */
    private PlayState playState = PlayState.PLAYSTATE_STOP;
    /**
     * Set only by flushPendingCalls and never reset, so after that every call goes straight to the
     * web view.
     */
    private boolean ready = false;
    /**
     * Holds distinct call strings until ready. Identical calls made before ready run once, in the
     * place of the last one.
     */
    private ArrayList<String> pendingCalls = new ArrayList<>();       // 待执行的js函数
    private VideoUrls urls = null;                                    // 视频url集合
    private PlayerAdapter adapter = null;                             // 视频url配置
    /**
     * Posts to the main looper, so the queued runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both sizes are refreshed on each onMeasure and read by adjustOrientation.
     */
    private int viewWidth = 0;                     // 控件宽度
    private int viewHeight = 0;                    // 控件高度
    /**
     * Makes the first adjustOrientation call a no-op apart from setting the flag.
     */
    private boolean laidOut = false;
    /**
     * Both start at 0 and change only through the setters or seekTo.
     */
    private long currentPosition = 0;
    private long duration = 0;
    /**
     * Function name to its argument list from the adapter; refreshUrls clears and refills it.
     */
    private HashMap<String, ArrayList<String> > paramMap = new HashMap<>();
    /**
     * Each run reposts itself 5000 ms later, so once started it repeats until removed; urls is
     * read when it runs.
     */
    private final Runnable positionPoller = new Runnable() {
        @Override
        public void run() {
            evaluateJs(buildJsCall(urls.positionFn, null));
            mainHandler.postDelayed(this,5000);
        }
    };

    public YouTubeWebPlayer(Context context) {
        super(context);
    }

    public YouTubeWebPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeWebPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 测量宽度
    private int measureWidth(int measureSpec)
    {
        // For AT_MOST or EXACTLY the spec size wins; otherwise the full display width is used,
        // e.g. EXACTLY 720 gives 720, while UNSPECIFIED on a 1080-wide display gives 1080.
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the whole display, including areas taken by system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        int result = dm.widthPixels;

        if (measureMode == MeasureSpec.AT_MOST || measureMode == MeasureSpec.EXACTLY)
        {
            result = measureSize;
        }

        return result;
    }

    // 测量高度
    private int measureHeight(int measureSpec)
    {
        // Same rule as measureWidth, with the display height as fallback.
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        int result = dm.heightPixels;

        if (measureMode == MeasureSpec.AT_MOST || measureMode == MeasureSpec.EXACTLY)
        {
            result = measureSize;
        }

        return result;
    }

    /**
     * Reloads from the adapter the start URL, the function names, their cached arguments and the
     * extra objects handed to JS.
     */
    @SuppressLint("JavascriptInterface")
    private void refreshUrls()
    {
        if (adapter == null) {
            return;
        }

        // A null map is replaced so the put calls in cacheParams always have a target.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        currentUrl = adapter.getUrl();
        // Clearing first stops functions the adapter no longer names from keeping old arguments.
        paramMap.clear();

        urls = adapter.getUrls();
        // With no names, currentUrl is already updated but paramMap stays empty and no objects are
        // added.
        if (urls == null) {
            return;
        }

        cacheParams(urls.playFn);
        cacheParams(urls.stopFn);
        cacheParams(urls.initFn);
        cacheParams(urls.pauseFn);
        cacheParams(urls.seekFn);
        cacheParams(urls.durationFn);
        cacheParams(urls.positionFn);
        cacheParams(urls.loopFn);
        cacheParams(urls.muteFn);

        // Cached arguments need no web view, but exposing objects to JS does.
        if (webView == null) {
            return;
        }

        HashMap<String, Object> paramObjects = adapter.getExtraParams();
        if (paramObjects == null || paramObjects.isEmpty()) {
            return;
        }

        // 传递给js的参数
        for (String key : paramObjects.keySet()) {
            Object paramObj = paramObjects.get(key);
            if (paramObj == null) {
                continue;
            }

            // Each non-null object is registered with the web view under its map key.
            webView.addJavascriptInterface(paramObj, key);
        }
    }

    /*
     * 如果控件高大于宽，旋转画面90度
     * */
    private void adjustOrientation() {
        // The first layout pass after creation only sets the flag, with no resize or rotation.
        if (!laidOut) {
            laidOut = true;
            return;
        }

        laidOut = true;

        // Landscape or square: the page is only asked to resize itself.
        if (viewHeight <= viewWidth) {
            if (urls != null) {
                evaluateJs(buildJsCall(urls.resizeFn, null));
            }

            return;
        }

        // Portrait: the height becomes the old width and the width is a 16:9 match using integer
        // division, e.g. viewWidth 1080 gives height 1080 and width 120*16 = 1920.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = viewWidth;
        layoutParams.width = (viewWidth / 9) * 16;
        setLayoutParams(layoutParams);

        // Rotation is about the view's pivot, so the translations below move the rotated box into
        // place.
        setRotation(90.f);

        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // Worked example with width 1920, height 1080 and realHeight 2340: X shift is -(840/2) =
        // -420, and Y shift is (2340-1920)/2 + 840/2 = 210 + 420 = 630.
        int realHeight = dm.heightPixels;

        // 向左偏移
        setTranslationX(0 - (layoutParams.width - layoutParams.height) / 2);
        // 纵向偏移
        setTranslationY((realHeight - layoutParams.width) / 2 + (layoutParams.width - layoutParams.height) / 2);

        // Lets the web view lay out again at the new size.
        if (webView != null) {
            webView.requestLayout();
        }
    }

    // 加载Page
    private void loadPageContent()
    {
        // Loads the full start URL as the page.
        if (webView == null) {
            // Before setWebView nothing is loaded.
            return;
        }

        webView.loadUrl(currentUrl);
    }

    /****************************************************************
     *  函数： play
     *  功能： 播放视频
     *  参数： 无
     *  返回： 无
     ****************************************************************/
    public void play()
    {
        // play does nothing until both the web view and the function names exist.
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // State and event are updated at once, even when the JS call is only queued because the
        // page is not ready yet.
        playState = PlayState.PLAYSTATE_PLAYING;
        evaluateJs(buildJsCall(urls.playFn, null));

        // 发送开始播放事件
        PlayerEvent event = new PlayerEvent(this);
        PlayerEventBus.post(EventType.VideoPlayStart, event);
    }

    /****************************************************************
     *  函数： stop
     *  功能： 停止播放
     *  参数： 无
     *  返回： 无
     ****************************************************************/
    public void stop()
    {
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // Same pattern as play: state first, then the JS call, then the event.
        playState = PlayState.PLAYSTATE_STOP;
        evaluateJs(buildJsCall(urls.stopFn, null));

        PlayerEvent event = new PlayerEvent(this);
        PlayerEventBus.post(EventType.VideoPlayStop, event);
    }

    /****************************************************************
     *  函数： getCurrentPosition
     *  功能： 返回当前的播放位置
     *  参数： 无
     *  返回： 当前播放位置
     ****************************************************************/
    public long getCurrentPosition()
    {
        if (urls == null) {
            return 1;
        }

        // 需要js返回
        mainHandler.post(new Runnable()
        {
            @Override
            public void run() {
                // The query runs later on the main thread; this call returns the value from an
                // earlier answer.
                evaluateJs(buildJsCall(urls.positionFn, null));
            }
        });

        // Repeats the position query every 5000 ms on the main looper, one loop for all calls
        // until release.
        mainHandler.removeCallbacks(positionPoller);
        // Removing first keeps only one poller pending, and each call pushes the next poll 5000 ms
        // out.
        mainHandler.postDelayed(positionPoller, 5000);

        // Holds whatever setCurrentPosition or seekTo stored last.
        return currentPosition;
    }

    /****************************************************************
     *  函数： getDuration
     *  功能： 返回影片总时长
     *  参数： 无
     *  返回： 影片总时长
     ****************************************************************/
    public long getDuration()
    {
        if (urls == null) {
            return 0;
        }

        // 需要js返回
        mainHandler.post(new Runnable()
        {
            @Override
            public void run() {
                // As in getCurrentPosition, the answer arrives later through setDuration.
                evaluateJs(buildJsCall(urls.durationFn, null));
            }
        });

        // Zero until the page has called setDuration.
        return duration;
    }

    /****************************************************************
     *  函数： getPlayState
     *  功能： 返回影片当前播放状态
     *  参数： 无
     *  返回： 播放状态
     ****************************************************************/
    public PlayState getPlayState()
    {
        return playState;
    }

    /****************************************************************
     *  函数： getPlayerBaseType
     *  功能： 返回Player类型
     *  参数： 无
     *  返回： Player类型
     *  参见： #PlayerType
     ****************************************************************/
    public PlayerType getPlayerBaseType()
    {
        // The type is fixed for this class, whatever config was applied.
        return PlayerType.TYPE_YouTuBe;
    }

    /****************************************************************
     *  函数： getPlayerConfig
     *  功能： 返回当前Player的配置
     *  参数： 无
     *  返回： 配置内容
     *  参见： #PlayerConfig
     ****************************************************************/
    public PlayerConfig getPlayerConfig()
    {
        return playerConfig;
    }

    /****************************************************************
     *  函数： getPlayerView
     *  功能： 返回当前Player的View接口
     *  参数： 无
     *  返回： Player的View
     ****************************************************************/
    public View getPlayerView()
    {
        // The container is returned, not the inner web view, so rotation and layout changes apply
        // to what the host adds.
        return this;
    }

    /****************************************************************
     *  函数： getVideoHeight
     *  功能： 返回视频高度
     *  参数： 无
     *  返回： 固定为0
     ****************************************************************/
    public int getVideoHeight()
    {
        return 0;
    }

    /****************************************************************
     *  函数： getVideoWidth
     *  功能： 返回视频宽度
     *  参数： 无
     *  返回： 固定为0
     ****************************************************************/
    public int getVideoWidth()
    {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom)
    {
        // adjustOrientation runs after the base layout so the children already have their
        // positions.
        super.onLayout(changed, left, top, right, bottom);

        // 调整横竖屏
        adjustOrientation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The sizes stored come from the measure specs, not from the measured result of super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 记录控件尺寸
        viewHeight = measureHeight(heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);
    }

    /****************************************************************
     *  函数： setLoopback
     *  功能： 设置循环播放模式
     *  参数： #needLoopback: 是否循环播放
     *  返回： 无
     ****************************************************************/
    public void setLoopback(boolean needLoopback)
    {
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // The arguments are the cached list for loopFn, if any, followed by 1 to loop or 0 not
        // to, e.g. "javascript:window.<loopFn>(1)".
        String loop = urls.loopFn;
        ArrayList<String> paramValues = new ArrayList<>();
        if (paramMap.get(loop) != null) {
            paramValues.addAll(paramMap.get(loop));
        }
        paramValues.add(needLoopback ? "1" : "0");
        // e.g. with cached arguments ["a"] and needLoopback true, the result is
        // "javascript:window.<loopFn>(a,1)".
        evaluateJs(buildJsCall(loop, paramValues));
    }

    /****************************************************************
     *  函数： setOutputMute
     *  功能： 设置是否静音
     *  参数： #enabled: 是否静音
     *  返回： 无
     ****************************************************************/
    public void setOutputMute(boolean enabled)
    {
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // Unlike setLoopback, no cached arguments are added: enabled true gives
        // "javascript:window.<muteFn>(1)".
        String value = Integer.toString(enabled ? 1 : 0);
        ArrayList<String> params = new ArrayList<>();
        params.add(value);
        evaluateJs(buildJsCall(urls.muteFn, params));
    }

    // 设置视频源，此播放器中为空实现
    public void setSource(String source)
    {

    }

    /****************************************************************
     *  函数： setPlayerAdapter
     *  功能： 设置视频url配置接口
     *  参数： #playerAdapter: Url基础配置接口
     *  返回： 无
     ****************************************************************/
    public void setPlayerAdapter(PlayerAdapter playerAdapter)
    {
        // Read only when initialize runs refreshUrls, so set it before initialize.
        adapter = playerAdapter;
    }

    /****************************************************************
     *  函数： setPlayerConfig
     *  功能： 设置播放器配置
     *  参数： #config: 配置内容
     *  返回： 无
     ****************************************************************/
    public void setPlayerConfig(PlayerConfig config)
    {
        // Other config types are ignored and the current one is kept.
        if (config instanceof YouTubePlayerConfig) {
            playerConfig = (YouTubePlayerConfig)config;
        }
    }

    /****************************************************************
     *  函数： setWebView
     *  功能： 设置播放视频的WebView
     *  参数： #wv: 播放视频的WebView对象
     *  返回： 无
     ****************************************************************/
    public void setWebView(PlayerWebView wv)
    {
        // Only stored; it must be set before initialize for the page to load and the view to be
        // added.
        webView = wv;
    }

    // 标记就绪，延迟执行缓存的js调用
    public void flushPendingCalls() {
        // ready is set before the delay, so calls made during those 500 ms go straight to the web
        // view ahead of the queued ones.
        ready = true;

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Queued calls run in list order, which evaluateJs keeps as the order of their
                // latest request.
                if (!pendingCalls.isEmpty()) {
                    for (int i = 0; i < pendingCalls.size(); i++) {
                        evaluateJs(pendingCalls.get(i));
                    }
                }

                // Clearing after the loop drops the queue, since ready stays true and nothing is
                // queued again.
                pendingCalls.clear();
            }
        }, 500);
    }

    // 构造函数调用
    private String buildJsCall(String function, ArrayList<String> params) {
        // An empty name gives an empty string, which evaluateJs still sends or queues.
        if (TextUtils.isEmpty(function)) {
            return "";
        }

        // null params give "javascript:window.f()".
        if (params == null) {
            return String.format("javascript:window.%s(%s)", function, "");
        }

        // Arguments are joined with commas and inserted as is, so ["a","b"] gives
        // "javascript:window.f(a,b)" and string arguments must carry their own quotes.
        String paramStr = "";
        if (!params.isEmpty()) {
            paramStr = params.get(0);
        }

        for (int i = 1; i < params.size(); i++) {
            paramStr += ",";
            paramStr += params.get(i);
        }

        return String.format("javascript:window.%s(%s)", function, paramStr);
    }

    // 设置时长
    public void setDuration(int time) {
        // The page's answer reaches getDuration only through this setter.
        duration = time;
    }

    // 设置当前播放时刻
    public void setCurrentPosition(int time) {
        // The page's answer reaches getCurrentPosition only through this setter or through seekTo.
        currentPosition = time;
    }

    // 执行js调用，未就绪时先缓存
    private void evaluateJs(String jsCall) {
        // Without a web view the call is dropped, not queued.
        if (webView == null) {
            return;
        }

        if (ready) {
            // Headers are null for every JS call.
            webView.loadUrlWithExtraHeaders(jsCall, null);
        } else {
            // A repeated call moves to the end, so the latest order holds.
            pendingCalls.remove(jsCall);
            pendingCalls.add(jsCall);
        }
    }

    // 加载页面
    private void loadEmbedPage(String url) {
        // The id is placed into the embed URL of an iframe with a fixed size of 1280x720.
        String content = String.format("<html>\n<head>\n    " +
           "<title>H5测试页面</title>\n</head>\n<body>\n\t" +
           "<iframe width=\"1280\" height=\"720\" src=\"https://www.youtube.com/embed/%s\" " +
           "frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media;  " +
           "picture-in-picture\" allowfullscreen></iframe>\n</body>\n</html>", url);

        // The caller, attachWebView, has already checked that webView is not null.
        webView.loadData(content, "text/html", "UTF-8");
    }

    /*
     * 页面加载完毕回调，加载视频url
    * */
    public void onPageLoaded() {
        // 请求时长、位置并重置大小
        evaluateJs(buildJsCall(urls.durationFn, null));
        // Like every evaluateJs call, these three are queued if flushPendingCalls has not run yet.
        evaluateJs(buildJsCall(urls.positionFn, null));
        evaluateJs(buildJsCall(urls.resizeFn, null));

        // 设置播放视频
        String function = urls.sourceKey;
        // urls, adapter and webView are used without checks, so this needs a completed initialize
        // with all three set.
        ArrayList<String> params = adapter.getParams(function);
        // This call skips evaluateJs, so it is sent at once even before ready and is never queued.
        String value = buildJsCall(function, params);

        // 发送视频链接
        webView.loadUrlWithExtraHeaders(value, null);

        // 发布WebView加载完毕事件
        PlayerEvent event = new PlayerEvent(this);
        // Posted after the source call is sent, not after the video has loaded.
        PlayerEventBus.post(EventType.VideoPlayLoadFinish, event);
    }

    /****************************************************************
     *  函数： pause
     *  功能： 暂停播放当前影片
     *  参数： 无
     *  返回： 无
     ****************************************************************/
    public void pause()
    {
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // State and event are updated even while the JS call is still queued.
        playState = PlayState.PLAYSTATE_PAUSE;
        evaluateJs(buildJsCall(urls.pauseFn, null));

        // 发送暂停事件
        PlayerEvent event = new PlayerEvent(this);
        PlayerEventBus.post(EventType.VideoPlayPause, event);
    }

    /****************************************************************
     *  函数： initialize
     *  功能： 初始化播放器实例
     *  参数： #context: 上下文
     *        #config: 配置
     *  返回： 无
     ****************************************************************/
    public void initialize(Context context, PlayerConfig config)
    {
        // attachWebView runs before the config check, so the page loads even for a null or foreign
        // config.
        attachWebView(context);

        if (config == null || !(config instanceof YouTubePlayerConfig)) {
            return;
        }

        playerConfig = (YouTubePlayerConfig)config;
        // This runs after attachWebView, so the page has already loaded from the adapter's URL;
        // startUrl only replaces the stored currentUrl.
        currentUrl = playerConfig.startUrl;
    }

    // 缓存url的关键参数
    private void cacheParams(String function) {
        if (TextUtils.isEmpty(function)) {
            return;
        }

        // A null argument list is stored as it is; setLoopback checks for null before using it.
        paramMap.put(function, adapter.getParams(function));
    }

    /****************************************************************
     *  函数： release
     *  功能： 释放播放器实例
     *  参数： 无
     *  返回： 无
     ****************************************************************/
    public void release()
    {
        // The poller is stopped first, even when there is no web view left.
        mainHandler.removeCallbacks(positionPoller);
        if (webView == null) {
            return;
        }

        webView.destroy();
        // With webView null, play, stop, pause, seekTo and the mute and loop setters return early,
        // and evaluateJs drops calls.
        webView = null;
    }

    // 添加WebView视图
    private void attachWebView(Context context) {
        // Without a web view there is nothing to load or add, and refreshUrls is skipped as well.
        if (webView == null) {
            return;
        }

        // 刷新url
        refreshUrls();

        // 此处，如果videoId为空，就直接使用全路径
        if (TextUtils.isEmpty(adapter.getVideoId())) {
            // With an empty video id, currentUrl is loaded as the page. Otherwise the embed page
            // is built around the video id.
            loadPageContent();
        } else {
            // A non-empty video id takes priority over currentUrl.
            loadEmbedPage(adapter.getVideoId());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Fills the container and stays centered if the container is resized.
        layoutParams.gravity = Gravity.CENTER;

        // 防止重复添加
        ViewParent viewParent = webView.getWebView().getParent();
        // A view that already has a parent cannot be added again, so it is detached first.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(webView.getWebView());
        }

        // The web view's actual View is added, not the PlayerWebView wrapper.
        addView(webView.getWebView(), layoutParams);
    }

    /****************************************************************
     *  函数： seekTo
     *  功能： 快进到指定时间点开始播放
     *  参数： #sec: 目标时刻
     *  返回： 无
     ****************************************************************/
    public void seekTo(long sec) {
        if (webView == null) {
            return;
        }

        if (urls == null) {
            return;
        }

        // e.g. sec 30 gives "javascript:window.<seekFn>(30)".
        String value = Long.toString(sec);
        ArrayList<String> params = new ArrayList<>();
        params.add(value);
        evaluateJs(buildJsCall(urls.seekFn, params));

        // Updated locally at once, so getCurrentPosition returns the target before the page
        // reports back.
        currentPosition = sec;

        // 发布跳转完成事件
        PlayerEvent event = new PlayerEvent(this);
        // Posted straight away, without waiting for the page to confirm.
        PlayerEventBus.post(EventType.VideoSeekComplete, event);
    }
}
