package com.torlarix.dataobject;

/**
 * A brand filter: its name, the sub-category it belongs to and whether it is picked.
 */
public class Brand {

    private String name;
    private String subCatID;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubCatID() {
        return subCatID;
    }

    public void setSubCatID(String subCatID) {
        this.subCatID = subCatID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
