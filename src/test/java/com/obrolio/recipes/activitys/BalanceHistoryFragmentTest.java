/*
 * Checks the history screen opened through selected menu 5. Two payout requests are made directly
 * on the server, then they are expected as rows with the later one at position 0. Tapping a row
 * should open TransferchatActivity showing that row's amount, date and pending status.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BalanceHistoryFragmentTest extends AppTestBase {

    /**
     * getLeft and getTop are relative to the list, so the touch goes to the list itself at a point
     * 5 px inside the row's corner.
     */
    static void tap(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsMyRequestsAndOpensOne() throws Exception {
        String id = signUpAndStore("Farah", "").getString("user_id");
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "20");
        post("saveDomesticRequest/", "user_id", id, "name", "Amazon", "point", "10", "amount", "0.1");
        mApp.setSelectedMenu(5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.cardList);
        // Rows arrive only after the history reply is run on the looper, so the test waits for
        // both.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("20", text(main.getWindow().getDecorView(), R.id.tvBalance));
        View paytm = row(list, 1);
        assertEquals("paytm", text(paytm, R.id.tvPaymentName));
        // The row's amount is asserted to be 0.2 even though the request was posted with points
        // only.
        assertEquals("0.2", text(paytm, R.id.txt_amount_t));
        assertEquals("Amazon", text(row(list, 0), R.id.tvPaymentName));
        TextView status = paytm.findViewById(R.id.txt_status_t);
        assertEquals("Pending", status.getText().toString());
        assertEquals(Color.parseColor("#e67e22"), status.getCurrentTextColor());
        // No looper idle is needed here, because the tap starts the next activity synchronously.
        tap(list, paytm);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferchatActivity.class.getName(), chat.getComponent().getClassName());
        View screen = Robolectric.buildActivity(TransferchatActivity.class, chat).setup().get().getWindow().getDecorView();
        // The chat screen's question, date and footer must match the tapped row, which shows the
        // row's data is carried in the intent.
        assertEquals("Your amount is 0.2 and Mobile is " + mApp.getMobileNumber(), text(screen, R.id.txt_ques));
        assertEquals(text(paytm, R.id.txt_query_date_t), text(screen, R.id.txt_ques_date));
        assertEquals("Your Query Is Pending...!!!", text(screen, R.id.txt_status_footer));
    }
}
