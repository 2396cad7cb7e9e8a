/*
 * Declares a single Retrofit GET on any path relative to the base URL, with caller-supplied query
 * parameters and headers, returning raw JSON.
 */
package com.galtanex.charm.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {

    @GET("{path}")
    Call<JsonElement> getPage(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

}
