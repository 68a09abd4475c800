/*
 * Jackson fills both fields through the setters and skips unknown JSON fields. The grant count and
 * the total amount arrive and stay as strings, so any arithmetic or formatting is left to whoever
 * reads the bean.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Pension grant totals (GET api/grant/getGrantSummary): how many grants and their total amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrantSummary {
    private String grantNumber;
    private String grantMoneyTotal;

    public String getGrantNumber() {
        return grantNumber;
    }

    public void setGrantNumber(String grantNumber) {
        this.grantNumber = grantNumber;
    }

    public String getGrantMoneyTotal() {
        return grantMoneyTotal;
    }

    public void setGrantMoneyTotal(String grantMoneyTotal) {
        this.grantMoneyTotal = grantMoneyTotal;
    }
}
