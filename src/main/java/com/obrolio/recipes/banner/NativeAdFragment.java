/*
 * Builds a banner-height Facebook AdView for the native placement id each time the view is
 * created, puts it into the layout's container and starts loading; onDestroy frees it.
 */
package com.obrolio.recipes.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The Facebook native ad placement, shown in the wallet.
 */
public class NativeAdFragment extends Fragment {

    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_native_ad, container, false);
        // nativeId has no initializer in AppConstants, so it must be set before this fragment's
        // view is created.
        adView = new AdView(getActivity(), AppConstants.FacebookAdIds.nativeId, AdSize.BANNER_HEIGHT_50);
        ((RelativeLayout) rootView.findViewById(R.id.nativeAdContainer)).addView(adView);
        adView.loadAd();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // adView is null if onCreateView never ran or destroy has already happened.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
