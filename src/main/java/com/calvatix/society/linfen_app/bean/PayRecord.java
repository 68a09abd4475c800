/*
 * Holds one payment record as bound from JSON: a record id, the payer's id number and name, the
 * amount and payment year, an insurance type, subsidies from province, city, county and village, a
 * total and a subsidy sum. Unknown JSON properties are skipped, and no field is derived or checked
 * here.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecord {
    /**
     * id and payYear are primitive longs, so a missing value reads as 0 rather than null.
     */
    private long id;
    private String idNumber;
    private String userName;
    private BigDecimal payMoney;
    private long payYear;
    private String insuranceType;

    /**
     * Each subsidy is a BigDecimal left null when absent, so null-check before adding them up.
     */
    private BigDecimal subsidyProvince;
    private BigDecimal subsidyCity;
    private BigDecimal subsidyCounty;
    private BigDecimal subsidyVillage;
    // 总金额
    private BigDecimal totalMoney;
    // 补贴金额
    private BigDecimal subsidyAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * payMoney and totalMoney are separate fields; nothing here computes one from the other.
     */
    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public long getPayYear() {
        return payYear;
    }

    public void setPayYear(long payYear) {
        this.payYear = payYear;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public BigDecimal getSubsidyProvince() {
        return subsidyProvince;
    }

    public void setSubsidyProvince(BigDecimal subsidyProvince) {
        this.subsidyProvince = subsidyProvince;
    }

    public BigDecimal getSubsidyCity() {
        return subsidyCity;
    }

    public void setSubsidyCity(BigDecimal subsidyCity) {
        this.subsidyCity = subsidyCity;
    }

    public BigDecimal getSubsidyCounty() {
        return subsidyCounty;
    }

    public void setSubsidyCounty(BigDecimal subsidyCounty) {
        this.subsidyCounty = subsidyCounty;
    }

    public BigDecimal getSubsidyVillage() {
        return subsidyVillage;
    }

    public void setSubsidyVillage(BigDecimal subsidyVillage) {
        this.subsidyVillage = subsidyVillage;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * subsidyAmount is stored as received and is not checked against the four subsidy fields
     * above.
     */
    public BigDecimal getSubsidyAmount() {
        return subsidyAmount;
    }

    public void setSubsidyAmount(BigDecimal subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }
}
