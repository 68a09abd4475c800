/*
 * Describes one payment record for a person: the amount paid, the year, the insurance type, and
 * subsidies at province, city, county, town and village level, along with a total and a subsidy
 * amount. Each property is a plain field behind a getter and setter, and none is computed from the
 * others. Unknown JSON properties are ignored during deserialization.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecord {

    /**
     * id and payYear are primitive longs, so when absent they stay 0 rather than null.
     */
    private long id;

    private String idNumber;

    private String userName;

    private BigDecimal payMoney;

    private long payYear;

    private String insuranceType;

    /**
     * The five subsidy levels are BigDecimal and default to null, so summing them requires a null
     * check on each.
     */
    private BigDecimal subsidyProvince;

    private BigDecimal subsidyCity;

    private BigDecimal subsidyCounty;

    private BigDecimal subsidyVillage;

    private BigDecimal subsidyTown;

    /**
     * totalMoney and subsidyAmount are stored as given; nothing here checks that they match
     * payMoney plus the subsidy levels.
     */
    private BigDecimal totalMoney;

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

    public BigDecimal getSubsidyAmount() {
        return subsidyAmount;
    }

    public void setSubsidyAmount(BigDecimal subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public BigDecimal getSubsidyTown() {
        return subsidyTown;
    }

    public void setSubsidyTown(BigDecimal subsidyTown) {
        this.subsidyTown = subsidyTown;
    }
}
