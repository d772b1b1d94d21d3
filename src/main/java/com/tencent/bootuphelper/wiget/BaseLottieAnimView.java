/*
 * Lottie view that tracks a coarse play state and gives subclasses two hooks. One is a progress
 * callback on every animator update; the other is a resource-loaded callback 200 ms after an
 * animation is set. The play and pause overrides record the state, and the update listener marks
 * it stopped once the frame nears the max frame. The min and max frame setters keep min no greater
 * than max.
 */
package com.tencent.bootuphelper.wiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.utils.LottieValueAnimator;
import com.tencent.wegame.core.utils.thread.MainThread;

public class BaseLottieAnimView extends LottieAnimationView{
    private static final String TAG = BaseLottieAnimView.class.getSimpleName();
    private int playingState = 0;//0停止，1开始，2暂停

    public BaseLottieAnimView(Context context) {
        super(context);
        initAnimationListener();
    }

    private void scheduleResourceLoaded() {
        // Posted on the main-thread handler with a 200 ms delay instead of running at once;
        // onResourceLoaded only logs here, and subclasses override it.
        MainThread.getHandler().postDelayed(this::onResourceLoaded, 200);
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        playingState = 2;
    }

    /**
     * playingState is written only by playAnimation, pauseAnimation and the update listener, so
     * other ways of stopping leave it unchanged.
     */
    public int getPlayingState() {
        return playingState;
    }

    @Override
    public void playAnimation() {
        super.playAnimation();
        playingState = 1;
    }

    /**
     * Called from each constructor; because it is protected, a subclass override replaces this
     * listener.
     */
    protected void initAnimationListener() {
        addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates from other animator types are ignored.
                if(!(animation instanceof LottieValueAnimator)){
                    return;
                }
                LottieValueAnimator lottieValueAnimator = (LottieValueAnimator)animation;
                //变幻动画帧位置
                float animCurrentFrame = lottieValueAnimator.getFrame();
                //结束动画帧位置
                float animMaxFrame = lottieValueAnimator.getMaxFrame();
                // A frame within two of the max counts as finished, e.g. frame 58.5 with max 60
                // sets the state to 0; onProgress still receives the frame.
                if(Math.abs(animMaxFrame - animCurrentFrame) < 2){
                    playingState = 0;
                }
                onProgress(animCurrentFrame);
            }
        });
    }

    protected void onResourceLoaded() {
        Log.i(TAG, "onResourceLoaded");
    }

    @Override
    public void setAnimation(int resId) {
        super.setAnimation(resId);
        scheduleResourceLoaded();
    }

    @Override
    public void setAnimationFromJson(String jsonString) {
        super.setAnimationFromJson(jsonString);
        scheduleResourceLoaded();
    }

    @Override
    public void setMaxFrame(int frame) {
        // Lowers the min first when it would exceed the new max: with min 30 and max 60,
        // setMaxFrame(20) calls setMinFrame(20), whose check (60 < 20) fails, so min becomes 20,
        // then max 20.
        if(getMinFrame() > frame){
            setMinFrame(frame);
        }
        super.setMaxFrame(frame);
    }

    @Override
    public void setMinFrame(int frame) {
        // Raises the max first when it would fall below the new min: with min 10 and max 20,
        // setMinFrame(40) calls setMaxFrame(40), whose check (10 > 40) fails, so max becomes 40,
        // then min 40.
        if (getMaxFrame() < frame) {
            setMaxFrame(frame);
        }
        super.setMinFrame(frame);
    }

    /**
     * Has no body here and gets the current frame on every update.
     */
    protected void onProgress(float curFrame) {
    }

    public BaseLottieAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimationListener();
    }

    public BaseLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimationListener();
    }
}
