/*
 * Shows one Facebook Audience Network banner inside a fragment, loading it when the view is
 * created and again each time the refresh button is pressed. loadAd always tears down the previous
 * AdView before making a new one. The fragment itself listens for that view's callbacks, updating
 * a status label and toggling the refresh button. Views are detached in onDestroyView and the ad
 * is released in onDestroy.
 */
package com.obrolio.recipes.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * A simple {@link Fragment} subclass.
 */
public class BannerAdFragment extends Fragment implements AdListener {

    private static final String TAG = BannerAdFragment.class.getSimpleName();
    private RelativeLayout adContainer;

    private AdView adView;

    private TextView statusLabel;
    private Button refreshButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fb_banner, container, false);

        statusLabel = (TextView) rootView.findViewById(R.id.bannerStatusLabel);

        adContainer = (RelativeLayout) rootView.findViewById(R.id.bannerAdContainer);

        refreshButton = (Button) rootView.findViewById(R.id.refreshBannerButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
            }
        });

        // Load an ad
        loadAd();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the banner from the layout being torn down; the AdView itself is destroyed
        // later, in onDestroy.
        adContainer.removeView(adView);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // adView is null if onCreateView never ran, so the guard avoids calling destroy on
        // nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }

    private void loadAd() {
        // Removing and destroying the old banner first keeps the container down to one banner.
        if (adView != null) {
            adContainer.removeView(adView);
            adView.destroy();
            adView = null;
        }

        setStatus("Requesting an ad...");

        // The banner height is chosen on each load from the is_tablet resource flag.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        adView = new AdView(getActivity(), AppConstants.FacebookAdIds.bannerId, isTablet ?
                AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the container
        adContainer.addView(adView);

        // Set the listener to receive callbacks
        adView.setAdListener(this);

        // Request an ad
        adView.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Callbacks from a banner already replaced by loadAd are ignored by comparing against the
        // current adView.
        if (ad == adView) {
            setStatus("Ad failed to load: " + adError.getErrorMessage());

            if (refreshButton.getVisibility() == View.GONE) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == adView) {
            setStatus("");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.log(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.log(TAG, "onLoggingImpression");

        // An impression means the banner is showing, so the refresh button offered after an error
        // is hidden again.
        if (refreshButton.getVisibility() == View.VISIBLE) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    // Helper methods
    private void setStatus(String statusMessage) {
        statusLabel.setText(statusMessage);
    }
}
