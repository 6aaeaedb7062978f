/*
 * Plain mutable holder for one lead record: a location, a mobile number, a reference and several
 * pairs of id and text fields for master service, category, service type and subcategory. It has
 * no logic and no JSON form. Keeping each id field consistent with its text partner is left to
 * callers.
 */
package com.torlarix.dataobject;

public class Leads {
	private String zohoID;
	/**
	 * The accessors are named getiD and setiD, matching this field's spelling exactly.
	 */
	private String iD;
	private String memZID;
	private String mstrZID;
	private String mstrServiceTxt;
	private String fsRef;
	private String mobileNo;
	private String location;
	/**
	 * Each id field here is set independently of its text partner, and nothing in the class checks
	 * that a pair matches.
	 */
	private String catZID;
	private String categoryTxt;
	private String servTypZID;
	private String servTypTxt;
	private String subCatZID;
	private String subCatTxt;
	
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getiD() {
		return iD;
	}
	public void setiD(String iD) {
		this.iD = iD;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getFsRef() {
		return fsRef;
	}
	public void setFsRef(String fsRef) {
		this.fsRef = fsRef;
	}
	public String getZohoID() {
		return zohoID;
	}
	public void setZohoID(String zohoID) {
		this.zohoID = zohoID;
	}
	public String getMemZID() {
		return memZID;
	}
	public void setMemZID(String memZID) {
		this.memZID = memZID;
	}
	public String getMstrZID() {
		return mstrZID;
	}
	public void setMstrZID(String mstrZID) {
		this.mstrZID = mstrZID;
	}
	public String getMstrServiceTxt() {
		return mstrServiceTxt;
	}
	public void setMstrServiceTxt(String mstrServiceTxt) {
		this.mstrServiceTxt = mstrServiceTxt;
	}
	public String getCatZID() {
		return catZID;
	}
	public void setCatZID(String catZID) {
		this.catZID = catZID;
	}
	public String getCategoryTxt() {
		return categoryTxt;
	}
	public void setCategoryTxt(String categoryTxt) {
		this.categoryTxt = categoryTxt;
	}
	public String getServTypZID() {
		return servTypZID;
	}
	public void setServTypZID(String servTypZID) {
		this.servTypZID = servTypZID;
	}
	public String getServTypTxt() {
		return servTypTxt;
	}
	public void setServTypTxt(String servTypTxt) {
		this.servTypTxt = servTypTxt;
	}
	public String getSubCatZID() {
		return subCatZID;
	}
	public void setSubCatZID(String subCatZID) {
		this.subCatZID = subCatZID;
	}
	public String getSubCatTxt() {
		return subCatTxt;
	}
	public void setSubCatTxt(String subCatTxt) {
		this.subCatTxt = subCatTxt;
	}
}
