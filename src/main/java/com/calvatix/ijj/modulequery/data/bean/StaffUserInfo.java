/*
 * Unlike the other query beans, months paid is an Integer and the balance a BigDecimal, so Jackson
 * parses them as numbers. Each stays null when its field is missing from the reply, and readers
 * must allow for that.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * An urban employee's state for one insurance type (GET api/getCzZgUserInfo): employer, pay state,
 * months paid and account balance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffUserInfo {
    private String unitName;
    private String payViewStatus;
    private Integer payMonthTotal;
    /**
     * A BigDecimal keeps the balance exact instead of rounding it the way a double would.
     */
    private BigDecimal balance;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPayViewStatus() {
        return payViewStatus;
    }

    public void setPayViewStatus(String payViewStatus) {
        this.payViewStatus = payViewStatus;
    }

    public Integer getPayMonthTotal() {
        return payMonthTotal;
    }

    public void setPayMonthTotal(Integer payMonthTotal) {
        this.payMonthTotal = payMonthTotal;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
