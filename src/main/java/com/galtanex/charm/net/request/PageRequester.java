package com.galtanex.charm.net.request;

import c.c.c.j;

import com.galtanex.charm.CharmApp;
import com.galtanex.charm.api.ApiClient;
import com.galtanex.charm.api.ApiService;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.util.TextFormatter;

import f.b_2;
import f.d_2;
import f.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page requests and routes each reply to a single RequestListener callback.
 */
public class PageRequester {

    private static PageRequester instance;

    private PageRequester() {
    }

    /**
     * Created on first call and reused afterwards.
     */
    public static PageRequester getInstance() {

        if (instance == null) {
            instance = new PageRequester();
        }

        return instance;
    }

    public void request(String url, Map<String, String> queryMap, RequestListener requestListener) {

        // Captured by the anonymous callback below, which can only refer to final variables.
        final RequestListener listener = requestListener;

        ApiService apiService = ApiClient.getRetrofit().d(ApiService.class);

        Map<String, String> headersMap = new HashMap<String, String>();
        // Every request carries the app version as a header.
        headersMap.put("app_version", CharmApp.getInstance().getAppVersion());

        apiService.getPage(url, queryMap, headersMap)
                .F(new d_2<j>() {

                    @Override
                    public void a(b_2<j> call, Throwable t) {
                        listener.onError(TextFormatter.format(t.getMessage()));
                    }

                    @Override
                    public void b(b_2<j> call, l<j> response) {

                        int statusCode = response.b();

                        // Only a successful HTTP 200 reply with a body reaches the status check
                        // below; anything else goes to onError.
                        if (response.d() && statusCode == 200 && response.a() != null) {

                            // Routing depends on the "status" field inside the body, not on the
                            // HTTP code.
                            int responseStatus = response.a().e().q("status").a();

                            if (responseStatus == 200) {
                                listener.onSuccess(response.a().e().q("result").c().toString(), response.f().w().h().h());
                            }

                            else if (responseStatus == 400) {
                                listener.onBadRequest(TextFormatter.format(response.a().e().q("result").toString()));
                            }

                            else if (responseStatus == 401) {
                                // A 401 calls no listener method, and neither does any status
                                // other than 200, 400 or 401.
                                handleUnauthorized();
                            }

                        } else {
                            listener.onError(TextFormatter.format(response.e()));
                        }
                    }
                });
    }

    private void handleUnauthorized() {

    }

}
