/*
 * Describes one pickable subject with a read-only id and name; only the selected flag, false at
 * first, can be changed.
 */
package com.torlarix.dataobject;

/**
 * A subject option, which can be picked.
 */
public class Subjects {

    private int id;
    private String subject;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
