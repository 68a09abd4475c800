/*
 * Holds a payment status summary for a user: account balance, months and years paid, total money
 * paid, the current pay year and its status codes, plus a user level and a device binding status.
 * Values are stored as received and none is derived from another, while unknown JSON properties
 * are skipped.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayStatus {

    /**
     * 账户余额
     */
    private BigDecimal balance;

    /**
     * The counts are boxed Integers, so a missing count stays null, which is distinct from a real
     * zero.
     */
    private Integer payMonthTotal;

    private String userLevel;

    private Integer payYear;

    /**
     * payStatus and payViewStatus are separate strings, and nothing here keeps the view status
     * consistent with the status code.
     */
    private String payStatus;

    private String payViewStatus;

    private Integer payYearTotal;

    private BigDecimal payMoneyTotal;

    /**
     * The device binding status is a free string with no checked set of values.
     */
    private String userDeviceBindStatus;

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public Integer getPayMonthTotal() {
        return payMonthTotal;
    }

    public void setPayMonthTotal(Integer payMonthTotal) {
        this.payMonthTotal = payMonthTotal;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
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

    public String getUserDeviceBindStatus() {
        return userDeviceBindStatus;
    }

    public void setUserDeviceBindStatus(String userDeviceBindStatus) {
        this.userDeviceBindStatus = userDeviceBindStatus;
    }
}
