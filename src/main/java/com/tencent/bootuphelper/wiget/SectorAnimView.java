/*
 * Draws coloured pie slices on a square view and reveals them progressively by angle. A
 * java.util.Timer task advances a progress value with the interpolator every FRAME_INTERVAL ms off
 * the main thread, then posts invalidate to the main thread. onDraw turns that progress into an
 * angle between the lowest sector start and the highest sector end, and draws every slice up to
 * that angle, clipping the one under it. Past animDuration the progress either wraps to zero
 * (repeat) or a posted stopAnimation cancels the timer, which a later start rebuilds. Sectors are
 * stored in absolute degrees using the clockwise and startAngle values current when they are
 * added, so set those first.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.wegame.core.utils.thread.MainThread;
import com.tencent.wegame.core.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SectorAnimView extends View {

    /**
     * The default pace adds FRAME_INTERVAL per tick, so progress tracks elapsed milliseconds (0,
     * 40, 80, …); a subclass can change the pace and is read by the timer thread.
     */
    public static class AnimInterpolator {
        /**
         * 获取动画区间内的下一个值
         *
         * @param currentValue 当前值
         * @return 下一个值
         */
        public int nextValue(int currentValue) {
            return currentValue + FRAME_INTERVAL;
        }
    }

    /**
     * Angles are degrees as Canvas.drawArc takes them; start is not wrapped, so it may be negative
     * or above 360.
     */
    class SectorArc {
        // 弧起始角度
        private int start = 0;
        // 弧扫过的角度范围： 0~360
        private int sweep = 0;
        // 弧填充的颜色
        private int color = 0;

        public SectorArc(int start, int sweep, int color) {
            // Sweep is made positive, and above 360 reduced mod 360, e.g. -90 becomes 90, 360
            // stays a full circle and 450 becomes 90.
            this.sweep = Math.abs(sweep) > 360 ? Math.abs(sweep) % 360 : Math.abs(sweep);
            this.start = start;
            this.color = color;
        }

        /**
         * 获取弧起始角度
         *
         * @return 弧的起始角度
         */
        public int getStart() {
            return start;
        }

        /**
         * 获取圆弧的终止角度
         *
         * @return 弧的终止角度
         */
        public int getEnd() {
            // Not wrapped either, e.g. start 300 with sweep 90 ends at 390.
            return start + sweep;
        }

        /**
         * 当前角度是否被自身占用
         *
         * @param angle
         *            要检测的角度
         * @return true如果当前角度被弧占用
         */
        public boolean covers(int angle) {
            // Inclusive at both ends, so an angle where one arc ends and the next begins counts as
            // covered by both.
            return angle >= start && angle <= getEnd();
        }
    }

    public SectorAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public SectorAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SectorAnimView(Context context) {
        super(context);

        init();
    }

    private void init() {

        // Both default sizes are static, so each new instance overwrites them for every instance;
        // measure uses them whenever the spec is not EXACTLY.
        defaultWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils
                .dp2px(getContext(), 10.0F);
        defaultHeight = defaultWidth;

        paint = new Paint();
        paint.setAntiAlias(true);

        interpolator = new AnimInterpolator();
        // The timer is built here but nothing is scheduled until startAnimation or
        // restartAnimation.
        initTimer();
    }

    private void initTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so any UI work below is posted to the main
                // thread.
                if (interpolator == null) return;
                int prevValue;
                // restartAnimation and addSectorAnimated reset progress under the same lock.
                synchronized (SectorAnimView.this) {
                    prevValue = currentValue;
                    currentValue = interpolator.nextValue(prevValue);
                }

                // Marks finished only when an interpolator returns 0 from 0; the default one goes
                // 0 → 40 and never hits this.
                if (currentValue == prevValue && currentValue == 0) {
                    finished = true;
                }

                // 动画已经停止, 定时器可以退出了
                if (currentValue > animDuration) {
                    if (repeat) {
                        currentValue = 0;
                    } else {
                        MainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                stopAnimation();
                            }
                        });

                    }
                } else {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            }
        };

        timer = new Timer();
    }

    /**
     * Lowest start among all sectors, raised to at least startAngle; 0 when there are none.
     * computeAngle uses it as the angle at zero progress.
     */
    private int getTotalLeftAngle() {
        if (sectors == null || sectors.isEmpty()) {
            return 0;
        }

        int left = sectors.get(0).getStart();

        for (SectorArc s : sectors) {
            if (s.getStart() < left) {
                left = s.getStart();
            }
        }

        if (left < startAngle) {
            left = startAngle;
        }

        return left;
    }

    /**
     * Highest end among all sectors, not clamped; 0 when there are none.
     */
    private int getTotalRightAngle() {
        if (sectors == null || sectors.isEmpty()) {
            return 0;
        }

        int right = sectors.get(0).getEnd();

        for (SectorArc s : sectors) {
            if (s.getEnd() > right) {
                right = s.getEnd();
            }
        }

        return right;
    }

    public void stopAnimation() {
        finished = true;
        // Putting progress at animDuration makes the next draw show every sector whole.
        currentValue = animDuration;
        invalidate();

        // Both are dropped instead of kept, because a cancelled Timer or TimerTask cannot be
        // scheduled again; the start methods rebuild them when either is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The Timer thread ends with the view; a later start builds a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSectors(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the spec size, AT_MOST caps the default at the spec, and anything else
        // uses the default.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * 设置动画周期
     */
    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    public void setAnimInterpolator(AnimInterpolator animInterpolator) {
        this.interpolator = animInterpolator;
    }

    /**
     * 是否顺时针
     */
    public void setIsClockwise(boolean isClockwise) {
        this.clockwise = isClockwise;
    }

    /**
     * 是否重复动画
     */
    public void setIsRepeat(boolean isRepeat) {
        this.repeat = isRepeat;
    }

    /**
     * 设置起始位置 <br/>
     *
     * @param angle
     *            起始角度，范围0~360度
     */
    public void setStartAngle(int angle) {
        // Counter-clockwise angles are mirrored, e.g. 90 becomes 270 and 0 becomes 360; 450 wraps
        // to 90 first.
        angle %= 360;
        if (clockwise)
            startAngle = angle;
        else
            startAngle = 360 - angle;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Progress is not reset, so the animation resumes from where it is. If the task is already
        // scheduled, Timer.schedule throws IllegalStateException, which is logged while the
        // running task carries on.
        synchronized (this) {
            finished = false;
            synchronized (this) {
                if (timerTask == null || timer == null) {
                    initTimer();
                }

                try {
                    timer.schedule(timerTask, 0, FRAME_INTERVAL);
                } catch (IllegalStateException e) {
                    Log.e("SectorAnimView", e.toString());
                }
            }
        }
    }

    public void restartAnimation() {
        synchronized (this) {
            finished = false;
            synchronized (this) {
                if (timerTask == null || timer == null) {
                    initTimer();
                }

                // Same as startAnimation except progress goes back to zero under the lock the
                // timer task uses.
                currentValue = 0;
                try {
                    timer.schedule(timerTask, 0, FRAME_INTERVAL);
                } catch (IllegalStateException e) {
                    Log.e("SectorAnimView", e.toString());
                }
            }
        }
    }

    private void drawCounterClockwise(Canvas canvas) {
        // Here the angle moves from the highest end down toward the lowest start as progress
        // grows.
        int angle = computeAngle(currentValue);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        for (SectorArc sector : sectors) {
            if (sector == null) continue;
            int start = sector.getStart();
            int end = sector.getEnd();

            // A slice is drawn whole if it ends at or after the angle. The slice under the angle
            // is drawn from the angle to its end, capped at startAngle: with startAngle 360, slice
            // 270..360 and angle 300, it draws 300..360, a 60° wedge.
            if (sector.covers(angle) || end >= angle) {
                if (sector.covers(angle)) {
                    if (end > startAngle)
                        end = startAngle;

                    if (start < angle)
                        start = angle;
                }
                paint.setColor(sector.color);
                // Bounds fill the measured size and useCenter is true, so each arc is drawn as a
                // pie wedge.
                arcBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawArc(arcBounds, start, Math.abs(end - start), true, paint);
            }
        }
    }

    /**
     * 添加一个弧形
     *
     * @param start
     *            弧起始角度
     * @param sweep
     *            扫过的角度，0~360
     * @param color
     *            弧颜色
     */
    public SectorArc addSector(int start, int sweep, int color) {
        // The remainder is used only in the counter-clockwise branch below.
        int normalizedStart = start % 360;

        if (clockwise) {
            // Clockwise stores startAngle plus the raw start, e.g. startAngle 90 and start 30 give
            // an arc from 120.
            SectorArc arc = new SectorArc(this.startAngle + start, sweep, color);
            sectors.add(arc);
            return arc;
        } else {
            // Counter-clockwise start is startAngle − (360 − start%360 − sweep): startAngle 360,
            // start 0, sweep 90 gives 360 − 270 = 90, an arc 90..180.
            SectorArc arc = new SectorArc(this.startAngle
                    - (360 - normalizedStart - sweep), sweep, color);
            sectors.add(arc);
            return arc;
        }
    }

    /**
     * 添加一个弧形，带动画
     *
     * @param start
     *            弧起始角度
     * @param sweep
     *            扫过的角度，0~360
     * @param color
     *            弧颜色
     * @param withAnimation
     *            true 带有动画形式
     */
    public void addSectorAnimated(int start, int sweep, int color,
                                  boolean withAnimation) {
        SectorArc arc = addSector(start, sweep, color);

        if (withAnimation) {
            // The span is measured after the new arc has been added, so it includes the new arc.
            int totalLeft = getTotalLeftAngle();
            int totalRight = getTotalRightAngle();
            int arcStart = arc.start;
            int animDuration = 0;
            // This local animDuration shadows the field. It is the progress at which the sweep
            // reaches the new arc's start: with a 1000 field, span 0..360 and arc start 180, it is
            // 500. When the span is empty it stays 0.
            if (totalLeft - totalRight != 0)
                animDuration = (int) Math.floor(this.animDuration
                        * 1.0f
                        * ((Math.abs(arcStart - totalLeft) * 1.0) / Math
                        .abs(totalRight - totalLeft)));

            synchronized (this) {
                // Progress already past that point is pulled back, so the new arc is drawn
                // growing; earlier progress is left alone.
                if (currentValue >= animDuration)
                    currentValue = animDuration;
            }

            startAnimation();
        }
    }

    /**
     * 清除所有动画扇区
     */
    public synchronized void clearSectors() {
        // Only empties the list; nothing redraws or stops until the next invalidate or timer tick.
        if (sectors != null)
            sectors.clear();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Fall back to the default height
            result = defaultHeight;

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * 计算当前角度在动画中的位置
     */
    private int computeAngle(int value) {
        // Progress maps linearly onto the span: left 0, right 360, duration 1000 and value 250
        // give 90 clockwise and 270 counter-clockwise. With animDuration 0 the float division
        // gives Infinity or NaN instead of throwing.
        int left = getTotalLeftAngle();
        int right = getTotalRightAngle();

        int angle = 0;
        float ratio = value * 1.0f / animDuration;
        if (clockwise)
            angle = (int) (left + Math.abs(right - left) * ratio);
        else
            angle = (int) (right - Math.abs(right - left) * ratio);

        return angle;
    }

    // Method to figure out if the size of the view
    // has been set by the user. If so that value is
    // returned. Otherwise the default size.
    private int measureWidth(int measureSpec) {
        int result = 0;

        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultWidth;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private void drawSectors(Canvas canvas) {
        if (clockwise)
            drawClockwise(canvas);
        else
            drawCounterClockwise(canvas);
    }

    private void drawClockwise(Canvas canvas) {
        int angle = computeAngle(currentValue);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        for (SectorArc sector : sectors) {
            if (sector == null) continue;
            int start = sector.getStart();
            int end = sector.getEnd();
            // A slice that starts at or before the angle is drawn whole. The slice under the angle
            // is drawn from its start (raised to startAngle) to the angle: slices 0..120 and
            // 120..240 at angle 150 draw the first whole and the second as 120..150.
            if (sector.covers(angle) || start <= angle) {
                if (sector.covers(angle)) {
                    if (start < startAngle)
                        start = startAngle;

                    if (end > angle)
                        end = angle;
                }
                paint.setColor(sector.color);
                arcBounds = new RectF(0, 0, getMeasuredWidth(),
                        getMeasuredHeight());
                canvas.drawArc(arcBounds, start, Math.abs(end - start), true,
                        paint);
            }
        }
    }

    private boolean clockwise = true;
    private int startAngle = 0;
    /**
     * Progress value at which one pass ends, in the units the interpolator adds (milliseconds with
     * the default).
     */
    private int animDuration = 0;
    /**
     * Written by the timer thread and read when drawing on the main thread; resets from other
     * methods take the view's lock.
     */
    private int currentValue = 0;
    /**
     * Volatile so isFinished sees the timer thread's writes.
     */
    private volatile boolean finished = false;
    private boolean repeat = false;
    /**
     * Both the timer period in milliseconds and the default interpolator step.
     */
    private static int FRAME_INTERVAL = 40;

    private Timer timer = null;
    private TimerTask timerTask = null;

    private static int defaultHeight;
    private static int defaultWidth;

    private Paint paint = null;
    private RectF arcBounds = new RectF(0, 0, 0, 0);
    private AnimInterpolator interpolator = null;

    private ArrayList<SectorArc> sectors = new ArrayList<SectorArc>();

}
