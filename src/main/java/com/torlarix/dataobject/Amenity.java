package com.torlarix.dataobject;

/**
 * One amenity of a property, shown as an image with its name.
 */
public class Amenity {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
