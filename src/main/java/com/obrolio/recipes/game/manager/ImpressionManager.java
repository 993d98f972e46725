/*
 * Shares one instance, made on the first getInstance call and never replaced; release acts on
 * whichever PopupView it is given, through that view's clearAnimation and setPopped.
 */
package com.obrolio.recipes.game.manager;

import android.content.Context;

import com.obrolio.recipes.game.view.PopupView;

/**
 * Looks after the balloons of the impression screen.
 */
public class ImpressionManager {

    private static ImpressionManager instance;

    public static ImpressionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImpressionManager();
        }
        return instance;
    }

    // a removed balloon stops moving and is no longer drawn
    public void release(PopupView pop) {
        pop.clearAnimation();
        pop.setPopped(true);
    }
}
