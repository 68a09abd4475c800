package com.calvatix.socialsecurity_recognize.database.entity;

/**
 * A collected face photo waiting to be sent (table COLLECT_ENTITY).
 */
public class CollectEntity {

    private Long id;
    // whose photo it is
    private Long userId;
    // the RecordEntity row of the photo
    private Long resourceId;
    // 1 once sent to the server
    private Integer isUpload;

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

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
