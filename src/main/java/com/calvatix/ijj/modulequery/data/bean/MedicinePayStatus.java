/*
 * Holds a yearly payment status summary: a balance, the pay year, a status code and its display
 * status, and running totals of years paid and money paid. It is a plain data holder, and no field
 * is derived from another.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicinePayStatus {

    /**
     * Balance is kept as a String here, unlike the BigDecimal total, so any arithmetic on it needs
     * parsing first.
     */
    private String balance;

    /**
     * A boxed Integer, so an absent year stays null.
     */
    private Integer payYear;

    private String payStatus;

    private String payViewStatus;

    private Integer payYearTotal;

    private BigDecimal payMoneyTotal;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Integer getPayYear() {
        return payYear;
    }

    public void setPayYear(Integer payYear) {
        this.payYear = payYear;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayViewStatus() {
        return payViewStatus;
    }

    public void setPayViewStatus(String payViewStatus) {
        this.payViewStatus = payViewStatus;
    }

    public Integer getPayYearTotal() {
        return payYearTotal;
    }

    public void setPayYearTotal(Integer payYearTotal) {
        this.payYearTotal = payYearTotal;
    }

    public BigDecimal getPayMoneyTotal() {
        return payMoneyTotal;
    }

    public void setPayMoneyTotal(BigDecimal payMoneyTotal) {
        this.payMoneyTotal = payMoneyTotal;
    }
}
