/*
 * Holder of the user's extra profile, filled from JSON; the four contact fields have setters,
 * while sex and birth date have getters only and change only when a new copy is parsed.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's additional profile: nation, postal code, address, contact phone, sex and birth date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAppendInfo {
    /**
     * Every value is kept as text as the server sent it; nothing here checks or parses a format,
     * so that is left to the screens that fill these fields.
     */
    private String national;
    private String postalCode;
    private String correspondenceAddress;
    private String contactPhone;
    private String userSex;
    private String birthDate;

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCorrespondenceAddress() {
        return correspondenceAddress;
    }

    public void setCorrespondenceAddress(String correspondenceAddress) {
        this.correspondenceAddress = correspondenceAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
