package com.brinofen.android.offers.network;

/**
 * Answers of NetworkClient.execute, delivered on the main thread with the caller's call id.
 */
public interface NetworkResponseListener {
    /**
     * The server answered; response is its body.
     */
    void onSuccess(int callid, String response);

    /**
     * The server answered with an error status.
     */
    void onProtocolError(int callId, String msg);

    /**
     * The server could not be reached, or did not answer in time.
     */
    void onCommunicationError(int callId, String msg);
}
