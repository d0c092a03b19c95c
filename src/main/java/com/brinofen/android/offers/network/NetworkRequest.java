/*
 * Pairs the address with its params for NetworkClient.execute. The list is kept as passed, not
 * copied, so a null list or later changes to it reach the request.
 */
package com.brinofen.android.offers.network;

import java.util.List;

/**
 * An address and the params posted to it. With no params the address is fetched as it is.
 */
public class NetworkRequest {
    private final String url;
    private final List<NetworkRequestParam> params;

    public NetworkRequest(String url, List<NetworkRequestParam> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public List<NetworkRequestParam> getParams() {
        return params;
    }
}
