/*
 * Fetches a page from the content server asynchronously and routes the outcome to a
 * RequestListener. A status field inside the JSON body chooses between success, bad-request and
 * unauthorized handling. Transport failures and non-200 HTTP replies go to onError.
 */
package com.galtanex.charm.net.request;

import com.google.gson.JsonElement;

import com.galtanex.charm.CharmApp;
import com.galtanex.charm.api.ApiClient;
import com.galtanex.charm.api.ApiService;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class PageRequester {

    private static PageRequester instance;

    private PageRequester() {
    }

    /**
     * Lazily creates the shared instance on the first call, with no locking.
     */
    public static PageRequester getInstance() {

        if (instance == null) {
            instance = new PageRequester();
        }

        return instance;
    }

    public void request(String url, Map<String, String> queryMap, RequestListener listener) {

        // A fresh service proxy is built on each request from the shared Retrofit instance.
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);

        Map<String, String> headersMap = new HashMap<String, String>();
        // Every request carries the app version in an app_version header.
        headersMap.put("app_version", CharmApp.getInstance().getAppVersion());

        apiService.getPage(url, queryMap, headersMap)
                .enqueue(new Callback<JsonElement>() {

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        listener.onError(TextFormatter.format(t.getMessage()));
                    }

                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                        int statusCode = response.code();

                        // Only an HTTP 200 with a body goes on; any other code, including other
                        // 2xx codes, goes to onError with the HTTP message.
                        if (response.isSuccessful() && statusCode == 200 && response.body() != null) {

                            // The body must be a JSON object with a numeric status; a status other
                            // than 200, 400 or 401 reaches no listener method.
                            int responseStatus = response.body().getAsJsonObject().get("status").getAsInt();

                            if (responseStatus == 200) {
                                listener.onSuccess(response.body().getAsJsonObject().get("result").getAsJsonArray().toString(), response.raw().request().url().toString());
                            }

                            else if (responseStatus == 400) {
                                listener.onBadRequest(TextFormatter.format(response.body().getAsJsonObject().get("result").toString()));
                            }

                            else if (responseStatus == 401) {
                                handleUnauthorized();
                            }

                        } else {
                            listener.onError(TextFormatter.format(response.message()));
                        }
                    }
                });
    }

    private void handleUnauthorized() {

    }

}
