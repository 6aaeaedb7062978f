/*
 * Holds a class with its groups and subjects; only the name has a setter, so when only these
 * methods are used, id, the group flag and both lists keep their defaults of 0, false and null.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * A class or standard, with its groups and subjects; getClassName gives its name.
 */
public class Classes {

    private int id;
    private String name;
    private boolean group;
    private List<Groups> groupsList;
    private List<Subjects> subjectsList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }

    public List<Groups> getGroupsList() {
        return groupsList;
    }

    public List<Subjects> getSubjectsList() {
        return subjectsList;
    }

    public String getClassName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
