/*
 * Draws a countdown as a track circle, an arc over it and a centred number, all sized from the
 * smaller padded side of the view. The setters fix the round length (endTime), the seconds a full
 * ring stands for (initTime), the starting number (perfTime) and a scale on the arc (progress).
 * tick() takes one step off remaining and calls the listener once when remaining reaches zero.
 * Both the arc length and the number are derived from remaining at draw time, so a tick shows only
 * after the view is invalidated.
 */
package com.obrolio.recipes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown drawn as a ring with the remaining seconds in its middle. Each tick (one a second)
 * takes one second off; after endTime ticks getElapsedTime() is 0.
 */
public class CircleCountDownView extends View {

    public interface OnCountDownListener {
        void onCountDownFinished();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int endTime;      // steps in a round
    private int initTime;     // seconds the full ring stands for
    private int perfTime;     // seconds the text counts down from
    private int remaining;    // steps left in the round
    private float progress;   // share of the ring drawn, 0..1
    private boolean firstTime;
    private OnCountDownListener listener;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#33000000"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#27ae60"));
        // android:textColor in the layout sets the digit's colour; dark grey by default.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
        textPaint.setColor(a.getColor(0, Color.parseColor("#333333")));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        // Setting the round length also refills remaining, so a new endTime restarts the count at
        // full.
        remaining = endTime;
        invalidate();
    }

    public int getEndTime() {
        return endTime;
    }

    public void setInitTime(int initTime) {
        this.initTime = initTime;
        invalidate();
    }

    public void setPerfTime(int perfTime) {
        this.perfTime = perfTime;
        invalidate();
    }

    // true: the next step starts a new round of endTime steps
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    // the seconds left; 0 when the round is over
    public int getElapsedTime() {
        return remaining;
    }

    /**
     * Takes one step per call, so the caller sets the pace. It invalidates the view passed in, not
     * this view.
     */
    public void tick(View view) {
        if (firstTime) {
            firstTime = false;
            // A pending firstTime refills remaining before the step. With endTime 3, three calls
            // leave remaining at 2, 1 and 0.
            remaining = endTime;
        }
        // At zero, further ticks change nothing. The listener therefore fires once per round,
        // until setEndTime or setFirstTime(true) refills remaining.
        if (remaining > 0) {
            remaining--;
            if (remaining == 0 && listener != null) {
                listener.onCountDownFinished();
            }
        }
        view.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // size is the side of the largest square inside the padding. A 300x200 view with no
        // padding gives 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of size, and the oval is inset by half a stroke so the stroke's
        // outer edge meets the square. Size 200 gives a stroke of about 16.67 and an oval about
        // 183.33 across.
        float stroke = size / 12f;
        trackPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeWidth(stroke);
        // The square is centred in the padded area. In the 300x200 case the spare 100 of width is
        // split, so 50 goes on each side.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        if (initTime > 0) {
            // The arc starts at the top (-90 degrees) and sweeps counter-clockwise by 360 *
            // progress * remaining / initTime. For example, progress 1, remaining 5 and initTime
            // 10 draw half a ring. The initTime > 0 guard keeps the division from running on zero.
            canvas.drawArc(oval, -90f, -360f * progress * remaining / initTime, false, ringPaint);
        }
        textPaint.setTextSize(size / 3f);
        // The number is perfTime less the steps already taken (endTime - remaining), floored at 0.
        // For example, perfTime 30, endTime 10 and remaining 4 show 24.
        int seconds = Math.max(0, perfTime - (endTime - remaining));
        // Ascent is negative, so subtracting half of descent + ascent lowers the baseline until
        // the glyphs' vertical middle sits on the oval's centre.
        canvas.drawText(String.valueOf(seconds), oval.centerX(),
                oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
