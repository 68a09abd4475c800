/*
 * Generic envelope that Jackson fills through its setters.
 */
package com.calvatix.ijj.module_common.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's reply envelope: a result code (0 is success), a message and the data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEntity<T> implements Serializable {

    /**
     * An Integer, so a reply without a code leaves it null; HttpResultFunc then sees null != 0 and
     * throws ApiException.
     */
    private Integer resultCode;
    private String message;
    private T data;

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
