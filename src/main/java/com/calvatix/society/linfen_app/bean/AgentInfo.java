/*
 * Holds one agent's summary: how many people were authenticated, how many paid, the total paid as
 * a whole int, and the two record lists behind those figures, pay records and AgentMember
 * authentication entries. Each getter returns the stored list reference itself, so callers share
 * that list and any change they make to it shows up here.
 */
package com.calvatix.society.linfen_app.bean;

import com.calvatix.ijj.module_common.bean.AgentMember;

import java.util.ArrayList;

public class AgentInfo {
    //认证人数
    private int authNumber;
    //缴费人数
    private int payNumber;
    //缴费总额
    private int payMoney;
    //缴费记录
    private ArrayList<PayRecord> agentPayInfoEntityList;
    //认证记录
    private ArrayList<AgentMember> authInfoEntityList;

    public int getAuthNumber() {
        return authNumber;
    }

    public void setAuthNumber(int authNumber) {
        this.authNumber = authNumber;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public int getPayMoney() {
        return payMoney;
    }

    /**
     * payMoney is an int, so a fractional amount cannot be stored here and must be turned into a
     * whole number before it is set, while the PayRecord entries keep BigDecimal amounts.
     */
    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public ArrayList<AgentMember> getAuthInfoEntityList() {
        return authInfoEntityList;
    }

    /**
     * The given list reference is stored as is, so a null stays null and later edits to the
     * caller's list are seen through this object.
     */
    public void setAuthInfoEntityList(ArrayList<AgentMember> authInfoEntityList) {
        this.authInfoEntityList = authInfoEntityList;
    }

    public ArrayList<PayRecord> getAgentPayInfoEntityList() {
        return agentPayInfoEntityList;
    }

    public void setAgentPayInfoEntityList(ArrayList<PayRecord> agentPayInfoEntityList) {
        this.agentPayInfoEntityList = agentPayInfoEntityList;
    }
}
