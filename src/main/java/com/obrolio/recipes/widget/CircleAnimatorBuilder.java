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

    public static CircleAnimatorBuilder with(View view) {
        return new CircleAnimatorBuilder(view);
    }

    public static CircleAnimatorBuilder of(View view) {
        return new CircleAnimatorBuilder(view);
    }

    public static CircleAnimatorBuilder create(View view) {
        return new CircleAnimatorBuilder(view);
    }

    public CircleAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public CircleAnimatorBuilder setDuration(long duration) {
        return duration(duration);
    }

    public CircleAnimatorBuilder delay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public CircleAnimatorBuilder startDelay(long startDelay) {
        return delay(startDelay);
    }

    public CircleAnimatorBuilder setStartDelay(long startDelay) {
        return delay(startDelay);
    }

    public CircleAnimatorBuilder repeat(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public CircleAnimatorBuilder repeatCount(int repeatCount) {
        return repeat(repeatCount);
    }

    public CircleAnimatorBuilder setRepeat(int repeatCount) {
        return repeat(repeatCount);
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
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, startValue, endValue);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
