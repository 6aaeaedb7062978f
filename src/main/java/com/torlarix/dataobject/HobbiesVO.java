/*
 * Plain mutable holder that ties a mobile number and a document reference to a hobby and two id
 * strings. It has accessors only and no logic.
 */
package com.torlarix.dataobject;

public class HobbiesVO {
	
	private String mobileNumber;
	private String docRef;
	/**
	 * The accessor names keep the field's lowercase z, so callers must use getzMemID and setzMemID
	 * exactly as written.
	 */
	private String zMemID;
	private String zohoID;
	private String hobby;
	
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getDocRef() {
		return docRef;
	}
	public void setDocRef(String docRef) {
		this.docRef = docRef;
	}
	public String getzMemID() {
		return zMemID;
	}
	public void setzMemID(String zMemID) {
		this.zMemID = zMemID;
	}
	public String getZohoID() {
		return zohoID;
	}
	public void setZohoID(String zohoID) {
		this.zohoID = zohoID;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	
}
