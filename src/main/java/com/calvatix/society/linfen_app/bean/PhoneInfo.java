/*
 * Read-only holder of a described phone number, filled from JSON.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One number of a ServicePhone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneInfo {
    private String describe;
    /**
     * The JSON key is the all-lower-case phonenumber, matching this name.
     */
    private String phonenumber;

    public String getDescribe() {
        return describe;
    }

    public String getPhonenumber() {
        return phonenumber;
    }
}
