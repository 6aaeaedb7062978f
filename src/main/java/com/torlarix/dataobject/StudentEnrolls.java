/*
 * Collects one student's name, image, medium and class name with a list of Classes and a mobile
 * number, as one enrolment record.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * A student enrolment with the classes chosen; mobileNumber is the signed-in member's number.
 */
public class StudentEnrolls {

    private String name;
    /**
     * imageUrl has a getter only, so it stays null unless written directly.
     */
    private String imageUrl;
    private String medium;
    private String className;
    /**
     * Held by reference with no copy and null until set; the single className field sits apart
     * from this list, and nothing keeps the two consistent.
     */
    private List<Classes> classList;
    private String mobileNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<Classes> getClassList() {
        return classList;
    }

    public void setClassList(List<Classes> classList) {
        this.classList = classList;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
