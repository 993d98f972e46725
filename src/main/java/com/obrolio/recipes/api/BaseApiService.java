/*
 * Declares the form-encoded POST and plain GET endpoints the app calls, which ApiClient turns into
 * a Retrofit proxy. Every method returns an unexecuted Call of raw ResponseBody, so the Gson
 * converter does no mapping here, and callers must enqueue or execute each Call and parse the body
 * themselves. Relative paths are resolved against the base URL given to RetrofitClient, so a path
 * here only supplies the final segments of each request URL.
 */
package com.obrolio.recipes.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaseApiService {
    @FormUrlEncoded
    @POST("login/")
    Call<ResponseBody> loginRequest(@Field("mobile_no") String mobile_no, @Field("password") String password,@Field("imei_no") String imei_no);

    @FormUrlEncoded
    @POST("signup/")
    Call<ResponseBody> signupRequest(@Field("mobile_no") String mobile_no, @Field("username") String name, @Field("password") String password,@Field("referral_code") String referral_code,@Field("imei_no") String imei_no,@Field("version_code") String version_code,@Field("ip_address") String ip_address);

    @FormUrlEncoded
    @POST("menu/")
    Call<ResponseBody> menuRequest(@Field("user_id") String user_id, @Field("version_code") String version_code);

    @FormUrlEncoded
    @POST("getCharges/")
    Call<ResponseBody> balanceRequest(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("shareApp/")
    Call<ResponseBody> shareRequest(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("savePaytmRequest/")
    Call<ResponseBody> savePaytmRequest(@Field("user_id") String user_id, @Field("name") String name,  @Field("point") String point);

    @FormUrlEncoded
    @POST("saveDailyScratchCard/")
    Call<ResponseBody> saveDailyScratchCard(@Field("user_id") String user_id, @Field("amount") String amount);

    /**
     * This path has no trailing slash, unlike most POST paths here, and with Retrofit the two
     * forms resolve to different URLs.
     */
    @FormUrlEncoded
    @POST("getScratchCardList")
    Call<ResponseBody> getScratchCardList(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("saveInstallData/")
    Call<ResponseBody> saveInstallData(@Field("user_id") String user_id, @Field("install_status") String install_status, @Field("wifi_status") String wifi_status, @Field("package_name") String package_name, @Field("name") String name);

    @FormUrlEncoded
    @POST("saveClickData/")
    Call<ResponseBody> saveClickData(@Field("user_id") String user_id, @Field("click_status") String click_status, @Field("wifi_status") String wifi_status, @Field("name") String name);

    /**
     * Shares its path with the five-argument overload below; Java picks the overload by argument
     * count, and this one sends no earn_amount field.
     */
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(@Field("user_id") String user_id, @Field("impression_status") String impression_status, @Field("wifi_status") String wifi_status, @Field("name") String name);

    @FormUrlEncoded
    @POST("saveVideoTaskdata/")
    Call<ResponseBody> saveVideoTaskdata(@Field("user_id") String user_id, @Field("video_status") String video_status, @Field("wifi_status") String wifi_status, @Field("name") String name);

    @FormUrlEncoded
    @POST("getTaskData/")
    Call<ResponseBody> getTaskData(@Field("user_id") String user_id);

    /**
     * Overload of saveImpressionData with an extra earn_amount field; both post to
     * saveImpressionData/.
     */
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(@Field("user_id") String user_id, @Field("impression_status") String impression_status, @Field("wifi_status") String wifi_status, @Field("name") String name, @Field("earn_amount") String earn_amount);


    @FormUrlEncoded
    @POST("getFaq/")
    Call<ResponseBody> getFAQDetails(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getwalletinfo/")
    Call<ResponseBody> getWalletInfo(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getnetworkinfo/")
    Call<ResponseBody> getNetworkInfo(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getInsurancepolicy/")
    Call<ResponseBody> getInsurancepolicy(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getClickConfigs/")
    Call<ResponseBody> getClickConfigs(@Field("user_id") String user_id,@Field("name") String name);

    /**
     * Posts to the same saveDomesticRequest/ endpoint as saveDomesticRequest below, but adds
     * account, currency and charge fields, so the server receives a different field set depending
     * on which method is called.
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> balanceTransferRequest(@Field("user_id") String user_id, @Field("name") String name, @Field("account_id") String account_id, @Field("amount") String amount, @Field("currency") String currency, @Field("point") String point, @Field("charge_amount") String charge_amount, @Field("charge") String charge, @Field("charge_type") String charge_type);

    @FormUrlEncoded
    @POST("getDomesticHistory/")
    Call<ResponseBody> balanceHistory(@Field("user_id") String user_id);

    /**
     * Shorter form of the balanceTransferRequest post, sending only user, name, point and amount.
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> saveDomesticRequest(@Field("user_id") String user_id, @Field("name") String name, @Field("point") String point, @Field("amount") String amount);


    @GET("getGiftVoucherList")
    Call<ResponseBody> getGiftVoucherList();

    @GET("getSpinPointList")
    Call<ResponseBody> getSpinPointList();


    @FormUrlEncoded
    @POST("getTask/")
    Call<ResponseBody> getTask(@Field("user_id") String user_id, @Field("name") String name);


    @FormUrlEncoded
    @POST("shareYoutube/")
    Call<ResponseBody> shareYoutube(@Field("user_id") String user_id);

}
