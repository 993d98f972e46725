/*
 * Fills four text views from the Lifafa strings kept in mApp's preferences and, on the share
 * button, sends them out through the system chooser. Values are read once in onCreate, so a later
 * change shows only when the screen is created again.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

/**
 * Shows the Lifafa offer stored by the splash and shares its text, link and hashtag.
 */
public class LuckeyOfferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckey_offer);

        ((TextView) findViewById(R.id.tvLifafaTitle)).setText(mApp.getLifafaTitle());
        ((TextView) findViewById(R.id.tvLifafaTagline)).setText(mApp.getLifafaTagline());
        ((TextView) findViewById(R.id.tvLifafaOfferText)).setText(mApp.getLifafaOfferText());
        ((TextView) findViewById(R.id.tvLifafaNote)).setText(mApp.getLifafaNote());

        findViewById(R.id.btnLifafaShare).setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Share text, link and hashtag are joined by newlines; an unset one reads as "" and
            // leaves an empty line.
            shareIntent.putExtra(Intent.EXTRA_TEXT, mApp.getLifafaShareText() + "\n"
                    + mApp.getLifafaShareLink() + "\n" + mApp.getLifafaHashtag());
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        });
    }
}
