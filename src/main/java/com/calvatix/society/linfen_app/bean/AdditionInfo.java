package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One extra field a query asks for: the form key and its hint. Serializable, as the list is passed
 * in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionInfo implements Serializable {
    private String fieldName;
    private String fieldHint;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldHint() {
        return fieldHint;
    }
}
