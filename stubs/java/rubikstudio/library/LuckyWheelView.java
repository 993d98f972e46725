// Stand-in for the rubikstudio LuckyWheelView; a wheel of coloured slices that spins to the slice it is sent to.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 1;
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    /**
     * Reads nothing from attrs, unlike the library's view, which takes its styling attributes from
     * it.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    // The whole turns of a spin before it stops.
    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    // Spins to slice number target (counted from 1, as the app reads it; 0 is the first slice too), then reports target.
    public void startLuckyWheelWithTargetIndex(final int target) {
        float sweep = 360f / items.size();
        float end = angle - angle % 360 + rounds * 360 + 360 - (Math.max(target - 1, 0) + 0.5f) * sweep;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, end);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.LuckyRoundItemSelected(target);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        float sweep = 360f / items.size();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(r / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        // Only each slice's colour and top text are drawn, and the item's icon is never used,
        // unlike the library, which also draws each slice's icon.
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).topText, cx, cy - r * 0.7f, paint);
            canvas.restore();
        }
        canvas.restore();
        pointer.reset();
        pointer.moveTo(cx - r / 10, cy - r - r / 12);
        pointer.lineTo(cx + r / 10, cy - r - r / 12);
        pointer.lineTo(cx, cy - r + r / 6);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }

    // The spin has stopped on the given slice number.
    public interface LuckyRoundItemSelectedListener {

        void LuckyRoundItemSelected(int index);
    }
}
