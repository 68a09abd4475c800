/*
 * Gathers one user's figures: the number of payments, the total paid, the number of
 * certifications, and the UserPayPension and UserImageBean lists behind them. It is a plain holder
 * with no checks, and the getters return the stored lists themselves.
 */
package com.calvatix.society.linfen_app.bean;

import java.util.ArrayList;

public class MineDbInfo {
    /**
     * The counts and the sum are boxed Long, so each is null until set and must be checked before
     * unboxing.
     */
    private Long payNumber;
    /**
     * payMoneySum holds a whole number, so fractional amounts cannot be carried here.
     */
    private Long payMoneySum;
    private Long certificationNumber;
    private ArrayList<UserPayPension> payInfo;
    private ArrayList<UserImageBean> certificationInfo;

    public Long getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(Long payNumber) {
        this.payNumber = payNumber;
    }

    public ArrayList<UserImageBean> getCertificationInfo() {
        return certificationInfo;
    }

    public void setCertificationInfo(ArrayList<UserImageBean> certificationInfo) {
        this.certificationInfo = certificationInfo;
    }

    public Long getPayMoneySum() {
        return payMoneySum;
    }

    public void setPayMoneySum(Long payMoneySum) {
        this.payMoneySum = payMoneySum;
    }

    public Long getCertificationNumber() {
        return certificationNumber;
    }

    public void setCertificationNumber(Long certificationNumber) {
        this.certificationNumber = certificationNumber;
    }

    public ArrayList<UserPayPension> getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(ArrayList<UserPayPension> payInfo) {
        this.payInfo = payInfo;
    }


}
