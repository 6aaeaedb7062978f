/*
 * Holds one address as mutable string, boolean and int fields behind plain accessors, and gives
 * the JSON form that the BaseDataObject contract requires. Only four of those fields reach JSON:
 * toJSON writes the service id, location, door number and street into the object the caller passes
 * in. All the other fields stay on the Java object. Because the class is Serializable and declares
 * no transient fields, every field, including the selection flag, is carried when an instance is
 * serialized.
 */
package com.torlarix.dataobject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
 * removing fields can therefore stop older serialized copies from being read back.
 */
@SuppressWarnings("serial")
public class Address extends BaseDataObject implements Serializable {
	private String googleLocation;
	private String doorNo;
	private String street;
	private String mandal;
	private String district;
	private String state;
	private String pincode;
	private boolean isPermanent;
	private String mobileNumber;
	private String refID;
	private String pincodeZID;
	/**
	 * Purely local state: toJSON never writes it, so a selection made on this object is not sent
	 * anywhere.
	 */
	private boolean isSelected;
	
	private String action;
	private String recStatus;
	private String memZID;
	private String ward;
	private String wardTxt;
	private String mandalTxt;
	private String districtTxt;
	private String addressType;

	/**
	 * This is a primitive int, so an address whose service id was never set reads as 0, and toJSON
	 * sends 0 instead of leaving the key out.
	 */
	private int serviceID;
	private String serviceType;

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getPincodeZID() {
		return pincodeZID;
	}
	public void setPincodeZID(String pincodeZID) {
		this.pincodeZID = pincodeZID;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getPincode() {
		return pincode;
	}
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
	public String getRefID() {
		return refID;
	}
	public void setRefID(String refID) {
		this.refID = refID;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getRecStatus() {
		return recStatus;
	}
	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}
	public String getMemZID() {
		return memZID;
	}
	public void setMemZID(String memZID) {
		this.memZID = memZID;
	}
	public String getWard() {
		return ward;
	}
	public void setWard(String ward) {
		this.ward = ward;
	}
	public String getWardTxt() {
		return wardTxt;
	}
	public void setWardTxt(String wardTxt) {
		this.wardTxt = wardTxt;
	}
	public String getMandalTxt() {
		return mandalTxt;
	}
	public void setMandalTxt(String mandalTxt) {
		this.mandalTxt = mandalTxt;
	}
	public String getDistrictTxt() {
		return districtTxt;
	}
	public void setDistrictTxt(String districtTxt) {
		this.districtTxt = districtTxt;
	}
	public int getServiceID() {
		return serviceID;
	}
	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getGoogleLocation() {
		return googleLocation;
	}
	public void setGoogleLocation(String googleLocation) {
		this.googleLocation = googleLocation;
	}
	public String getDoorNo() {
		return doorNo;
	}
	public void setDoorNo(String doorNo) {
		this.doorNo = doorNo;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getMandal() {
		return mandal;
	}
	public void setMandal(String mandal) {
		this.mandal = mandal;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public boolean isPermanent() {
		return isPermanent;
	}
	public void setPermanent(boolean isPermanent) {
		this.isPermanent = isPermanent;
	}
	/**
	 * Adds keys to the caller's object instead of building a new one, so any existing key with the
	 * same name is replaced. The door number goes out as locality and the street as land_mark.
	 * With org.json, put with a null value removes the key, so an unset location, door number or
	 * street leaves no key at all, while service_id is always written.
	 */
	@Override
	public void toJSON(JSONObject JSONData) throws JSONException {
		JSONData.put("service_id", getServiceID());
		JSONData.put("google_location", getGoogleLocation());
		JSONData.put("locality", getDoorNo());
		JSONData.put("land_mark", getStreet());
	}
	public String getAddressType() {
		return addressType;
	}
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}
	
}
