/*
 * Shares NetworkClient's open and read, keeps the last body as bytes, and hands out a fresh stream
 * over those bytes on every getResponse call. Each call rereads from the start.
 */
package com.brinofen.android.offers.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches an address in the calling thread; for background tasks.
 */
public class WebClient {
    private byte[] response;

    public void execute(String url) {
        // Cleared first, so a failed fetch never leaves an earlier body in place.
        response = null;
        try {
            HttpURLConnection connection = NetworkClient.open(url);
            // A status of 400 or above leaves response null, the same as a network failure, and
            // its body is not read.
            if (connection.getResponseCode() < 400) {
                response = NetworkClient.read(connection.getInputStream()).getBytes("UTF-8");
            }
            connection.disconnect();
        } catch (IOException e) {
            response = null;
        }
    }

    /**
     * The body of the last fetch, or null when it failed.
     */
    public InputStream getResponse() {
        return response == null ? null : new ByteArrayInputStream(response);
    }
}
