/*
 * Holds one forum post with its comments; most fields have getters, latitude and longitude have
 * only setters, and getForumImages wraps the images array for callers that want a list.
 */
package com.torlarix.dataobject;

import java.util.Arrays;
import java.util.List;

/**
 * A forum post with its comments. getForumImages gives the images as a list.
 */
public class Forum {

    private int id;
    private String title;
    private String description;
    private String location;
    private float latitude;
    private float longitude;
    /**
     * Kept as an array; getImages returns this same array, so changes a caller makes to it show in
     * the post.
     */
    private String[] images;
    private String userName;
    private String userImage;
    private String time;
    private int likes;
    /**
     * Held apart from comments, so nothing here keeps it equal to the list's size.
     */
    private int commentCount;
    /**
     * Comments have no setter; with only these methods the list stays null.
     */
    private List<Comment> comments;
    private boolean delete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getTime() {
        return time;
    }

    public int getLikes() {
        return likes;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public List<String> getForumImages() {
        // Arrays.asList gives a fixed-size view over the array: element writes reach images, while
        // add or remove throw UnsupportedOperationException; a null array yields null, not an
        // empty list.
        return images == null ? null : Arrays.asList(images);
    }
}
