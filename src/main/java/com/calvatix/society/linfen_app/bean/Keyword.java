/*
 * Holds a keyword entry with an optional boxed id and its name, both left null when absent and
 * unknown JSON properties ignored.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Keyword {
    private Long id;
    private String keyWordName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getKeyWordName() {
        return keyWordName;
    }

    public void setKeyWordName(String keyWordName) {
        this.keyWordName = keyWordName;
    }


}
