/*
 * Square dashboard that drives a sector animation in SectorAnimView and reports how its value
 * moves. It inflates its layout and installs a speed profile that accelerates, runs at a steady
 * step, then settles near the end. On the first layout it squares itself to its measured width.
 * Callers add sectors through start or startAllocation, switch to acceleration or deceleration
 * interpolators, and poll isFinished or call reset. Value steps are posted to the main thread for
 * OnValueChangedListener, while jumps in the profile's speed go to OnSpeedChangedListener.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.bootuphelper.R;
import com.tencent.wegame.core.utils.thread.MainThread;

import java.util.Random;

public class BulletDashBoardView extends FrameLayout {

    private SectorAnimView sectorAnimView = null;
    private boolean sizeAdjusted = false;
    private OnSpeedChangedListener speedChangedListener = null;
    private OnValueChangedListener valueChangedListener = null;
    /**
     * Given to both the speed profile and the sector view; it changes only through setDuration.
     */
    private int duration = 2000;

    public BulletDashBoardView(Context context) {
        super(context);
        initView();
    }

    /**
     * The sector runs clockwise, once, from a start angle of 164; the profile installed here does
     * not report steps to valueChangedListener.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bullet_dashboard, this);
        sectorAnimView = findViewById(R.id.process_anim_view);
        sectorAnimView.setAnimInterpolator(new SpeedInterpolator(duration));
        sectorAnimView.setAnimDuration(duration);
        sectorAnimView.setIsClockwise(true);
        sectorAnimView.setIsRepeat(false);
        sectorAnimView.setStartAngle(164);
    }

    public void startAcceleration() {
        if (sectorAnimView == null) {
            return;
        }

        // Replaces any speed profile with the base interpolator's step and reports each step, then
        // calls restartAnimation.
        sectorAnimView.setAnimInterpolator(new SectorAnimView.AnimInterpolator() {
            @Override
            public int nextValue(int current) {
                int newValue = super.nextValue(current);
                // The listener is called on the main thread through a post, so it runs after
                // nextValue has returned.
                MainThread.post(() -> {
                    if (valueChangedListener != null) {
                        valueChangedListener.onValueChanged(current, newValue);
                    }
                });
                return newValue;
            }
        });
        sectorAnimView.restartAnimation();
    }

    /*
    减速
     */
    public void startDeceleration() {
        if (sectorAnimView == null) {
            return;
        }
        // The running animation is stopped before the interpolator is swapped, then started again
        // with the new one.
        sectorAnimView.stopAnimation();
        sectorAnimView.setAnimInterpolator(new SectorAnimView.AnimInterpolator() {
            @Override
            public int nextValue(int current) {
                // Mirrors the base step downward: if the base step would go from 100 to 108, the
                // new value is 92. A result at or below zero becomes 0, both in the report and in
                // the return.
                int newValue = current - Math.abs(super.nextValue(current) - current);
                MainThread.post(() -> {
                    if (valueChangedListener != null) {
                        if (newValue > 0) {
                            valueChangedListener.onValueChanged(current, newValue);
                        } else {
                            valueChangedListener.onValueChanged(current, 0);
                        }
                    }
                });
                if (newValue > 0) {
                    return newValue;
                } else {
                    return 0;
                }
            }
        });
        sectorAnimView.startAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!sizeAdjusted) {
            // The flag is set first and checked on every layout, so the extra layout pass that
            // setLayoutParams triggers does not square the view again.
            sizeAdjusted = true;
            // make height equals width automatically
            ViewGroup.LayoutParams lp = getLayoutParams();
            // For a measured width of 300 the view becomes 300 by 300, and the sector view then
            // gets the same size.
            lp.width = getMeasuredWidth();
            lp.height = lp.width;
            setLayoutParams(lp);

            // make sectorAnimView match parent automatically, with params of its own frame
            sectorAnimView.setLayoutParams(new LayoutParams(lp.width, lp.height));
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Builds a fresh profile for the new length and, unlike the one from initView, reports
        // every step to valueChangedListener.
        sectorAnimView.setAnimInterpolator(new SpeedInterpolator(this.duration){
            @Override
            public int nextValue(int current) {
                int newValue = super.nextValue(current);
                MainThread.post(() -> {
                    if (valueChangedListener != null) {
                        valueChangedListener.onValueChanged(current, newValue);
                    }
                });
                return newValue;
            }
        });
        sectorAnimView.setAnimDuration(this.duration);

    }

    public void setOnSpeedChangedListener(OnSpeedChangedListener listener) {
        speedChangedListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }


    /**
     * A missing sector view counts as finished.
     */
    public boolean isFinished()
    {
        if(sectorAnimView ==null)
        {
            return true;
        }
        return sectorAnimView.isFinished();
    }


    public void reset()
    {
        if(sectorAnimView !=null)
        {
            // Clears the drawn sectors and stops the animation, but leaves the current
            // interpolator in place.
            sectorAnimView.clearSectors();
            sectorAnimView.stopAnimation();
        }
    }

    public void start(int progress,int duration,int color)
    {
        if (sectorAnimView ==null)
        {
            return ;
        }
        // Adds the sector through addSector; the four-argument overload instead lets the caller
        // choose animated or immediate drawing.
        sectorAnimView.addSector(progress,  duration, color);
  }

    /**
     * When withAnimation is true, the new sector is animated in; otherwise it is drawn at once.
     */
    public  void start(int progress,int duration,int color,boolean withAnimation)
    {
        if (sectorAnimView ==null)
        {
            return ;
        }
        sectorAnimView.addSectorAnimated(progress,  duration, color, withAnimation);

    }

    /**
     * Marks alloc ticks from target in the colour, over the used-RAM sector; animated or drawn at
     * once.
     */
    public void startAllocation(int target, int alloc, int color, boolean animate) {
        // target is passed as the progress and alloc as the duration argument of the four-argument
        // start.
        start(target, alloc, color, animate);
    }

    public BulletDashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulletDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static interface OnSpeedChangedListener {
        void onSpeedChanged(float from, float to);
    }

    public static interface OnValueChangedListener {
        void onValueChanged(float originValue, float newValue);
    }

    /**
     * An inner class, so it reads the outer speedChangedListener on each step.
     */
    private class SpeedInterpolator extends SectorAnimView.AnimInterpolator {
        private int duration = 0;
        private float speed = 10;
        private float acceleration = 0;
        private int accelerateEnd = 0;
        private int decelerateStart = 0;

        /**
         * For a duration of 2000: accelerateEnd is 1333, decelerateStart is 1900 and acceleration
         * is 50/1333, about 0.0375.
         */
        public SpeedInterpolator(int durationP) {
            duration = durationP;
            accelerateEnd = (int) (duration * 0.6666667f);
            acceleration = calcAcceleration(accelerateEnd);
            decelerateStart = (int) Math.floor(duration * 0.95f);
        }

        /**
         * Returns from v2 up to but not including v2 plus the gap, so 1999 and 1900 give 1900 to
         * 1998; v2 must be the smaller value for this range to hold.
         */
        private int randomBetween(int v1, int v2) {
            int difRange = Math.abs(v1 - v2);
            return new Random().nextInt(difRange) + v2;
        }

        private float calcAcceleration(int durationP) {
            return 50 * 1.0f / durationP;
        }

        /**
         * Picks the step by phase. Past decelerateStart each call returns a random value in the
         * last stretch, whatever current is.
         */
        @Override
        public int nextValue(int current) {
            if (current < accelerateEnd) {
                // start state
                float lastSpeed = speed;
                // The speed grows by the acceleration fraction on each call: from 10 with 0.0375
                // it becomes 10.375, so a current of 0 becomes 10.
                speed += speed * acceleration;
                // The speed listener fires only when the whole-number speed rises by two or more
                // in one step.
                if (Math.floor(speed) - Math.floor(lastSpeed) > 1) {
                    if (speedChangedListener != null) {
                        speedChangedListener.onSpeedChanged(lastSpeed, speed);
                    }
                }
                return (int) Math.floor(current + speed);
            } else if (current > decelerateStart) {
                // end state
                return randomBetween(duration - 1, decelerateStart);
            } else {
                // constant state
                speed = 60;
                // Between the two bounds, speed is set to 60 and the step is fixed, e.g. 1400
                // becomes 1460.
                return (int) (current + speed);
            }
        }

    }

}
