/*
 * Holds one row of AUTHENTICATE_ENTITY as plain properties that AuthenticateEntityDao reads and
 * writes in a fixed column order. Every field is a boxed type, so a null field is stored as SQL
 * NULL and a NULL column reads back as null.
 */
package com.calvatix.socialsecurity_recognize.database.entity;

import java.util.Date;

/**
 * A face authentication made on this device (table AUTHENTICATE_ENTITY).
 */
public class AuthenticateEntity {

    /**
     * Null until the entity is inserted; AuthenticateEntityDao.updateKeyAfterInsert then sets it
     * to the new row id.
     */
    private Long id;
    private Long userId;
    // recognition score, 0-100
    private Float score;
    // 1 once sent to the server
    private Integer isUpload;
    /**
     * Stored in CREATE_TIME as epoch milliseconds, so new Date(1500) is saved as 1500 and read
     * back as an equal Date.
     */
    private Date createTime;
    private String recognizeAlgorithm;
    private String recognizeVersion;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getRecognizeAlgorithm() {
        return recognizeAlgorithm;
    }

    public void setRecognizeAlgorithm(String recognizeAlgorithm) {
        this.recognizeAlgorithm = recognizeAlgorithm;
    }

    public String getRecognizeVersion() {
        return recognizeVersion;
    }

    public void setRecognizeVersion(String recognizeVersion) {
        this.recognizeVersion = recognizeVersion;
    }
}
