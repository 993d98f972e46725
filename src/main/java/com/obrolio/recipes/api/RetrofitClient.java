package com.obrolio.recipes.api;

import d.w;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl) {

        // logging interceptor, set to level NONE
        d.b.a_2 logging = new d.b.a_2();
        logging.a(d.b.a_2.a_3.NONE);
        w httpClient = new w.a_2()
                .a(logging)
                .a();

        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return retrofit;
    }
}
