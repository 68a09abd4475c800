/*
 * Implements Serializable so that the whole object can be put into an Intent extra. Jackson fills
 * the two string fields through the setters, and JSON fields other than these two are skipped
 * instead of failing the parse.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One insurance sub-type of a category (GET api/pay/getInsuranceItem/{id}); handed to QueryPayActivity
 * as "insuranceCategory".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceCategory implements Serializable {
    private String insuranceType;
    private String insuranceName;

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }
}
