/*
 * Draws a circular progress arc with a "count/total" label at its center, sized from the screen
 * height. setProgress stores the target values. The first call animates the arc and the number
 * from zero over 500 ms; later calls jump straight to the new values. onDraw only reads sweepAngle
 * and currentCount, which the animator or setProgress update before requesting a redraw.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 进度条显示
 */
public class RecruitAnimationView extends View {

    private RectF arcBounds;
    private Paint arcPaint;
    private Paint numberPaint;
    private Paint totalPaint;

    private float textBaseX;
    private float textBaseY;

    private float textCenterX;

    private int count;

    private int total;

    private float sweepAngle;
    private float targetSweep;

    private int currentCount;

    private int viewSize;

    private float scale;

    private int arcRadius;

    private float strokeWidth;

    private boolean animated = false;

    public RecruitAnimationView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Maps a 1250-unit design height onto the screen height minus the status bar and 50 dp.
        // For example, 1250 px available gives a scale of 1.
        scale = (ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight(context) - SystemUtils.dpToPx(context, 50f)) / 1250f;

        viewSize = (int) (316 * scale);
        arcRadius = (int) (130 * scale);

        strokeWidth = 24 * scale;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(0xFFFFE5E5);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // A square centered in the view. At scale 1, viewSize 316 and radius 130 give bounds from
        // 28 to 288 on both axes, which leaves room for half of the 24 px stroke.
        arcBounds = new RectF(viewSize / 2 - arcRadius, viewSize / 2 - arcRadius, viewSize / 2 + arcRadius, viewSize / 2 + arcRadius);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setTextSize(50f * scale);
        numberPaint.setColor(0xFFFFFFFF);
        // The count is right-aligned and the total left-aligned, so the two meet near the center
        // x.
        numberPaint.setTextAlign(Paint.Align.RIGHT);

        totalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        totalPaint.setTextSize(32f * scale);
        totalPaint.setColor(0xFFFFFFFF);
        totalPaint.setTextAlign(Paint.Align.LEFT);

        textBaseX = viewSize / 2 - 2;
        numberPaint.getFontMetrics();
        // The baseline reuses the horizontal center value, which places the text near the vertical
        // middle.
        textBaseY = textBaseX;

        textCenterX = viewSize / 2 - 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgressArc(canvas);
        drawCounterText(canvas);

    }

    private void drawProgressArc(Canvas canvas) {
        // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
    }

    private void drawCounterText(Canvas canvas) {

        // At scale 1 the count ends at x 154 and "/total" starts at x 158, leaving a 4 px gap
        // around the center.
        canvas.drawText(String.valueOf(currentCount), textCenterX - 2, textBaseY, numberPaint);
        canvas.drawText("/" + total, textCenterX + 2, textBaseY, totalPaint);

    }

    public void setProgress(int total, int count) {
        // For example, total 20 and count 5 give 90 degrees.
        this.targetSweep = 360f * count / total;
        this.count = count;
        this.total = total;

        if (animated) {
            sweepAngle = targetSweep;
            currentCount = this.count;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.setDuration(500);
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    sweepAngle = targetSweep * v;
                    // The displayed number is truncated: count 5 at v 0.5 shows 2. It reaches the
                    // full count only when v hits 1.
                    currentCount = (int) (RecruitAnimationView.this.count * v);
                    ViewCompat.postInvalidateOnAnimation(RecruitAnimationView.this);
                }
            });

            va.start();
            // This flag is set right after start. A second call during the 500 ms jumps to the new
            // values, while the running animator keeps scaling the new target and count.
            animated = true;
        }
    }

}
