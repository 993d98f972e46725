/*
 * Builds the wallet screen. It shows the cached balance and, when the device is online, asks the
 * server for the wallet figures, turns on a loading indicator and places a native ad fragment in a
 * child container. On "success" the callback stores the message and eight figures in
 * AppConstants.WalletState and writes each figure into its own text view. "session_expired" opens
 * a blocking dialog and any other status shows the server's message. Both callbacks turn the
 * indicator off, and onDestroy dismisses any loading dialog still showing.
 */
package com.obrolio.recipes.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.banner.NativeAdFragment;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.NetworkUtils.SessionExpiredDialog;
import com.obrolio.recipes.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.effects.ViewEffects;

public class WalletFragment extends Fragment{


    private View rootView;
    /**
     * The nine text views are looked up once in onCreateView and written later from the request
     * callback.
     */
    private TextView balanceText, totalCreditText, myCreditText, welcomeCoinText, friendCreditText,
            installCreditText, referralCreditText, pendingWithdrawalText, totalWithdrawalText;
    BaseApiService apiService;
    private SessionExpiredDialog sessionDialog;


    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.activity_wallet, container, false);

        apiService = ApiClient.getApiService();


        totalCreditText = (TextView) rootView.findViewById(R.id.tvTotalCreadit);
        myCreditText = (TextView) rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinText = (TextView) rootView.findViewById(R.id.tvWelcomeCoin);
        friendCreditText = (TextView) rootView.findViewById(R.id.tvFriendCredit);
        installCreditText = (TextView) rootView.findViewById(R.id.tvInstall_Credit);
        referralCreditText = (TextView) rootView.findViewById(R.id.tvReferralCredit);
        pendingWithdrawalText = (TextView) rootView.findViewById(R.id.tvPendingWithdrawal);
        totalWithdrawalText = (TextView) rootView.findViewById(R.id.tvTotalWithdrawal);
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);

        // Shows the balance held by mApp; the wallet reply does not update this view.
        balanceText.setText(mApp.getBalance());



        if (NetworkUtils.isConnected(getActivity())) {

            // The request is enqueued before the loading indicator is turned on. Because the
            // callback arrives on the main thread only after onCreateView returns,
            // setLoading(true) runs before the callback's setLoading(false).
            loadWalletInfo();
            NetworkUtils.setLoading(getActivity(),true);

            // The native ad fragment is placed only when the device is online.
            replaceFragment(new NativeAdFragment());


        }
        else
        {
            // Offline, there is no request and no indicator, and the figure views keep whatever
            // the layout gives them.
            NetworkUtils.showNoConnection(getActivity());
        }



        return rootView;
    }

    private void replaceFragment(Fragment fragment) {

        // The container is inside this fragment's view, so its child fragment manager holds the ad
        // fragment and removes it with this one; commit() is applied later, not immediately.
        getChildFragmentManager().beginTransaction().replace(R.id.myContainer_fbNative, fragment).commit();
    }


    private void loadWalletInfo() {

        apiService.getWalletInfo(mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The indicator is turned off first, on every response, successful or not.
                NetworkUtils.setLoading(getActivity(), false);
                // A reply that comes after the fragment has left its activity has no screen to show on.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()){


                    try {
                        // string() reads the whole body and can throw IOException, which is caught
                        // below.
                        JSONObject infoObject = new JSONObject(response.body().string());
                        String status = infoObject.getString("status");
                        if (status.equals("success")){

                            // if success
                            AppConstants.WalletState.message = infoObject.getString("message");
                            // All nine values are read before any view is set, so a missing key
                            // leaves every text view unchanged. For example, a reply without
                            // referral_credit overwrites the message and the first five figures in
                            // WalletState, then throws.
                            AppConstants.WalletState.totalCredit = infoObject.getString("total_credit");
                            AppConstants.WalletState.myCredit = infoObject.getString("my_credit");
                            AppConstants.WalletState.welcomeCoin = infoObject.getString("welcome_coin");
                            AppConstants.WalletState.friendCredit = infoObject.getString("friend_credit");
                            AppConstants.WalletState.installCredit = infoObject.getString("install_credit");
                            AppConstants.WalletState.referralCredit = infoObject.getString("referral_credit");
                            AppConstants.WalletState.pendingWithdrawal = infoObject.getString("pending_withdrawal");
                            AppConstants.WalletState.totalWithdrawal = infoObject.getString("total_withdrawal");



                            Logger.debug("msg", "getWalletinfoResp() - message :- " +
                                    AppConstants.WalletState.message);

                            // The first three figures are shown bare; the other five follow a text
                            // label.
                            totalCreditText.setText(AppConstants.WalletState.totalCredit + "");
                            myCreditText.setText(AppConstants.WalletState.myCredit + "");
                            welcomeCoinText.setText(AppConstants.WalletState.welcomeCoin + "");
                            friendCreditText.setText("Friend Credit :- " + AppConstants.WalletState.friendCredit);
                            installCreditText.setText("Install Credit :- " + AppConstants.WalletState.installCredit);
                            referralCreditText.setText("Referral Credit :- " + AppConstants.WalletState.referralCredit);
                            pendingWithdrawalText.setText("Pending Withdrawal :- " + AppConstants.WalletState.pendingWithdrawal);
                            totalWithdrawalText.setText("Total Withdrawal :- " + AppConstants.WalletState.totalWithdrawal);



                        }
                        else if (infoObject.getString("status").equals("session_expired"))
                        {
                            // if session is expired

                            String message = infoObject.getString("message");

                            // Making the dialog non-cancelable means back or an outside touch
                            // cannot dismiss it; ViewEffects is applied before show().
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(),message);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();

                        }
                        else
                        {
                            // if fail

                            String message = infoObject.getString("message");

                            // Reached for any status other than "success" and "session_expired".
                            NetworkUtils.showMessage(getActivity(),message);
                        }



                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is only printed; the indicator has
                        // already been turned off.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                }
                else
                {
                    // A non-2xx reply is only logged; its body is not read.
                    Logger.debug("msg", "getWalletinfo Resp FAIL ");

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure also turns the indicator off before logging the error.
                NetworkUtils.setLoading(getActivity(), false);
                Logger.error("msg", "onFailure: ERROR > " + t.toString());


            }
        });

    }



    @Override
    public void onDestroy() {

        // The loading dialog, if any, is dismissed before the fragment finishes destroying.
        if (NetworkUtils.loadingDialog != null){
            // loadingDialog is a static field of NetworkUtils, so this dismisses whatever loading
            // dialog that field holds at this moment, even one started outside this fragment.
            NetworkUtils.loadingDialog.dismiss();

        }

        super.onDestroy();

    }
}
