/*
 * Carries three independent groups of String fields read from JSON: the medical payment group
 * (money, status, year), the basic group with basicCertification added, and the medicalProgress
 * status, code and time. Jackson builds it with the implicit no-argument constructor and fills it
 * through the setters. Nothing in the class links one group to another or checks any value.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * With ignoreUnknown = true, extra keys in the payload are dropped silently, so a key spelt
 * differently on either side leaves its field null instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCardInfo {
    /**
     *  医疗缴费金额：medicalMoney medicalPayStatus 缴费状态 medicalPayYear 缴费年度
     *  养老 ：basicMoney      basicPayStatus     basicPayYear
     */

    /**
     * 医疗缴费金额
     */
    private String medicalMoney;
    /**
     * Amounts, statuses and years are all Strings, so values pass through exactly as received,
     * with no numeric or date parsing; an absent key leaves null, not zero or an empty string.
     */
    private String medicalPayStatus;
    private String medicalPayYear;

    /**
     * 基本养老参保证明
     */
    private String basicCertification;
    /**
     * 基本养老缴费金额
     */
    private String basicMoney;
    /**
     * The basic group follows the same rules as the medical one, and basicCertification is set and
     * read on its own, independent of the pay status.
     */
    private String basicPayStatus;
    private String basicPayYear;

    /**
     * 医疗待遇申请
     */
    private String medicalProgressStatus;
    /**
     * Code and time of the progress group are raw strings too; nothing here checks that the code
     * agrees with medicalProgressStatus.
     */
    private String medicalProgressCode;
    private String medicalProgressTime;

    public String getMedicalMoney() {
        return medicalMoney;
    }

    public void setMedicalMoney(String medicalMoney) {
        this.medicalMoney = medicalMoney;
    }

    public String getBasicMoney() {
        return basicMoney;
    }

    public void setBasicMoney(String basicMoney) {
        this.basicMoney = basicMoney;
    }

    public String getMedicalPayYear() {
        return medicalPayYear;
    }

    public void setMedicalPayYear(String medicalPayYear) {
        this.medicalPayYear = medicalPayYear;
    }

    public String getMedicalPayStatus() {
        return medicalPayStatus;
    }

    public void setMedicalPayStatus(String medicalPayStatus) {
        this.medicalPayStatus = medicalPayStatus;
    }

    public String getBasicCertification() {
        return basicCertification;
    }

    public void setBasicCertification(String basicCertification) {
        this.basicCertification = basicCertification;
    }

    public String getBasicPayStatus() {
        return basicPayStatus;
    }

    public void setBasicPayStatus(String basicPayStatus) {
        this.basicPayStatus = basicPayStatus;
    }

    public String getBasicPayYear() {
        return basicPayYear;
    }

    public void setBasicPayYear(String basicPayYear) {
        this.basicPayYear = basicPayYear;
    }

    public String getMedicalProgressStatus() {
        return medicalProgressStatus;
    }

    public void setMedicalProgressStatus(String medicalProgressStatus) {
        this.medicalProgressStatus = medicalProgressStatus;
    }

    public String getMedicalProgressCode() {
        return medicalProgressCode;
    }

    public void setMedicalProgressCode(String medicalProgressCode) {
        this.medicalProgressCode = medicalProgressCode;
    }

    public String getMedicalProgressTime() {
        return medicalProgressTime;
    }

    public void setMedicalProgressTime(String medicalProgressTime) {
        this.medicalProgressTime = medicalProgressTime;
    }
}
