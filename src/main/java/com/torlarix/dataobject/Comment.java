/*
 * Holds one comment on a post with getters but no setters, so through these methods the ids stay
 * 0, the strings null and the delete flag false.
 */
package com.torlarix.dataobject;

/**
 * A comment on a forum post.
 */
public class Comment {

    private int id;
    private int postId;
    private String comment;
    private String userName;
    private String userImage;
    private boolean delete;

    public int getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean isDelete() {
        return delete;
    }
}
