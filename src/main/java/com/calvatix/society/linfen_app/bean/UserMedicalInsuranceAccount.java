package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The user's medical-insurance account address; userAttribute "学生" means the school is part of it.
 * Serializable, as it is passed in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMedicalInsuranceAccount implements Serializable {
    private String userAttribute;
    private String city;
    private String area;
    private String community;
    private String street;
    private String school;

    public String getUserAttribute() {
        return userAttribute;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getCommunity() {
        return community;
    }

    public String getStreet() {
        return street;
    }

    public String getSchool() {
        return school;
    }
}
