/*
 * Holds one record: a person's identity and contact fields, a sequence number, a code, a creation
 * time and a score. It has no logic of its own; it is filled either through the all-fields
 * constructor or through the no-argument constructor plus setters. Every field is a boxed or
 * reference type, so any value may be null.
 */
package com.calvatix.socialsecurity_recognize.database.entity;

import java.util.Date;

public class RecordEntity {

    /**
     * Stays null until assigned; the boxed Long lets a record that has not been saved carry no
     * key.
     */
    private Long id;

    // 姓名
    private String name;

    //身份证号
    private String idNumber;

    //电话
    private String mobile;

    //居住地
    private String address;

    //流水号
    private Long sequence;

    //验证编号
    private String code;

    //生成日期
    private Date createTime;

    // 识别分数
    private Float score;

    /**
     * Arguments map one to one onto fields in declaration order; nothing is checked or copied, so
     * createTime keeps the caller's own Date object.
     */
    public RecordEntity(Long id, String name, String idNumber, String mobile,
            String address, Long sequence, String code, Date createTime,
            Float score) {
        this.id = id;
        this.name = name;
        this.idNumber = idNumber;
        this.mobile = mobile;
        this.address = address;
        this.sequence = sequence;
        this.code = code;
        this.createTime = createTime;
        this.score = score;
    }

    public RecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored Date itself, so changing the returned object also changes this record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Float getScore() {
        return this.score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

}
