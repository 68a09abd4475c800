package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One of the user's submitted questions; isReply and isRead are "0" or "1". Serializable, as it is
 * passed in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionWithUser implements Serializable {
    private Long id;
    private String content;
    private String questionCode;
    private String feedbackTime;
    private String isRead;
    private String isReply;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsReply() {
        return isReply;
    }
}
