/*
 * Checks the voucher screen, opened by the request tab of the app bar under menu 1. After enough
 * spins to afford one offer, the list shows four offers and a request for the first one is sent.
 * The test checks the new balance in three views and on the server. A second request for the same
 * offer must be refused, and it must leave the history unchanged. A separate test holds every
 * reply so no offer loads, then expects the request button to open no dialog.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CashBackCoinOfferFragmentTest extends AppTestBase {

    /**
     * Taps the request button, confirms the Request Payment dialog and returns the message of the
     * next alert. That alert appears only when the server's reply is run.
     */
    static String requestPayment(View screen) throws Exception {
        scrollToAndTap(screen.findViewById(R.id.btnPaymentRequest));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Request Payment", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait compares dialog instances, because the reply's dialog replaces the confirmation
        // dialog only after an asynchronous round trip.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsVouchersAndRequestsOneWhileTheBalanceHolds() throws Exception {
        String id = signUpAndStore("Imran", "").getString("user_id");
        // The stored balance is taken from the last spin's reply, so the app starts with the
        // server's figure.
        mApp.setBalance(spin(id, "100", 10).getString("balance"));
        mApp.setSelectedMenu(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is found by a tag equal to R.id.menu_request, so this lookup depends on the app
        // bar tagging its item views with their ids.
        main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is set only when the offers reply arrives.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // On the default small screen the last offer scrolls into sight under the app bar and takes a tap.
        scrollToAndTap(list.getLayoutManager().findViewByPosition(3));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Request Coin", shadowOf(offer).getTitle().toString());
        // The negative button closes the offer dialog, so the next alert found is the payment one.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Paytm", text(row(list, 0), R.id.tvPaymentName));
        assertEquals("Coin - 1000", text(row(list, 0), R.id.tvTotalAmount));
        assertEquals("Amount - 10", text(row(list, 0), R.id.tvFinalAmount));
        assertEquals("Your request for 1000 points has been sent", requestPayment(screen));
        // After a successful request, the new balance must appear in mApp, the shared MainActivity
        // label and the screen's own label.
        assertEquals("50", mApp.getBalance());
        assertEquals("50", MainActivity.balanceText.getText().toString());
        assertEquals("50", text(screen, R.id.tvMyBalance));
        JSONObject request = post("getDomesticHistory/", "user_id", id).getJSONArray("content").getJSONObject(0);
        assertEquals("Paytm 1000 10", request.getString("name") + " " + request.getString("point") + " " + request.getString("amount"));
        // The second request for the same offer must be refused with this message, and the history
        // must still hold only the first request.
        assertEquals(true, requestPayment(screen).startsWith("- Not enough money in your account!!!"));
        assertEquals(1, post("getDomesticHistory/", "user_id", id).getJSONArray("content").length());
    }

    @Test
    public void requestBeforeTheOffersHaveLoadedAsksNothing() throws Exception {
        // Replies are held and never run, so the offers list never loads before the tap.
        holdReplies();
        mApp.setSelectedMenu(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scrollToAndTap(main.findViewById(R.id.btnPaymentRequest));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
