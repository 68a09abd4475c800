package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A submitted question, passed in an Intent to the success screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentBean implements Serializable {
    private Long id;

    public Long getId() {
        return id;
    }
}
