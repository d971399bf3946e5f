package com.braleria.ontrack.apihelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The system property ontrack.api.url, when set, replaces baseUrl, so a run or a test can point
     * the app at a server on this machine. The Gson converter writes the @Body JsonObject calls.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("ontrack.api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
