package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The trending question shown above the recommended posts, with its keywords.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrendingQuestionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questionId;
    private String question;
    private List<String> keywords;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
