/*
 * Holds one staff payment entry: the year and month as a single string, plus the user and unit
 * amounts as BigDecimal. Unlike the other beans, it has no ignoreUnknown annotation, so whether
 * extra JSON fields are tolerated depends on the mapper's settings.
 */
package com.calvatix.ijj.modulequery.data.bean;

import java.math.BigDecimal;

public class StaffPayRecord {

    //付款年月
    private String payYearMonth;

    //个人缴费
    private BigDecimal userPayMoney;

    //单位缴费
    private BigDecimal unitPayMoney;

    public String getPayYearMonth() {
        return payYearMonth;
    }

    public void setPayYearMonth(String payYearMonth) {
        this.payYearMonth = payYearMonth;
    }

    public BigDecimal getUserPayMoney() {
        return userPayMoney;
    }

    public void setUserPayMoney(BigDecimal userPayMoney) {
        this.userPayMoney = userPayMoney;
    }

    public BigDecimal getUnitPayMoney() {
        return unitPayMoney;
    }

    public void setUnitPayMoney(BigDecimal unitPayMoney) {
        this.unitPayMoney = unitPayMoney;
    }
}
