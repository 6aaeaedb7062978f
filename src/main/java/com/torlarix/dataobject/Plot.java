/*
 * Holds one plot's title, description, image reference, creation time, location and status as
 * plain text, with no checks or conversions on any value.
 */
package com.torlarix.dataobject;

/**
 * A plot or property and its status.
 */
public class Plot {

    private String plotTitle;
    private String desc;
    private String image;
    private String created_at;
    /**
     * Location and propertyStatus have getters but no setters, so they start null and change only
     * through direct field writes such as reflection.
     */
    private String location;
    private String propertyStatus;

    public String getPlotTitle() {
        return plotTitle;
    }

    public void setPlotTitle(String plotTitle) {
        this.plotTitle = plotTitle;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLocation() {
        return location;
    }

    public String getPropertyStatus() {
        return propertyStatus;
    }
}
