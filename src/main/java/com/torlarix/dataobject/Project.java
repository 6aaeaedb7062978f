/*
 * Exposes a project's name, location, image, plot or flat type, unit counts and costs as text;
 * with only getters and no constructor, values arrive only through direct field writes.
 */
package com.torlarix.dataobject;

/**
 * A real-estate project with its units and costs.
 */
public class Project {

    private String name;
    private String location;
    private String image;
    private String plotFlatType;
    /**
     * Unit counts are text, not numbers.
     */
    private String totalUnits;
    private String units;
    private String unitCost;
    private String totalCost;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getImage() {
        return image;
    }

    public String getPlotFlatType() {
        return plotFlatType;
    }

    public String getTotalUnits() {
        return totalUnits;
    }

    public String getUnits() {
        return units;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public String getTotalCost() {
        return totalCost;
    }
}
