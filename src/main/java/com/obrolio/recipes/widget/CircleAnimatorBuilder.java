/*
 * Collects rotation settings through chained setters, and on start() builds one ObjectAnimator
 * that drives the view's ROTATION property from startValue to endValue. Nothing is checked.
 * Duration, startDelay and repeatCount stay 0 unless they are set, so a bare of(view).start() runs
 * a zero-length animation with no repeats.
 */
package com.obrolio.recipes.widget;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Spins a view in (its rotation runs from startValue to endValue degrees, -360 to 0 unless given).
 */
public class CircleAnimatorBuilder {

    private final View view;
    private long duration;
    private long startDelay;
    private int repeatCount;
    private float startValue = -360f;
    private float endValue = 0f;

    private CircleAnimatorBuilder(View view) {
        this.view = view;
    }

    public static CircleAnimatorBuilder of(View view) {
        return new CircleAnimatorBuilder(view);
    }

    public CircleAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public CircleAnimatorBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public CircleAnimatorBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public CircleAnimatorBuilder startValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    public CircleAnimatorBuilder endValue(float endValue) {
        this.endValue = endValue;
        return this;
    }

    public void start() {
        // Each call builds a fresh animator and keeps no reference to it, so nothing in this class
        // can cancel or reuse it later.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, startValue, endValue);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
