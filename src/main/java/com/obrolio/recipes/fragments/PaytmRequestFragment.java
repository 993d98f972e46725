/*
 * Shows a payment-request form, prefilled from mApp with the mobile number and balance, and sends
 * a typed amount to the server with the gateway "paytm". A tap on the send image checks the amount
 * and connectivity, then calls sendPaytmRequest, which queues the request and handles the reply
 * later. On a "success" status, the returned balance goes into AppConstants.TransferState, mApp
 * and two balance labels, then the server message is shown and the amount cleared. Any other
 * status only shows the server message. State is shared through static members: mApp,
 * AppConstants.TransferState and HomeActivity.homeBalance.
 */
package com.obrolio.recipes.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.HomeActivity;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.custom.toast.widget.CustomToast;

public class PaytmRequestFragment extends Fragment {

    private View rootView;
    EditText phoneEdit;
    BaseApiService apiService;
    ImageView sendButton;
    TextView balanceView;
    private EditText amountEdit;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.custom_payment_request, container, false);

        apiService = ApiClient.getApiService();

        sendButton = (ImageView) rootView.findViewById(R.id.sendreq);
        phoneEdit = (EditText) rootView.findViewById(R.id.mobedit_paytm);
        amountEdit = (EditText) rootView.findViewById(R.id.amtedit_login);
        // The number comes from mApp and cannot be edited here; the request sends the user id, not
        // this field.
        phoneEdit.setEnabled(false);
        phoneEdit.setText(mApp.getMobileNumber());

        balanceView = (TextView) rootView.findViewById(R.id.avlblnc);
        // The balance is shown as stored, so it may hold thousands separators such as "1,250".
        balanceView.setText("\u20B9 " + mApp.getBalance());
        sendButton.setOnClickListener(postView -> {

            String amount = amountEdit.getText().toString();
            // Only an exactly empty string is caught here; " " passes and then fails the integer
            // parse below.
            if (amount.equals("")) {
                CustomToast.makeText(getActivity(), "Please enter your amount...", 8000, CustomToast.INFO, false).show();
            } else {
                // Both values are parsed but not used further. An amount that is no whole number
                // gets the same notice as an empty one.
                Integer enterd;
                try {
                    enterd = new Integer(amount);
                } catch (NumberFormatException e) {
                    CustomToast.makeText(getActivity(), "Please enter your amount...", 8000, CustomToast.INFO, false).show();
                    return;
                }
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5.
                Float balanceamount = Float.valueOf(mApp.getBalance().replace(",", ""));


                if (NetworkUtils.isConnected(getActivity())) {
                    CustomToast.makeText(getActivity(), "Please Wait until response...", 8000, CustomToast.INFO, false).show();
                    // The raw typed text is sent, not the parsed Integer, so "0500" goes out as
                    // "0500".
                    sendPaytmRequest(mApp.getUserId(), "paytm", amount);

                } else {
                    NetworkUtils.showNoConnection(getActivity());
                }

            }

        });
        return rootView;
    }

    /**
     * Called only after a successful reply, so a failed request keeps the amount for another try.
     */
    private void clearAmount() {
        amountEdit.getText().clear();
    }

    /**
     * Retrofit's enqueue runs the call off the main thread and on Android delivers onResponse and
     * onFailure on the main thread, so the views can be changed directly there.
     */
    private void sendPaytmRequest(String userId, String gateway, String amount) {

        apiService.savePaytmRequest(userId, gateway, amount).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; a read error lands in the IOException
                        // catch and is only printed.
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        // getString throws JSONException when a key is missing; that case is only
                        // printed, so the user sees nothing.
                        if (jsonRESULTS.getString("status").equals("success")) {
                            AppConstants.TransferState.message = jsonRESULTS.getString("message");
                            Logger.debug("msg", "saveDomesticRequest -  msg :- " + AppConstants.TransferState.message);

                            AppConstants.TransferState.balance = jsonRESULTS.getString("balance");
                            Logger.debug("msg", "saveDomesticRequest -  balance :- " + AppConstants.TransferState.balance);

                            mApp.setBalance(AppConstants.TransferState.balance);
                            // Runs before the detach check, so the home screen label is updated
                            // even after leaving this screen; unlike balanceView, it gets no
                            // currency sign.
                            HomeActivity.homeBalance.setText(AppConstants.TransferState.balance);
                            balanceView.setText("\u20B9 " + mApp.getBalance());

                            Logger.debug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.TransferState.balance);
                            // Left the screen before the reply: the balance is stored, nothing is shown.
                            if (getActivity() == null) {
                                return;
                            }
                            NetworkUtils.showMessage(getActivity(), AppConstants.TransferState.message);
                            clearAmount();


                        } else {

                            String error_message = jsonRESULTS.getString("message");
                            Logger.debug("msg", "fail - error_message :- " + jsonRESULTS.getString("message"));

                            // Same guard as on success: without an activity there is no context
                            // for the message.
                            if (getActivity() == null) {
                                return;
                            }
                            NetworkUtils.showMessage(getActivity(), error_message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    // A non-2xx reply, like an unreadable body, is only logged, so the user gets
                    // no message.
                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers connection errors and timeouts; the user is shown the no-connection
                // notice even if the cause was something else.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                if (getActivity() != null) {
                    NetworkUtils.showNoConnection(getActivity());
                }
            }
        });
    }

}
