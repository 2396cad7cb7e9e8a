/*
 * Callback contract through which a page request reports success, transport errors or rejected
 * requests.
 */
package com.galtanex.charm.net.listener;

public interface RequestListener {

    public void onSuccess(String response, String url);
    public void onError(String errorText);
    public void onBadRequest(String errorText);

}
