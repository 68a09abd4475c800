/*
 * Carries one payout record as bound from JSON: the ids linking the payout to bank and person
 * rows, the payee and account details, the amount, a send flag with its failure reason, town and
 * village, a project mark and the payout time. It also holds a payout year and month and a split
 * into basic and personal-account pension. It can be filled in three ways: by JSON binding, by
 * setters, or by the 15-argument constructor, which leaves the last four fields at their defaults.
 * toString joins only the time and the amount.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * Unknown JSON properties are ignored, so new server fields do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrantBean {

    /**
     * 领取信息\实发信息表id
     */
    private String allocatedId;
    /**
     * 银行表id
     */
    private String bankId;
    /**
     * 参保人表id
     */
    private String personId;
    /**
     * 档案号
     */
    private String fileNumber;
    /**
     * 领取人
     */
    private String userName;
    /**
     * 领取金额
     */
    private Double money;
    /**
     * 送款账号
     */
    private String backAccount;
    /**
     * 发送标识
     */
    private Integer payMark;
    /**
     * 失败原因
     */
    private String failureReason;
    /**
     * 账户名
     */
    private String accountName;
    /**
     * 账号性质
     */
    private String accountNature;
    /**
     * 镇
     */
    private String towns;
    /**
     * 村
     */
    private String villagers;
    /**
     * 款项标志
     */
    private String projectMark;
    /**
     * 领取时间
     */
    private String provideTime;
    /**
     * 领取年
     */
    private long grantYear;

    /**
     * 领取月
     */
    private long grantMonth;

    /**
     * 基础养老金
     */
    private BigDecimal basicPension;

    /**
     * 个人账户养老金
     */
    private BigDecimal personalPension;

    /**
     * The empty constructor lets JSON binding create the object before filling the fields through
     * setters.
     */
    public GrantBean() {
    }

    /**
     * Sets 15 fields in the order listed, but grantYear and grantMonth stay 0 and basicPension and
     * personalPension stay null; callers that need those must set them afterwards.
     */
    public GrantBean(String allocatedId, String bankId, String personId, String fileNumber, String userName, Double money, String backAccount, Integer payMark, String failureReason, String accountName, String accountNature, String towns, String villagers, String projectMark, String provideTime) {
        this.allocatedId = allocatedId;
        this.bankId = bankId;
        this.personId = personId;
        this.fileNumber = fileNumber;
        this.userName = userName;
        this.money = money;
        this.backAccount = backAccount;
        this.payMark = payMark;
        this.failureReason = failureReason;
        this.accountName = accountName;
        this.accountNature = accountNature;
        this.towns = towns;
        this.villagers = villagers;
        this.projectMark = projectMark;
        this.provideTime = provideTime;
    }

    public String getAllocatedId() {
        return allocatedId;
    }

    public void setAllocatedId(String allocatedId) {
        this.allocatedId = allocatedId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * money is a boxed Double and can be null when absent, so unboxing it without a check throws;
     * it is also binary floating point, unlike the BigDecimal pension parts.
     */
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getBackAccount() {
        return backAccount;
    }

    public void setBackAccount(String backAccount) {
        this.backAccount = backAccount;
    }

    /**
     * payMark is a boxed Integer and stays null when not sent, so compare it with equals or check
     * for null before unboxing.
     */
    public Integer getPayMark() {
        return payMark;
    }

    public void setPayMark(Integer payMark) {
        this.payMark = payMark;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNature() {
        return accountNature;
    }

    public void setAccountNature(String accountNature) {
        this.accountNature = accountNature;
    }

    public String getTowns() {
        return towns;
    }

    public void setTowns(String towns) {
        this.towns = towns;
    }

    public String getVillagers() {
        return villagers;
    }

    public void setVillagers(String villagers) {
        this.villagers = villagers;
    }

    public String getProjectMark() {
        return projectMark;
    }

    public void setProjectMark(String projectMark) {
        this.projectMark = projectMark;
    }

    public String getProvideTime() {
        return provideTime;
    }

    public void setProvideTime(String provideTime) {
        this.provideTime = provideTime;
    }

    /**
     * grantYear and grantMonth are primitive longs, so an absent value reads as 0, never null.
     */
    public long getGrantYear() {
        return grantYear;
    }

    public void setGrantYear(long grantYear) {
        this.grantYear = grantYear;
    }

    public long getGrantMonth() {
        return grantMonth;
    }

    public void setGrantMonth(long grantMonth) {
        this.grantMonth = grantMonth;
    }

    /**
     * The two pension parts are BigDecimal and null until set; this class does not check that they
     * add up to money.
     */
    public BigDecimal getBasicPension() {
        return basicPension;
    }

    public void setBasicPension(BigDecimal basicPension) {
        this.basicPension = basicPension;
    }

    public BigDecimal getPersonalPension() {
        return personalPension;
    }

    public void setPersonalPension(BigDecimal personalPension) {
        this.personalPension = personalPension;
    }

    /**
     * Concatenates provideTime, the literal 领取 and money, so provideTime "X" with money 120.5
     * gives "X领取120.5", and a missing part prints as "null".
     */
    @Override
    public String toString() {
        return provideTime + "领取" + money;
    }
}
