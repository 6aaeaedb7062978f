package com.torlarix.dataobject;

import java.util.List;

/**
 * A student enrolment with the classes chosen.
 */
public class StudentEnrolls {

    private String name;
    private String imageUrl;
    private String medium;
    private String className;
    private List<Classes> classList;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMedium() {
        return medium;
    }

    public String getClassName() {
        return className;
    }

    public List<Classes> getClassList() {
        return classList;
    }
}
