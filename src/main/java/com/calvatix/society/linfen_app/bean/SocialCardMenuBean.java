/*
 * Mutable holder of a menu entry, with a getter and a setter for each field; unknown JSON keys are
 * skipped, and Serializable lets a list of entries travel as an Intent extra.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One social-card service menu entry; subNav holds the child entries as maps, and an entry with no
 * children opens attachPath. Serializable, as lists of it are passed in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCardMenuBean implements Serializable {
    /**
     * Boxed, so an entry without an id reads null rather than 0.
     */
    private Long id;
    private String menuName;
    private String menuIco;
    private String attachName;
    private String attachPath;
    private String attachType;
    /**
     * Children stay as raw maps rather than typed beans, so each value is whatever the JSON held:
     * a String, a number, a nested List or Map. Jackson builds these as ArrayList and
     * LinkedHashMap, which are serializable. The whole entry then stays serializable only while
     * every nested value is too.
     */
    private List<Map<String, Object>> subNav;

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

    public String getMenuIco() {
        return menuIco;
    }

    public void setMenuIco(String menuIco) {
        this.menuIco = menuIco;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public List<Map<String, Object>> getSubNav() {
        return subNav;
    }

    public void setSubNav(List<Map<String, Object>> subNav) {
        this.subNav = subNav;
    }
}
