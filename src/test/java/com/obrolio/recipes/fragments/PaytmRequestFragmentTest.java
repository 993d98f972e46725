/*
 * Opens the redeem form from the home screen and checks the refusals for an empty, a fractional
 * and a too-large amount. It then checks that a valid request lowers the balance on screen, in
 * HomeActivity's shared balance view and on the server.
 */
package com.obrolio.recipes.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.HomeActivity;
import com.obrolio.recipes.activitys.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaytmRequestFragmentTest extends AppTestBase {

    /**
     * Clears earlier dialogs before the tap so the wait ends only on the dialog this tap opens,
     * and returns its message.
     */
    static String dialogAfter(Runnable tap) throws Exception {
        ShadowAlertDialog.reset();
        tap.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void requestLowersTheBalanceAndRefusals() throws Exception {
        String id = signUpAndStore("Nisha", "").getString("user_id");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivReedeem105).performClick();
        Intent redeem = shadowOf(home).getNextStartedActivity();
        // MainActivity is built from the intent the redeem tap started.
        View main = Robolectric.buildActivity(MainActivity.class, redeem).setup().get().getWindow().getDecorView();
        EditText amount = main.findViewById(R.id.amtedit_login);
        View send = main.findViewById(R.id.sendreq);
        send.performClick();
        assertEquals("Please enter your amount...", toastText());
        // Resets the toast record so the next check reads the toast from the fractional amount,
        // not the one left from the empty field.
        ShadowToast.reset();
        // A fractional amount draws the same message as an empty field.
        amount.setText("12.5");
        send.performClick();
        assertEquals("Please enter your amount...", toastText());
        amount.setText("60");
        // A new user here holds 50 points, so 60 is refused; 30 is accepted and leaves 50 - 30 =
        // 20, shown after the rupee sign, in HomeActivity's static balance view and in the
        // server's history.
        assertEquals("Not enough balance: you have 50 points", dialogAfter(send::performClick));
        amount.setText("30");
        assertEquals("Your request for 30 points has been sent", dialogAfter(send::performClick));
        assertEquals("\u20B9 20", text(main, R.id.avlblnc));
        assertEquals("20", HomeActivity.homeBalance.getText().toString());
        // The amount field is emptied after a successful request.
        assertEquals("", amount.getText().toString());
        JSONObject history = post("getDomesticHistory/", "user_id", id);
        assertEquals("20", history.getString("balance"));
        assertEquals("30", history.getJSONArray("content").getJSONObject(0).getString("point"));
    }
}
