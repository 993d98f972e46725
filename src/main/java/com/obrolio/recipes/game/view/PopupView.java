/*
 * Paints a red oval stretched to the view's bounds and checks the popped flag on every draw;
 * PopupListener reports a removed balloon together with an arrived flag.
 */
package com.obrolio.recipes.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A balloon of the impression screen; a popped one is no longer drawn.
 */
public class PopupView extends View {

    public interface PopupListener {
        void onPopRemoved(PopupView pop, boolean arrived);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * False on creation, so a new balloon is drawn.
     */
    private boolean popped;

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#e74c3c"));
    }

    public void setPopped(boolean popped) {
        this.popped = popped;
        // invalidate schedules a redraw, so the change shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!popped) {
            canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
