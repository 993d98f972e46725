/*
 * Tests the daily task screen that MainActivity opens on menu index 2, starting with the counters
 * filled from the server's click configs. It checks which task kind the start button picks from
 * the counts a user has earned. It also covers the rewarded video offered on a second visit and a
 * click credit that lands after the user has left. Counts are earned through the save endpoints by
 * earn, and tapStart earns, opens the screen and taps start, returning the started class name or
 * null.
 */
package com.obrolio.recipes.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.ImpressionDisplayActivity;
import com.obrolio.recipes.activitys.InstallDisplayActivity;
import com.obrolio.recipes.activitys.MainActivity;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TaskFragmentTest extends AppTestBase {

    /**
     * Waits until the click total is no longer 00, which the test takes as the sign that the
     * configs have reached the counters.
     */
    private MainActivity todayTask() throws Exception {
        mApp.setSelectedMenu(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tvClickTotal).equals("00"));
        return main;
    }

    /**
     * Posts one save request per count; kind forms both the path and the status key, so Impression
     * posts saveImpressionData/ with impression_status set to 1.
     */
    private static void earn(String userId, String kind, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            post("save" + kind + "Data/", "user_id", userId, kind.toLowerCase() + "_status", "1", "wifi_status", "1", "name", "");
        }
    }

    // Taps start on Today task; returns the class it opens, or null.
    private String tapStart(String userId, int impressions, int clicks, int installs) throws Exception {
        earn(userId, "Impression", impressions);
        earn(userId, "Click", clicks);
        earn(userId, "Install", installs);
        MainActivity main = todayTask();
        main.findViewById(R.id.tasktart).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // The rewarded video stand-in's Close button (its screen: the ad, then Close).
    private static View videoClose() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each dialog's content holds a box whose first child is a label and whose second is a
            // button; only a showing dialog labelled Video Ad counts.
            ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
            if (d.isShowing() && ((TextView) box.getChildAt(0)).getText().equals("Video Ad")) return box.getChildAt(1);
        }
        return null;
    }

    @Test
    public void showsCountersAndStartOpensImpressionTask() throws Exception {
        String id = signUpAndStore("Kavya", "").getString("user_id");
        post("saveVideoTaskdata/", "user_id", id, "video_status", "1", "wifi_status", "1", "name", "");
        JSONObject c = post("getClickConfigs/", "user_id", id, "name", "");
        MainActivity main = todayTask();
        // The task screen must sit on the fragment back stack exactly once.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        View root = main.getWindow().getDecorView();
        assertEquals(c.getString("totalImpression"), text(root, R.id.tvImpressionTotal));
        // One video was saved before the screen opened, so the video success counter reads 1.
        assertEquals("1", text(root, R.id.tvVideoSuccess));
        assertEquals(c.getString("totalVideo"), text(root, R.id.tvVideoTotal));
        assertEquals(c.getString("totalInstall"), text(root, R.id.tvInstallTotal));
        assertEquals(c.getString("totalClick"), text(root, R.id.tvClickTotal));
        main.findViewById(R.id.tasktart).performClick();
        assertEquals(ImpressionDisplayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("impression", TaskFragment.taskType);
    }

    @Test
    public void loadedVideoPlaysOnTheNextVisitAndItsRewardIsCredited() throws Exception {
        String id = signUpAndStore("Vidya", "").getString("user_id");
        int before = post("menu/", "user_id", id).getInt("balance");
        todayTask();
        // On the first visit no video dialog is showing yet; the second visit below shows it.
        assertNull(videoClose());
        View root = todayTask().getWindow().getDecorView();
        videoClose().performClick();
        // The reward is credited through the server, so the test waits for the counter before
        // comparing balances.
        waitFor(() -> text(root, R.id.tvVideoSuccess).equals("1"));
        String balance = post("menu/", "user_id", id).getString("balance");
        assertEquals(balance, MainActivity.balanceText.getText().toString());
        // The toast names the gain as the new balance minus the one read before the visits; for
        // example 50 before and 60 after gives +10.
        assertEquals("Video task done: +" + (Integer.parseInt(balance) - before) + " points", toastText());
    }

    @Test
    public void everyStepthTaskIsClickElseInstallElseImpressionAndFullQuotaSaysSo() throws Exception {
        JSONObject c = post("getClickConfigs/", "user_id", signUpAndStore("Quota", "").getString("user_id"), "name", "");
        int clicks = c.getInt("totalClick"), installs = c.getInt("totalInstall"), impressions = c.getInt("totalImpression");
        // step is the impression quota divided by the click and install quotas combined, for
        // example 30 / (3 + 2) = 6; each user below is fresh, so their earned counts are exactly
        // those passed to tapStart.
        int step = impressions / (clicks + installs);
        String ida = ImpressionDisplayActivity.class.getName();

        // With step tasks done and no clicks yet, the next task is a click, which still opens
        // ImpressionDisplayActivity but sets taskType to clktaskk.
        assertEquals(ida, tapStart(signUpAndStore("A", "").getString("user_id"), step, 0, 0));
        assertEquals("clktaskk", TaskFragment.taskType);
        // Still step tasks in total, but with the click quota used up the next task is an install.
        assertEquals(InstallDisplayActivity.class.getName(), tapStart(signUpAndStore("B", "").getString("user_id"), step - clicks, clicks, 0));
        // With both the click and install quotas used, the task at the step falls back to an
        // impression.
        assertEquals(ida, tapStart(signUpAndStore("C", "").getString("user_id"), step - clicks - installs, clicks, installs));
        assertEquals("impression", TaskFragment.taskType);
        // One task past the step is not on it, so the task is an impression.
        assertEquals(ida, tapStart(signUpAndStore("D", "").getString("user_id"), step + 1, 0, 0));
        assertEquals("impression", TaskFragment.taskType);

        // Both with one install left and with every quota met, the tap starts nothing and shows
        // the quota toast.
        assertNull(tapStart(signUpAndStore("E", "").getString("user_id"), impressions, clicks, installs - 1));
        assertEquals("Today task quota is complited!!!.Try unto next DAY.", toastText());
        assertNull(tapStart(signUpAndStore("F", "").getString("user_id"), impressions, clicks, installs));
        assertEquals("Today task quota is complited!!!.Try unto next DAY.", toastText());
    }

    @Test
    public void clickCreditArrivingAfterLeavingTodayTaskIsStored() throws Exception {
        String id = signUpAndStore("Ravi", "").getString("user_id");
        mApp.setSelectedMenu(2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tvClickTotal).equals("00"));
        // Back from the click task, then on to Details before the credit's reply comes.
        mApp.setClickState("111aaa");
        // Pausing and resuming with the click state set brings the screen back as after the click
        // task; the credit's reply is still pending when the next line leaves.
        controller.pause().resume();
        ((ViewGroup) main.findViewById(R.id.ntb_sample_5)).getChildAt(2).performClick();
        // The credit is stored even though the screen was left: the click success flag becomes 1
        // and the stored balance matches the server's.
        waitFor(() -> mApp.getClickSuccess().equals("1"));
        assertEquals(post("menu/", "user_id", id).getString("balance"), mApp.getBalance());
    }
}
