/*
 * Plain mutable holder that pairs an identifier with a description, along with a mobile number, a
 * reference path and two association fields. It has getters and setters only.
 */
package com.torlarix.dataobject;

public class KeyValueVO {
	
	private String mobileNumber;
	private String refPath;
	/**
	 * ID and Description begin with capitals. Their setters take parameters named iD and
	 * description, which differ in case, so the fields are assigned without this and nothing is
	 * shadowed.
	 */
	private String ID;
	private String Description;
	private String memAssociation;
	private String assCategory;
	
	public String getRefPath() {
		return refPath;
	}
	public void setRefPath(String refPath) {
		this.refPath = refPath;
	}
	public String getMemAssociation() {
		return memAssociation;
	}
	public void setMemAssociation(String memAssociation) {
		this.memAssociation = memAssociation;
	}
	public String getAssCategory() {
		return assCategory;
	}
	public void setAssCategory(String assCategory) {
		this.assCategory = assCategory;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
