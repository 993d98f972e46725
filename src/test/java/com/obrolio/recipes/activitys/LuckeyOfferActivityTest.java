/*
 * Checks that LuckeyOfferActivity shows the three ShareMessages texts. Its share button opens a
 * chooser wrapping a send intent whose text is the share text, the app's store page built from its
 * package name, and the hashtag, each on its own line.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants.ShareMessages;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LuckeyOfferActivityTest extends AppTestBase {

    @Test
    public void showsLifafaTextsAndSharesThem() throws Exception {
        signUpAndStore("Pooja", "");
        // The splash run comes first, as in the other tests that open screens after a launch.
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        LuckeyOfferActivity offer = Robolectric.buildActivity(LuckeyOfferActivity.class).setup().get();
        assertEquals(ShareMessages.title, HomeActivityTest.text(offer, R.id.tvLifafaTitle));
        assertEquals(ShareMessages.tagline, HomeActivityTest.text(offer, R.id.tvLifafaTagline));
        assertEquals(ShareMessages.offerText, HomeActivityTest.text(offer, R.id.tvLifafaOfferText));
        offer.findViewById(R.id.btnLifafaShare).performClick();
        Intent chooser = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ShareMessages.shareText + "\nhttp://play.google.com/store/apps/details?id=" + offer.getPackageName() + "\n" + ShareMessages.hashtag,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
