/*
 * onOffsetChanged classifies each offset, calls onStateChanged only when the state differs from
 * the last one, and calls onCollapseProgress on every offset.
 */
package com.obrolio.recipes.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns app bar offsets into a state (expanded, collapsed, between) and a collapse progress from
 * 0 (expanded) to 1 (collapsed).
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starting at IDLE means a first in-between offset fires no state change.
     */
    private AppBarState currentState = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int range = appBarLayout.getTotalScrollRange();
        AppBarState state;
        if (offset == 0) {
            state = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= range) {
            state = AppBarState.COLLAPSED;
        } else {
            state = AppBarState.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
        // Example: offset -150 with range 300 gives 0.5; a range of 0 gives 0 instead of dividing
        // by zero.
        onCollapseProgress(state, range == 0 ? 0f : Math.abs(offset) / (float) range);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

    public abstract void onCollapseProgress(AppBarState state, float offset);
}
