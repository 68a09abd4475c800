/*
 * Reports a user's current payment state bound from JSON: the balance, the payment cycle in
 * months, the payment year, whether payment is open this year with its display label, the totals
 * of years and money paid, the pay grade, and the device binding status for this login. Unknown
 * JSON properties are ignored, and fields the server leaves out stay null.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayStatus {
    /**
     * 当前账户余额
     */
    private BigDecimal balance;
    /**
     * 缴费周期月份
     */
    private Integer payMonthTotal;
    /**
     * 缴费年限
     */
    private Integer payYear;
    /**
     * 当年是否可以缴费
     * 0-不可以
     */
    private String payStatus;
    /**
     * 缴费的显示状态
     * 已缴纳，立即缴费
     */
    private String payViewStatus;
    /**
     * 累计缴费年限
     */
    private Integer payYearTotal;
    /**
     * 累计缴费金额
     */
    private BigDecimal payMoneyTotal;
    /**
     * 缴费档次
     */
    private String userLevel;
    /**
     * 当前登录设备绑定状态
     */
    private String userDeviceBindStatus;

    /**
     * The balance is a BigDecimal, so it keeps exact decimal amounts.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * The month and year counts are boxed Integer and can be null, so unboxing them without a
     * check throws.
     */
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

    /**
     * payStatus is a String code, so compare it with equals, for example
     * "0".equals(getPayStatus()), which also handles null.
     */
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

    /**
     * The binding status is passed through as text, with no check on its values.
     */
    public String getUserDeviceBindStatus() {
        return userDeviceBindStatus;
    }

    public void setUserDeviceBindStatus(String userDeviceBindStatus) {
        this.userDeviceBindStatus = userDeviceBindStatus;
    }
}
