package com.calvatix.socialsecurity.module_reletive.bean;

/**
 * Reply data of POST api/relatives: the new relation's id, the relative's user id and encrypted id number.
 */
public class AddReturnEntity {
    private String id;
    private Long bindUserId;
    private String idNumberEnc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(Long bindUserId) {
        this.bindUserId = bindUserId;
    }

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public void setIdNumberEnc(String idNumberEnc) {
        this.idNumberEnc = idNumberEnc;
    }
}
