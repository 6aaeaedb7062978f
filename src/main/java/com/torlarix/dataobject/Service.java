/*
 * Describes one service with a numeric id, a name, short and detailed descriptions, three image
 * references, an external id, a type, a location and a selection flag. It is Serializable so it
 * can travel inside an Intent, and Services extends it without adding fields. With no declared
 * serialVersionUID the runtime derives one from the class shape, so adding or removing fields
 * changes it.
 */
package com.torlarix.dataobject;

import java.io.Serializable;

/**
 * A service offered in the app. It is passed between screens as an extra.
 */
@SuppressWarnings("serial")
public class Service implements Serializable {

    /**
     * The id defaults to 0 until setId runs.
     */
    private int id;
    private String name;
    private String description;
    private String detailedDesc;
    private String image;
    private String verticalImage;
    /**
     * Icon has a getter but no setter, so it stays null unless written directly.
     */
    private String icon;
    private String zohoID;
    private String type;
    private String location;
    /**
     * Selection state travels with the object, so a copy serialized into another screen carries
     * its selected flag.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailedDesc() {
        return detailedDesc;
    }

    public void setDetailedDesc(String detailedDesc) {
        this.detailedDesc = detailedDesc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public String getIcon() {
        return icon;
    }

    public String getZohoID() {
        return zohoID;
    }

    public void setZohoID(String zohoID) {
        this.zohoID = zohoID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
