/*
 * Gathers one person's identity (idNumber, userName, phoneNumber, token, isDbr) and, under the
 * linghuo, yanglao, yiliao and qiye prefixes, validity, certification, payment and level fields,
 * plus grantMoney. Jackson fills it from JSON through the setters and skips keys it does not know.
 * The prefixes use different subsets: linghuo and yanglao carry all five kinds, yiliao has only
 * validity, pay amount and pay status, and qiye has only validity and certification status.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBaseInfo {

    private String idNumber;
    /**
     * JSON keys come from the get/set names with the leading capital lowered, so
     * setLinghuo_CertificationStatus reads the key linghuo_CertificationStatus; renaming a method
     * changes the key it binds to.
     */
    private String linghuo_CertificationStatus;
    private String yanglao_CertificationStatus;
    /**
     * Primitive float: a key missing from the JSON leaves 0.0, the same as a real zero amount, and
     * float keeps about seven significant digits, so 12345.67 is held as 12345.669921875.
     */
    private float linghuo_payMoney;
    private float yanglao_payMoney;
    private String yanglao_userLevel;
    /**
     * Pay and certification statuses are Strings, so their allowed values come from the JSON
     * source and are not enforced here; yanglao_payStatus and yiliao_payStatus below follow the
     * same rule.
     */
    private String linghuo_payStatus;
    private String qiye_CertificationStatus;
    /**
     * The isVaild flags here and yiliao_isVaild below are boxed Boolean, so true, false and null
     * are three distinct states; unboxing a null one to boolean throws NullPointerException.
     */
    private Boolean yanglao_isVaild;
    private Boolean linghuo_isVaild;
    private Boolean qiye_isVaild;
    private String phoneNumber;
    private String userName;
    private Boolean yiliao_isVaild;
    /**
     * 灵活就业人员是否为低保用户
     */
    private String linghuo_userLevel;
    /**
     * 养老是否缴费
     */
    private String yanglao_payStatus;
    private float yiliao_payMoney;
    /**
     * 医疗是否缴费
     */
    private String yiliao_payStatus;
    /**
     * Long rather than a boolean, so it holds whatever number the payload sends, or null when
     * absent; it has the same name and type as isDbr in UserBean.
     */
    private Long isDbr;
    private String token;
    /**
     * 发放低保金额
     */
    private float grantMoney;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getIsDbr() {
        return isDbr;
    }

    public void setIsDbr(Long isDbr) {
        this.isDbr = isDbr;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getLinghuo_isVaild() {
        return linghuo_isVaild;
    }

    public void setLinghuo_isVaild(Boolean linghuo_isVaild) {
        this.linghuo_isVaild = linghuo_isVaild;
    }

    public float getLinghuo_payMoney() {
        return linghuo_payMoney;
    }

    public void setLinghuo_payMoney(float linghuo_payMoney) {
        this.linghuo_payMoney = linghuo_payMoney;
    }

    public String getLinghuo_userLevel() {
        return linghuo_userLevel;
    }

    public void setLinghuo_userLevel(String linghuo_userLevel) {
        this.linghuo_userLevel = linghuo_userLevel;
    }

    public String getLinghuo_payStatus() {
        return linghuo_payStatus;
    }

    public void setLinghuo_payStatus(String linghuo_payStatus) {
        this.linghuo_payStatus = linghuo_payStatus;
    }

    public String getLinghuo_CertificationStatus() {
        return linghuo_CertificationStatus;
    }

    public void setLinghuo_CertificationStatus(String linghuo_CertificationStatus) {
        this.linghuo_CertificationStatus = linghuo_CertificationStatus;
    }

    public Boolean getYanglao_isVaild() {
        return yanglao_isVaild;
    }

    public void setYanglao_isVaild(Boolean yanglao_isVaild) {
        this.yanglao_isVaild = yanglao_isVaild;
    }

    public float getYanglao_payMoney() {
        return yanglao_payMoney;
    }

    public void setYanglao_payMoney(float yanglao_payMoney) {
        this.yanglao_payMoney = yanglao_payMoney;
    }

    public String getYanglao_userLevel() {
        return yanglao_userLevel;
    }

    public void setYanglao_userLevel(String yanglao_userLevel) {
        this.yanglao_userLevel = yanglao_userLevel;
    }

    public String getYanglao_payStatus() {
        return yanglao_payStatus;
    }

    public void setYanglao_payStatus(String yanglao_payStatus) {
        this.yanglao_payStatus = yanglao_payStatus;
    }

    public String getYanglao_CertificationStatus() {
        return yanglao_CertificationStatus;
    }

    public void setYanglao_CertificationStatus(String yanglao_CertificationStatus) {
        this.yanglao_CertificationStatus = yanglao_CertificationStatus;
    }

    public Boolean getYiliao_isVaild() {
        return yiliao_isVaild;
    }

    public void setYiliao_isVaild(Boolean yiliao_isVaild) {
        this.yiliao_isVaild = yiliao_isVaild;
    }

    public float getYiliao_payMoney() {
        return yiliao_payMoney;
    }

    public void setYiliao_payMoney(float yiliao_payMoney) {
        this.yiliao_payMoney = yiliao_payMoney;
    }

    public String getYiliao_payStatus() {
        return yiliao_payStatus;
    }

    public void setYiliao_payStatus(String yiliao_payStatus) {
        this.yiliao_payStatus = yiliao_payStatus;
    }

    public Boolean getQiye_isVaild() {
        return qiye_isVaild;
    }

    public void setQiye_isVaild(Boolean qiye_isVaild) {
        this.qiye_isVaild = qiye_isVaild;
    }

    public String getQiye_CertificationStatus() {
        return qiye_CertificationStatus;
    }

    public void setQiye_CertificationStatus(String qiye_CertificationStatus) {
        this.qiye_CertificationStatus = qiye_CertificationStatus;
    }

    /**
     * Same float rules as the pay amounts: 0.0 when the key is absent.
     */
    public float getGrantMoney() {
        return grantMoney;
    }

    public void setGrantMoney(float grantMoney) {
        this.grantMoney = grantMoney;
    }
}
