/*
 * Holds one read-only specification entry: a header, a name and its content, exposed through
 * getters only.
 */
package com.torlarix.dataobject;

/**
 * A specification line under a header.
 */
public class Specification {

    private String header;
    private String name;
    private String content;

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
