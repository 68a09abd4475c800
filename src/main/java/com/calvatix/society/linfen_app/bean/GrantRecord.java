/*
 * Holds one grant entry bound from JSON: its id and user id, the total amount with its basic and
 * personal parts, the year and month, an insurance type and a grant time string. The ids are
 * stored boxed but exposed as primitives, so readers never see null for them.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * Unknown JSON properties are skipped rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrantRecord {
    private Long id;
    private Long userId;
    /**
     * The total and its basic and personal parts are separate BigDecimal values; nothing here
     * keeps them consistent.
     */
    private BigDecimal grantMoney;
    /**
     * Year and month are primitive ints, so missing values read as 0.
     */
    private int grantYear;
    private int grantMonth;
    private String insuranceType;
    private String grantTime;
    private BigDecimal grantBasicMoney;
    private BigDecimal grantPersonalMoney;

    /**
     * id and userId are stored as boxed Long but read back as long, so the getter returns
     * 0 if the value was never set or arrived as null.
     */
    public long getId() {
        return id == null ? 0L : id;
    }

    /**
     * Takes a primitive and boxes it, so a value set here is never null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId == null ? 0L : userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public BigDecimal getGrantMoney() {
        return grantMoney;
    }

    public void setGrantMoney(BigDecimal grantMoney) {
        this.grantMoney = grantMoney;
    }

    public int getGrantYear() {
        return grantYear;
    }

    public void setGrantYear(int grantYear) {
        this.grantYear = grantYear;
    }

    public int getGrantMonth() {
        return grantMonth;
    }

    public void setGrantMonth(int grantMonth) {
        this.grantMonth = grantMonth;
    }

    /**
     * grantTime is free text; no format is checked here.
     */
    public String getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public BigDecimal getGrantBasicMoney() {
        return grantBasicMoney;
    }

    public void setGrantBasicMoney(BigDecimal grantBasicMoney) {
        this.grantBasicMoney = grantBasicMoney;
    }

    public BigDecimal getGrantPersonalMoney() {
        return grantPersonalMoney;
    }

    public void setGrantPersonalMoney(BigDecimal grantPersonalMoney) {
        this.grantPersonalMoney = grantPersonalMoney;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }
}
