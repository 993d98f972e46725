/*
 * Drives the points-to-rupee transfer screen for a user whose balance comes from a spin result. It
 * checks the converted amounts shown while typing and the dialog each submission brings. The
 * server's domestic history is read before and after the one accepted request. That proves refused
 * submissions store nothing, and that the accepted one stores its points, charge and amount.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotUseBalanceRequestActivityTest extends AppTestBase {

    /**
     * Clears the recorded dialogs first so the wait can only end on the dialog this click opens,
     * not on one left from an earlier submission; then it types the value, taps submit and returns
     * that dialog's message.
     */
    static String submit(View screen, EditText points, String value) throws Exception {
        ShadowAlertDialog.reset();
        points.setText(value);
        screen.findViewById(R.id.btnSubmitPaisa).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void transfersPointsWithinTheRules() throws Exception {
        String id = signUpAndStore("Deepa", "").getString("user_id");
        mApp.setBalance(spin(id, "100", 6).getString("balance"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotUseBalanceRequestActivity.class);
        View screen = Robolectric.buildActivity(NotUseBalanceRequestActivity.class, intent).setup().get().getWindow().getDecorView();
        // The charge rate arrives after the screen opens, so the test waits for its label before
        // typing; every figure checked below depends on it.
        waitFor(() -> text(screen, R.id.tvTransferCharge).equals("Transaction Charge are 2 %"));
        assertEquals("1 Rupee = 100 Points", text(screen, R.id.tvRupeeToPaisa));
        EditText points = screen.findViewById(R.id.etPaytmPaisa);
        points.setText("600");
        // With 100 points to a rupee and a 2 % charge, 600 points give 6.0 rupees, a charge of
        // 0.12 and 5.88 left after it.
        assertEquals("600 Points = 6.0 Rupee", text(screen, R.id.tvPaisaToRupee));
        assertEquals("Final charges are 0.12 Rupee", text(screen, R.id.tvFinalCharge));
        assertEquals("Final Amount are 5.88 Rupee", text(screen, R.id.tvFinalAmount));
        assertEquals("Please enter Paytm paisa!!!", submit(screen, points, ""));
        assertEquals("Minimum Transfer Points is 500", submit(screen, points, "400"));
        // The balance set from the spin is 650, so 700 is refused; the 600 accepted below leaves
        // 650 - 600 = 50, which a second 600 then exceeds.
        assertEquals("You available Balance is 650", submit(screen, points, "700"));
        assertEquals(0, post("getDomesticHistory/", "user_id", id).getJSONArray("content").length());
        assertEquals("Your request for 600 points has been sent", submit(screen, points, "600"));
        assertEquals("50", text(screen, R.id.tvBalance));
        assertEquals("You available Balance is 50", submit(screen, points, "600"));
        JSONObject request = post("getDomesticHistory/", "user_id", id).getJSONArray("content").getJSONObject(0);
        assertEquals("600 0.12 5.88", request.getString("point") + " " + request.getString("charge_amount") + " " + request.getString("amount"));
    }
}
