package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the customer-service question tree; type and path say how it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question {
    private Long id;
    private String questionName;
    private String type;
    private String path;

    public Long getId() {
        return id;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
