package com.obrolio.recipes.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;
import com.facebook.ads.f;
import com.facebook.ads.g;

/**
 * The Facebook native ad placement, shown in the wallet.
 */
public class NativeAdFragment extends Fragment {

    private g adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_native_ad, container, false);
        adView = new g(getActivity(), AppConstants.FacebookAdIds.nativeId, f.c);
        ((RelativeLayout) rootView.findViewById(R.id.nativeAdContainer)).addView(adView);
        adView.a();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.b();
            adView = null;
        }
        super.onDestroy();
    }
}
