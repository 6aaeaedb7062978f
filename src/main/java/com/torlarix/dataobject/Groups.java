package com.torlarix.dataobject;

import java.util.List;

/**
 * A group of a class, with its subjects.
 */
public class Groups {

    private int id;
    private String groupName;
    private List<Subjects> subjectsList;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Subjects> getSubjectsList() {
        return subjectsList;
    }
}
