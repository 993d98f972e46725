/*
 * Checks that the request screen's two tabs hold the request form and the history list, and that
 * the history shows a request saved on the server before the screen opens.
 */
package com.obrolio.recipes.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.fragments.PaytmRequestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestActivityTest extends AppTestBase {

    @Test
    public void tabsShowTheRequestFormAndTheHistory() throws Exception {
        String id = signUpAndStore("Tara", "").getString("user_id");
        // Saved ahead of building the activity, so the History tab has exactly one row, named
        // paytm, to wait for.
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "25");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Request", tabs.getTabAt(0).getText().toString());
        assertEquals("History", tabs.getTabAt(1).getText().toString());
        // Asks the pager's adapter for the page at position 0 to check which fragment the Request
        // tab holds.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof PaytmRequestFragment);
        assertTrue(activity.findViewById(R.id.sendreq).isShown());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.cardList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("paytm", text(row(list, 0), R.id.tvPaymentName));
    }
}
