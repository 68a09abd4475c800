/*
 * Holds one record tied to a question through questionId, made of revertContent, revertTime and
 * the revertUserName and revertUserId pair, as a mutable bean with one get/set pair per field and
 * a debug string. Unlike the annotated beans beside it, it has no ignoreUnknown setting and does
 * not implement Serializable.
 */
package com.calvatix.society.linfen_app.bean;

public class QuestionComments {

    private Long id;
    private String revertContent;
    private Long questionId;
    /**
     * Kept as a String, so no date parsing or formatting happens here and whatever text is set
     * comes back unchanged.
     */
    private String revertTime;
    private String revertUserName;
    private Long revertUserId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRevertContent() {
        return revertContent;
    }

    public void setRevertContent(String revertContent) {
        this.revertContent = revertContent;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getRevertTime() {
        return revertTime;
    }

    public void setRevertTime(String revertTime) {
        this.revertTime = revertTime;
    }

    public String getRevertUserName() {
        return revertUserName;
    }

    public void setRevertUserName(String revertUserName) {
        this.revertUserName = revertUserName;
    }

    public Long getRevertUserId() {
        return revertUserId;
    }

    public void setRevertUserId(Long revertUserId) {
        this.revertUserId = revertUserId;
    }

    @Override
    public String toString() {
        // The label is ClassPojo, not the class name, and unset fields print as null, e.g.
        // ClassPojo [id = 5, revertContent = null, ...].
        return "ClassPojo [id = " + id + ", revertContent = " + revertContent + ", questionId = " + questionId + ", revertTime = " + revertTime + ", revertUserName = " + revertUserName + ", revertUserId = " + revertUserId + "]";
    }
}
