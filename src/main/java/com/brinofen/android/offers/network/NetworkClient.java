/*
 * Runs one HTTP exchange per call to execute, each on a new thread with its own connection. The
 * outcome goes to a NetworkResponseListener through a Handler on the main looper, tagged with the
 * caller's callId so one listener can tell several calls apart. encode builds the request body
 * from the params. The package-visible open and read are shared with WebClient. Calls share no
 * state beyond the timeout constant, so several may run at once and answer in any order.
 */
package com.brinofen.android.offers.network;

import android.os.Handler;
import android.os.Looper;

import com.brinofen.android.offers.network.data.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a request on its own thread and answers its listener on the main thread. Params are
 * posted form-encoded; a request without params is a plain GET. An answer that the listener can't
 * read as JSON is reported as a protocol error.
 */
public class NetworkClient {
    /**
     * Applies separately to connecting and to each read, in milliseconds, so 20000 gives 20
     * seconds for each phase.
     */
    private static final int TIMEOUT_MILLIS = 20000;

    public static void execute(final int callId, final NetworkRequest request, final NetworkResponseListener listener) {
        // Created on the calling thread but bound to the main looper, so every post below runs on
        // the main thread whichever thread called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    HttpURLConnection connection = open(request.getUrl());
                    String form = encode(request.getParams());
                    // Only a non-empty body turns on output, which makes HttpURLConnection send
                    // POST. With no params the default GET stays.
                    if (form.length() > 0) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    // From status 400 up, getInputStream would throw and the body is on the error
                    // stream. The error stream may be null, which gives an empty body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any IOException ends the call here with no status, including a
                            // refused connection or a timeout. String.valueOf passes the text
                            // "null" when the exception has no message.
                            listener.onCommunicationError(callId, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                final boolean ok = status < 400;
                // Error answers carry the status before the body. For example, status 503 with
                // body "down" gives "HTTP 503 down", and a 404 with no body gives "HTTP 404 ".
                final String answer = ok ? body : "HTTP " + status + " " + body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // onSuccess may throw UnreadableJsonException while parsing. In that
                            // case the same text then goes to onProtocolError, after whatever
                            // onSuccess did before it threw.
                            try {
                                listener.onSuccess(callId, answer);
                            } catch (JsonUtil.UnreadableJsonException e) {
                                listener.onProtocolError(callId, answer);
                            }
                        } else {
                            listener.onProtocolError(callId, answer);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A connection to the address with the client's timeouts.
     */
    static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet, so the timeouts set next apply to the connect that
        // getOutputStream or getResponseCode makes later.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    private static String encode(List<NetworkRequestParam> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NetworkRequestParam param : params) {
                // An ampersand goes before every pair except the first. For example, a=1 and b="x
                // y" give "a=1&b=x+y", because URLEncoder writes a space as a plus sign.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are encoded as UTF-8. A null value is sent as empty, giving
                // "name=", while a null name makes URLEncoder throw NullPointerException.
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    /**
     * Reads to the end in 4096-byte chunks, closes the stream, and decodes all the bytes at once
     * as UTF-8. A multi-byte character split across two chunks is therefore decoded whole.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
