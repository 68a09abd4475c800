/*
 * Mutable holder of a place, filled from JSON or through the setters.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place found by name: province, city and county.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchLocation {
    private String province;
    private String city;
    /**
     * In FeedbackSubmitActivity an empty or null county here means none of the three parts is sent
     * with the service-phone request.
     */
    private String county;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
