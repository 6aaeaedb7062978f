/*
 * Describes one pickable sub-service; id, name, description and image are read-only here, and only
 * the selected flag can change after creation.
 */
package com.torlarix.dataobject;

/**
 * A sub-service option, which can be picked.
 */
public class SubServices {

    private int id;
    private String name;
    private String description;
    private String image;
    /**
     * Starts false for every new instance.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
