/*
 * Binds a geolocation reply with geoplugin_ prefixed keys, exposing the city and country name
 * while keeping every other key. Jackson passes each unknown key to setAdditionalProperty while
 * reading, and getAdditionalProperties writes the map's entries back as top-level keys, so a round
 * trip keeps fields this class does not name.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class GeoPluginResponse {

    @JsonProperty("geoplugin_city")
    private String geopluginCity;
    @JsonProperty("geoplugin_countryName")
    private String geopluginCountryName;

    /**
     * JsonIgnore keeps the map itself from appearing as a key named additionalProperties; its
     * entries are written through the any-getter instead.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The geopluginCity
     */
    @JsonProperty("geoplugin_city")
    public String getCity() {
        return geopluginCity;
    }

    /**
     * @param geopluginCity The geoplugin_city
     */
    @JsonProperty("geoplugin_city")
    public void setCity(String geopluginCity) {
        this.geopluginCity = geopluginCity;
    }

    /**
     * @return The geopluginCountryName
     */
    @JsonProperty("geoplugin_countryName")
    public String getCountryName() {
        return geopluginCountryName;
    }

    /**
     * @param geopluginCountryName The geoplugin_countryName
     */
    @JsonProperty("geoplugin_countryName")
    public void setCountryName(String geopluginCountryName) {
        this.geopluginCountryName = geopluginCountryName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated unknown key overwrites the earlier value, since HashMap.put keeps one value
        // per name.
        this.additionalProperties.put(name, value);
    }
}
