package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One payable insurance type under a PayInsuranceCategory; the id selects its pay grades.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInsuranceType {
    private Long id;
    private String insuranceType;
    private String insuranceName;

    public Long getId() {
        return id;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceName() {
        return insuranceName;
    }
}
