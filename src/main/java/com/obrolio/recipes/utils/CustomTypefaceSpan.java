/*
 * Loads a font from assets/fonts/ once per span and sets it on the paint both for measuring and
 * for drawing.
 */
package com.obrolio.recipes.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a font from assets/fonts/.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontAsset) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontAsset);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Setting it while measuring too keeps line widths matching the drawn glyphs.
        paint.setTypeface(typeface);
    }
}
