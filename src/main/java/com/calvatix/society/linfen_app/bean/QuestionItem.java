package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;

/**
 * One reply bubble of the customer-service chat: an optional title over a list of questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionItem {
    private String title;
    private ArrayList<Question> questionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<Question> questionList) {
        this.questionList = questionList;
    }
}
