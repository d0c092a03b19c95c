/*
 * Holds a popup's title and description as Jackson maps them; it arrives inside
 * PopupTitleDescriptionData.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Title and description of a popup that the server words.
 */
public class PopupTitleDescription {
    @JsonProperty("title")
    private String title;
    /**
     * Either field is null when its key is missing, so a popup built from them needs a check or a
     * fallback.
     */
    @JsonProperty("description")
    private String description;

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }
}
