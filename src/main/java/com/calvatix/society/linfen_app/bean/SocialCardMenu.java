/*
 * Describes one menu entry read from JSON: an id, a menuName, attachment name, type and path
 * fields, and a nested list of SocialCardSubMenu entries. Unknown JSON keys are ignored, and all
 * values are copied in and out by the setters and getters.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCardMenu {
    /**
     * Boxed Long, so a menu whose payload has no id keeps null here.
     */
    private Long id;
    private String menuName;
    private String menuAttachName;
    /**
     * 图片后缀名 png jpg
     */
    private String menuAttachType;
    /**
     * 图片访问路径
     */
    private String menuAttachPath;
    /**
     * 子菜单
     */
    private List<SocialCardSubMenu> configCardSubDtos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuAttachName() {
        return menuAttachName;
    }

    public void setMenuAttachName(String menuAttachName) {
        this.menuAttachName = menuAttachName;
    }

    public String getMenuAttachType() {
        return menuAttachType;
    }

    public void setMenuAttachType(String menuAttachType) {
        this.menuAttachType = menuAttachType;
    }

    public String getMenuAttachPath() {
        return menuAttachPath;
    }

    public void setMenuAttachPath(String menuAttachPath) {
        this.menuAttachPath = menuAttachPath;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this menu; it is null when the JSON had no configCardSubDtos key.
     */
    public List<SocialCardSubMenu> getConfigCardSubDtos() {
        return configCardSubDtos;
    }

    public void setConfigCardSubDtos(List<SocialCardSubMenu> configCardSubDtos) {
        this.configCardSubDtos = configCardSubDtos;
    }
}
