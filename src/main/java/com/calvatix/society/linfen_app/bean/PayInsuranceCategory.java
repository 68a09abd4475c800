/*
 * Groups payable insurance types under one category name; sub holds the PayInsuranceType entries,
 * which stays null if the JSON omits it, and unknown JSON properties are ignored.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInsuranceCategory {
    private String insuranceCateGory;
    private ArrayList<PayInsuranceType> sub;

    public String getInsuranceCateGory() {
        return insuranceCateGory;
    }

    public void setInsuranceCateGory(String insuranceCateGory) {
        this.insuranceCateGory = insuranceCateGory;
    }

    public ArrayList<PayInsuranceType> getSub() {
        return sub;
    }

    public void setSub(ArrayList<PayInsuranceType> sub) {
        this.sub = sub;
    }
}
