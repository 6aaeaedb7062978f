/*
 * Holds one feedback entry as five strings with plain getters and setters, null allowed and
 * nothing checked.
 */
package com.torlarix.dataobject;

/**
 * A feedback entry, stored in my_queries through its getters.
 */
public class FeedbackVOs {

    /**
     * The only field here tying an entry to a person; it is stored as given with no format check.
     */
    private String mobileNumber;
    private String serviceType;
    private String feedbackSubject;
    private String feedbackDescription;
    /**
     * The reply sits beside the question in the same object and stays null until set, so an entry
     * with no reply reads null rather than empty.
     */
    private String feedbackReply;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getFeedbackSubject() {
        return feedbackSubject;
    }

    public void setFeedbackSubject(String feedbackSubject) {
        this.feedbackSubject = feedbackSubject;
    }

    public String getFeedbackDescription() {
        return feedbackDescription;
    }

    public void setFeedbackDescription(String feedbackDescription) {
        this.feedbackDescription = feedbackDescription;
    }

    public String getFeedbackReply() {
        return feedbackReply;
    }

    public void setFeedbackReply(String feedbackReply) {
        this.feedbackReply = feedbackReply;
    }
}
