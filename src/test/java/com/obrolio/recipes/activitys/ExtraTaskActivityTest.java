/*
 * Signs a user up, opens ExtraTaskActivity, taps play video, closes the ad dialog and expects the
 * reward toast's text.
 */
package com.obrolio.recipes.activitys;

import android.app.Activity;
import android.os.Looper;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExtraTaskActivityTest extends AppTestBase {

    @Test
    public void playsRewardedVideoAndSaysReward() throws Exception {
        signUpAndStore("Divya", "");
        Activity extra = Robolectric.buildActivity(ExtraTaskActivity.class).setup().get();
        // The idle runs work that the activity posts while starting, before the play button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        extra.findViewById(R.id.tvPlayVideo).performClick();
        closeAd();
        assertEquals("MY Reward", toastText());
    }
}
