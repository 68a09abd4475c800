/*
 * Carries one grant payment record: its amount, split into basic and personal parts, plus the
 * year, month and time it was granted. The ids are boxed but exposed and set as primitive longs,
 * while amounts stay BigDecimal and are null when absent.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrantRecord {

    /**
     * The field is a boxed Long, so an unset id is null internally; because getId turns that into
     * 0, callers can't tell an unset id from a real 0.
     */
    private Long id;

    private Long userId;

    private BigDecimal grantMoney;

    /**
     * These are primitive ints, so a missing year or month stays 0 rather than null, and 0 here
     * means either an unset value or a literal 0.
     */
    private int grantYear;

    private int grantMonth;

    private String grantTime;

    private BigDecimal grantBasicMoney;

    private BigDecimal grantPersonalMoney;

    private String insuranceType;

    /**
     * Unboxes the Long field, so this returns 0 when id was never set or arrived as null.
     */
    public long getId() {
        return id == null ? 0L : id;
    }

    /**
     * Because this takes a primitive long, id can't become null through it, so the null branch in
     * getId covers only a field that was never set.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Same unboxing as getId: a null userId returns 0 here rather than null.
     */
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
