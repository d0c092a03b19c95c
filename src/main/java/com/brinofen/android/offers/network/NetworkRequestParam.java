/*
 * An immutable name and value pair. NetworkClient URL-encodes both, sends a null value as an empty
 * one, and fails on a null name.
 */
package com.brinofen.android.offers.network;

/**
 * One name and value sent with a request.
 */
public class NetworkRequestParam {
    private final String name;
    private final String value;

    public NetworkRequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
