/*
 * Holds a promotion's display text and image together with an action and the referred service and
 * function ids, all as plain text.
 */
package com.torlarix.dataobject;

/**
 * A promotion shown on the home screen; the action and the referred service and
 * function decide where a tap leads.
 */
public class Promotion {

    private String title;
    private String desc;
    private String image;
    /**
     * Action, refServiceID and refFunctionID are set separately and unchecked; nothing here
     * ensures the referred ids are present for a given action.
     */
    private String action;
    /**
     * With no constructor, each field starts null until its setter runs.
     */
    private String status;
    private String refServiceID;
    private String refFunctionID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefServiceID() {
        return refServiceID;
    }

    public void setRefServiceID(String refServiceID) {
        this.refServiceID = refServiceID;
    }

    public String getRefFunctionID() {
        return refFunctionID;
    }

    public void setRefFunctionID(String refFunctionID) {
        this.refFunctionID = refFunctionID;
    }
}
