package com.torlarix.dataobject;

/**
 * A question with its answer.
 */
public class StaticContent {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
