package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's reply envelope: resultCode 0 is success, data holds the payload and accessory an
 * optional extra (an Integer count on login, a notice String on pay records).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEntity<T> {
    private Integer resultCode;
    private String message;
    private T data;
    private Object accessory;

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

    public Object getAccessory() {
        return accessory;
    }

    public void setAccessory(Object accessory) {
        this.accessory = accessory;
    }

    @Override
    public String toString() {
        return "ResponseEntity{resultCode=" + resultCode + ", message='" + message + "', data=" + data
                + ", accessory=" + accessory + "}";
    }
}
