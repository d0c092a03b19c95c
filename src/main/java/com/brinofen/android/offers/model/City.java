/*
 * City record that is both bound from JSON and persisted through Sugar ORM as a SugarRecord, with
 * a name and a centre coordinate. Null fields are left out when it is serialized. The centre is
 * turned into an android Location on demand to measure the distance, in metres, to another
 * location; these helpers carry JsonIgnore so they never become JSON properties.
 */
package com.brinofen.android.offers.model;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.orm.SugarRecord;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class City extends SugarRecord<City> {
    @JsonProperty("city_name")
    private String cityName;
    /**
     * Boxed Double so a missing centre stays null; getDistanceWithOtherLocation relies on that to
     * detect it.
     */
    @JsonProperty("city_center_lat")
    private Double cityCenterLat;
    @JsonProperty("city_center_lon")
    private Double cityCenterLon;

    @JsonProperty("city_name")
    public String getCityName() {
        return cityName;
    }

    @JsonProperty("city_name")
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @JsonProperty("city_center_lat")
    public Double getCityCenterLat() {
        return cityCenterLat;
    }

    @JsonProperty("city_center_lat")
    public void setCityCenterLat(Double cityCenterLat) {
        this.cityCenterLat = cityCenterLat;
    }

    @JsonProperty("city_center_lon")
    public Double getCityCenterLon() {
        return cityCenterLon;
    }

    @JsonProperty("city_center_lon")
    public void setCityCenterLon(Double cityCenterLon) {
        this.cityCenterLon = cityCenterLon;
    }


    /* city transient methods*/
    @JsonIgnore
    private Location getLocation(){
        Location cityLocation = new Location("");
        // setLatitude and setLongitude take primitive doubles, so both coordinates must be set;
        // getDistanceWithOtherLocation checks them first.
        cityLocation.setLatitude(this.cityCenterLat);
        cityLocation.setLongitude(this.cityCenterLon);

        return cityLocation;
    }

    @JsonIgnore
    public float getDistanceWithOtherLocation(Location location){
        if(location == null) return 0f;
        // A city without a centre has no known distance, so it is never the nearest.
        if(cityCenterLat == null || cityCenterLon == null) return Float.MAX_VALUE;

        Location city = this.getLocation();
        // distanceTo returns metres as a float; for example, two points 0.01 degrees of latitude
        // apart give roughly 1112 m.
        return city.distanceTo(location);
    }
}
