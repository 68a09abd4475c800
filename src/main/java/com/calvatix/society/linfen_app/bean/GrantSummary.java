package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Grant totals for the query screen: the number of payouts and their sum.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrantSummary {
    private String grantMoneyTotal;
    private String grantNumber;

    public String getGrantMoneyTotal() {
        return grantMoneyTotal;
    }

    public String getGrantNumber() {
        return grantNumber;
    }
}
