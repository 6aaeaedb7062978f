/*
 * Holds one option with plain getters and setters; serviceID is an int, so an unset id reads 0,
 * while name, category and zRoleID stay null until set.
 */
package com.torlarix.dataobject;

/**
 * An option of a supplier's service: its name, category, service and role.
 */
public class OptionsVO {

    private String name;
    private String category;
    private int serviceID;
    /**
     * A string id, held as given with no format check.
     */
    private String zRoleID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getzRoleID() {
        return zRoleID;
    }

    public void setzRoleID(String zRoleID) {
        this.zRoleID = zRoleID;
    }
}
