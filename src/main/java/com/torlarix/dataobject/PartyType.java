/*
 * Holds a party type's id and name; the id is an Integer, so an unset id is null rather than 0.
 */
package com.torlarix.dataobject;

/**
 * A party type option.
 */
public class PartyType {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
