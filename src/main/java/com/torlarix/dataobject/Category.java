/*
 * Models a category tree: each Category may hold a subList of further Category objects, and two
 * extra setters let a numeric id and a category name land in the same fields the ordinary setters
 * fill.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * A category with its sub-categories. The id set from the local database is kept as
 * categoryId, and a category name is kept as its name.
 */
public class Category {

    private String categoryId;
    private String name;
    private String description;
    private String icon;
    private String image;
    private String subCatID;
    private String zRoleID;
    /**
     * Nested categories of the same type; null until set, so a leaf and a category whose list was
     * never set look alike.
     */
    private List<Category> subList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubCatID() {
        return subCatID;
    }

    public void setSubCatID(String subCatID) {
        this.subCatID = subCatID;
    }

    public String getzRoleID() {
        return zRoleID;
    }

    public void setzRoleID(String zRoleID) {
        this.zRoleID = zRoleID;
    }

    public List<Category> getSubList() {
        return subList;
    }

    public void setSubList(List<Category> subList) {
        this.subList = subList;
    }

    /**
     * Converts the int with String.valueOf, so setId(12) leaves getCategoryId() returning "12"; it
     * overwrites any value from setCategoryId, and the last call wins.
     */
    public void setId(int id) {
        this.categoryId = String.valueOf(id);
    }

    /**
     * Writes the same name field as setName, so the two are interchangeable and getName returns
     * whichever was set last.
     */
    public void setCategoryName(String categoryName) {
        this.name = categoryName;
    }
}
