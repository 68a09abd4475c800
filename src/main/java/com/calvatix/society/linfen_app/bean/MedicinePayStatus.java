/*
 * Reports a medical insurance payment state bound from JSON: the current balance, the payment
 * year, whether payment is open this year with its display label, and the running totals of years
 * paid and money paid. Unknown JSON properties are skipped, and fields the server leaves out stay
 * null.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicinePayStatus {
    /**
     * 当前账户余额
     */
    private String balance;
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
     * balance is kept as a String and returned exactly as received, so any arithmetic needs
     * parsing first.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Year counts are boxed Integer and can be null, so check before unboxing.
     */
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

    /**
     * payMoneyTotal is a BigDecimal, so it keeps exact decimal amounts, unlike the String balance.
     */
    public BigDecimal getPayMoneyTotal() {
        return payMoneyTotal;
    }

    public void setPayMoneyTotal(BigDecimal payMoneyTotal) {
        this.payMoneyTotal = payMoneyTotal;
    }
}
