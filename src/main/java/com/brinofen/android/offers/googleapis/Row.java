/*
 * Holds one Distance Matrix row as Jackson maps it, keeping only its list of elements.
 */
package com.brinofen.android.offers.googleapis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One origin's row: one element per destination.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Row {
    /**
     * Empty by default; element i pairs this row's origin with the request's i-th destination.
     */
    @JsonProperty("elements")
    private List<Element> elements = new ArrayList<>();

    @JsonProperty("elements")
    public List<Element> getElements() {
        return elements;
    }

    @JsonProperty("elements")
    public void setElements(List<Element> elements) {
        this.elements = elements;
    }
}
