// Stand-in for the press-bounce effect library; a view shrinks while pressed and bounces back, a dialog bounces in.
package ui.effects;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class ViewEffects {

    private float offsetX, offsetY;

    private ViewEffects(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.9f).scaleY(0.9f).translationX(offsetX).translationY(offsetY)
                        .setInterpolator(new DecelerateInterpolator()).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setInterpolator(new OvershootInterpolator(4f)).setDuration(300).start();
            }
            return false;
        });
    }

    public static ViewEffects apply(View view) {
        return new ViewEffects(view);
    }

    // The shift, in pixels, of the view while it is pressed.
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public static void apply(final Dialog dialog) {
        dialog.setOnShowListener(d -> {
            View decor = dialog.getWindow().getDecorView();
            decor.setScaleX(0.8f);
            decor.setScaleY(0.8f);
            decor.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator(3f)).setDuration(300).start();
        });
    }
}
