/*
 * Shows a menu of five task tiles that open Task1Activity to Task5Activity, with two banners above
 * them. Tiles and banners are set up only when the device is online; offline the screen shows the
 * no-connection message and the tiles do nothing on tap. Back closes this menu and returns to
 * HomeActivity.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import ui.effects.ViewEffects;

public class InsuranceTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_type);
        // The whole menu depends on this check; offline, no click listener is attached to any
        // tile.
        if (NetworkUtils.isConnected(InsuranceTypeActivity.this)) {

            AdView bannerAd1;
            AdView bannerAd2;


            // One request object is shared by both banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd1 = new AdView(this);
            bannerAd1.setAdSize(AdSize.c);
            bannerAd1.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            adContainer1.addView(bannerAd1);

            bannerAd2 = new AdView(this);
            bannerAd2.setAdSize(AdSize.c);
            bannerAd2.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            adContainer2.addView(bannerAd2);

            bannerAd1.loadAd(adRequest);//AD1
            bannerAd2.loadAd(adRequest);//AD2


            // Each tile gets the same press effect and opens its own task screen with NEW_TASK and
            // CLEAR_TOP; this screen is not finished, unlike on Back.
            ImageView taskTile = (ImageView) findViewById(R.id.ivTask1);
            ViewEffects.apply(taskTile).setOffset(0,0);
            taskTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InsuranceTypeActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            // The same local variable is reused for each tile. Each listener is bound to the view
            // object found at the time, so reassigning the variable does not change earlier
            // handlers.
            taskTile = (ImageView) findViewById(R.id.ivTask2);
            ViewEffects.apply(taskTile).setOffset(0,0);

            taskTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InsuranceTypeActivity.this, Task2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });
            taskTile = (ImageView) findViewById(R.id.ivTask3);
            ViewEffects.apply(taskTile).setOffset(0,0);
            taskTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InsuranceTypeActivity.this, Task3Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });

            taskTile = (ImageView) findViewById(R.id.ivTask4);
            ViewEffects.apply(taskTile).setOffset(0,0);
            taskTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InsuranceTypeActivity.this, Task4Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });

            taskTile = (ImageView) findViewById(R.id.ivTask5);
            ViewEffects.apply(taskTile).setOffset(0,0);
            taskTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InsuranceTypeActivity.this, Task5Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });

        }else{
            NetworkUtils.showNoConnection(this);

        }

    }

    @Override
    public void onBackPressed() {
        // finish runs before the new activity starts, so this menu does not stay under
        // HomeActivity.
        finish();
        startActivity(new Intent(InsuranceTypeActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }
}
