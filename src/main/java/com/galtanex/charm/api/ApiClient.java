package com.galtanex.charm.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Built once when the class is loaded, so every caller shares this single instance. The system
 * property charm.content.url, read then, points it at another content server.
 */
public class ApiClient {

    private static Retrofit retrofit;

    static {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("charm.content.url", "https://content.example"));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

}
