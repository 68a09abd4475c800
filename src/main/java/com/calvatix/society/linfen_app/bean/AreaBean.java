/*
 * Plain holder of one picker area, filled from JSON or built through its setters; name has no
 * setter, so it is only filled from JSON.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One area of the area picker, linked to its parent by parentId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaBean {
    private long id;
    /**
     * Boxed, so a missing parent stays null; id is a primitive and reads 0 when the key is absent.
     */
    private Long parentId;
    private String name;
    private String groupName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
