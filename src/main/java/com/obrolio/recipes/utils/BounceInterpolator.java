/*
 * Maps animation time through a decaying cosine whose decay is set by amplitude and swing rate by
 * frequency.
 */
package com.obrolio.recipes.utils;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots, swings back and settles at 1.
 */
public class BounceInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Computes 1 - e^(-t/amplitude)·cos(frequency·t): t=0 gives 0; with amplitude 0.2 and
        // frequency 20, t=1 gives about 0.997.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
