/*
 * Holds one Distance Matrix element as Jackson maps it, keeping only its duration.
 */
package com.brinofen.android.offers.googleapis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One origin and destination pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Element {
    /**
     * Null when the element has no duration key, so check it before calling
     * getDuration().getValue().
     */
    @JsonProperty("duration")
    private Duration duration;

    @JsonProperty("duration")
    public Duration getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
