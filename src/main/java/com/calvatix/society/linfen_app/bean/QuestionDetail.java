package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A submitted question with its images and the replies to it; a non-null evaluationStatus means
 * it was rated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionDetail {
    private String evaluationStatus;
    private String questionCode;
    private String questionContent;
    private List<String> questionImageUrls;
    private List<QuestionComments> questionComments;

    public String getEvaluationStatus() {
        return evaluationStatus;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public List<String> getQuestionImageUrls() {
        return questionImageUrls;
    }

    public List<QuestionComments> getQuestionComments() {
        return questionComments;
    }
}
