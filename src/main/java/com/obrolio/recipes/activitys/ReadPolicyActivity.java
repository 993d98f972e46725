/*
 * Shows one policy entry whose title and answer come from mApp, with two banner ads and a
 * self-showing interstitial loaded only when online. onCreate adds both banners to their
 * containers and loads them with one shared request before asking for the interstitial. Any error
 * in the ad setup is printed, and the policy text is still filled in. Pressing back simply
 * finishes the screen.
 */
package com.obrolio.recipes.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ReadPolicyActivity extends AppCompatActivity {
	private TextView questionText,answerText;
	private AdView topAdView,bottomAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_policy);

		if (NetworkUtils.isConnected(ReadPolicyActivity.this)) {
			try{
				// Both banners are added to the layout before loading, and the same AdRequest
				// serves both loads.
				topAdView = new AdView(ReadPolicyActivity.this);
				topAdView.setAdSize(AdSize.a);
				topAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
				RelativeLayout topAdContainer   =   (RelativeLayout)   findViewById(R.id.rel_impression_add1);
				topAdContainer.addView(topAdView);

				AdRequest adRequest = new AdRequest.Builder().build();

				bottomAdView = new AdView(ReadPolicyActivity.this);
				bottomAdView.setAdSize(AdSize.a);
				bottomAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
				RelativeLayout bottomAdContainer   =   (RelativeLayout)   findViewById(R.id.rel_impression_add2);
				bottomAdContainer.addView(bottomAdView);

				topAdView.loadAd(adRequest);
				bottomAdView.loadAd(adRequest);

				// The interstitial shows itself as soon as it loads, on top of the policy text.
				loadInterstitialAd();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// The text is set whether or not the ads loaded, because the ad block above catches its
		// own exceptions.
		questionText= (TextView) findViewById(R.id.tvQuestion);
		questionText.setText(mApp.getPolicyTitle());

		answerText = (TextView) findViewById(R.id.tvAnsewer);
		answerText.setText(mApp.getPolicyAnswer());

	}

	/**
	 * Shows the ad from onAdLoaded, skips loading when the unit id is empty, and prints any
	 * exception during setup.
	 */
	private void loadInterstitialAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			final InterstitialAd interstitialAd = new InterstitialAd(ReadPolicyActivity.this);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Show the interstitial as soon as it has loaded
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}
			});
			interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
			if (!interstitialAd.getAdUnitId().equals("")) {
				interstitialAd.loadAd(adRequest);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Ends this screen without starting another, returning to whatever is below it in the back
		// stack.
		finish();
    }
}
