/*
 * Hands out BaseApiService proxies built on RetrofitClient's cached Retrofit, which reads baseUrl
 * only on its first call.
 */
package com.obrolio.recipes.api;

import com.obrolio.recipes.AppConfig;

public class ApiClient {

    // base url of API
    public static  String baseUrl = AppConfig.baseUrl;

    public static BaseApiService getApiService() {
        return RetrofitClient.getClient(baseUrl).create(BaseApiService.class);
    }
}
