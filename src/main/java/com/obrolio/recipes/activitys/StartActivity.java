/*
 * Shows the user's referral code and, when one is stored, the join description saved by the splash
 * screen. The start button hands off to HomeActivity. Tapping the join text opens this app's store
 * listing, falling back to the web page when no store app can handle it. Back asks for
 * confirmation before closing the task.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import me.grantland.widget.AutofitTextView;
import ui.effects.ViewEffects;

public class StartActivity extends AppCompatActivity {
    private Button startButton;

    private TextView welcomeText;
    private AutofitTextView joinDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Builds text such as Referral Code "ABC123", with literal quotes around the stored code.
        String referralText = "Referral Code " + "\"" + mApp.getReferralCode() + "\"";
        welcomeText =(TextView) findViewById(R.id.tvWelcome);
        welcomeText.setText(referralText);

        /* set up join text */
        joinDescView=(AutofitTextView)findViewById(R.id.tvJoinDesc);
        // Both the literal text "null" and the empty string count as no description. The greeting
        // fallback is only set when the layout left the view visible; a view that starts GONE
        // stays hidden.
        if (!mApp.getJoinDescription().equals("null") && !mApp.getJoinDescription().equals("")) {
            // If join_text is not null
            if (joinDescView.getVisibility() == View.GONE)
                joinDescView.setVisibility(View.VISIBLE);
            joinDescView.setText(mApp.getJoinDescription());
        } else {
            // If join_text is null
            if (joinDescView.getVisibility() == View.VISIBLE)
                joinDescView.setText("Hey,\nWelcome "+mApp.getUserName());
        }

        /* set up different click listeners for the views */
        joinDescView.setOnClickListener(view -> {
            // A market: URI needs an installed store app; ActivityNotFoundException means there is
            // none, so the catch opens the same listing over http.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });

        startButton = (Button) findViewById(R.id.llStart);
        // The zero offset keeps the button in place while the effect applies.
        ViewEffects.apply(startButton).setOffset(0.0F, 0.0F);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records stage "2" in mApp before opening home; this activity does not call
                // finish itself.
                mApp.setStage("2");
                startActivity(new Intent(StartActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and the ones below it in the same
                        // task with the same affinity, which leaves the app.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
