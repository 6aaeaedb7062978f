/*
 * Holds one review's image reference, rating and text, all as plain strings.
 */
package com.torlarix.dataobject;

/**
 * A review: the reviewer's image, the rating and the text.
 */
public class Reviews {

    private String image;
    /**
     * The rating is text, so averaging or sorting by it needs parsing by the caller.
     */
    private String rating;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
