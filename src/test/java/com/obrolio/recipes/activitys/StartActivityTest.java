/*
 * Follows the splash to the start screen and checks the welcome text with the user's referral code
 * in quotes and the join description from the server's menu. It also checks that the tap opens
 * HomeActivity and that back brings an exit confirmation whose positive button finishes the
 * activity.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void showsCodeAndJoinTextStartsHomeAndAsksOnBack() throws Exception {
        JSONObject user = signUpAndStore("Lata", "");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The start screen is built from the very intent the splash launched, so it receives
        // whatever extras the splash passes.
        Intent intent = nextStarted(splash, 4000);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        String join = post("menu/", "user_id", user.getString("user_id")).getJSONObject("join_app").getString("join_description");
        assertEquals("Referral Code \"" + user.getString("referral_code") + "\"", ((TextView) start.findViewById(R.id.tvWelcome)).getText().toString());
        assertEquals(join, ((TextView) start.findViewById(R.id.tvJoinDesc)).getText().toString());
        start.findViewById(R.id.llStart).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper, so the looper is idled before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
    }
}
