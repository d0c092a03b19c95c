/*
 * Top of the Jackson mapping for a Distance Matrix answer: rows hold elements and each element
 * holds a duration, with all other keys ignored.
 */
package com.brinofen.android.offers.googleapis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Google's Distance Matrix answer: one row per origin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistanceMatrix {
    /**
     * Starts empty, so an answer without rows maps to no rows.
     */
    @JsonProperty("rows")
    private List<Row> rows = new ArrayList<>();

    @JsonProperty("rows")
    public List<Row> getRows() {
        return rows;
    }

    @JsonProperty("rows")
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }
}
