/*
 * Maps a Distance Matrix duration object through Jackson, keeping only text and value.
 */
package com.brinofen.android.offers.googleapis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A drive time: its text (e.g. "12 mins") and its value in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Duration {
    @JsonProperty("text")
    private String text;
    /**
     * A primitive, so an element without a value key leaves 0 seconds; for example, 720 goes with
     * the text "12 mins".
     */
    @JsonProperty("value")
    private long value;

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("value")
    public long getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(long value) {
        this.value = value;
    }
}
