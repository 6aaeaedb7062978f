/*
 * Holds one package's fields in plain getter and setter pairs with no checks, so each setter
 * stores whatever it is given, null included, and each getter returns it unchanged.
 */
package com.torlarix.dataobject;

/**
 * A package offered for sale: banner, availability and the count of its items.
 */
public class ActivePackagesVO {

    private String packageID;
    private String packageName;
    private String banner;
    private String availability;
    private String gfRef;
    /**
     * Kept as an int, so an unset count reads as 0 rather than null, and a caller cannot tell an
     * empty package from one whose count was never set.
     */
    private int totalCnt;

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getGfRef() {
        return gfRef;
    }

    public void setGfRef(String gfRef) {
        this.gfRef = gfRef;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
