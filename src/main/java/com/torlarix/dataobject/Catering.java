/*
 * Captures one event catering request and turns it into the nested JSON that BaseDataObject
 * callers expect. toJSON copies all ten fields into a new object and puts it under the
 * event_request key of the caller's object. As a result, the caller's object gains or replaces
 * that single key and nothing else.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public class Catering extends BaseDataObject {

	private int id;
	private String contactName;
	private String contactNumber;
	private String requestType;
	private int serviceId;
	private String partyType;
	private String foodType;
	private String partyLoc;
	private String partyDate;
	/**
	 * This is a primitive int, so an invite count that was never set goes out as 0 instead of
	 * being left out.
	 */
	private int estInvite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getFoodType() {
		return foodType;
	}

	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}

	public String getPartyLoc() {
		return partyLoc;
	}

	public void setPartyLoc(String partyLoc) {
		this.partyLoc = partyLoc;
	}

	public String getPartyDate() {
		return partyDate;
	}

	public void setPartyDate(String partyDate) {
		this.partyDate = partyDate;
	}

	public int getEstInvite() {
		return estInvite;
	}

	public void setEstInvite(int estInvite) {
		this.estInvite = estInvite;
	}

	/**
	 * Several fields are renamed on the way out: partyDate becomes event_date, partyType becomes
	 * event_type, partyLoc becomes event_location, estInvite becomes invites and contactNumber
	 * becomes mobile_number. org.json's put drops null string values, so the nested object may
	 * hold fewer than ten keys. The int fields are always present.
	 */
	@Override
	public void toJSON(JSONObject JSONData) throws JSONException {
		
		JSONObject jsonObjectEvent = new JSONObject();
		
		jsonObjectEvent.put("id", getId());
		jsonObjectEvent.put("service_id", getServiceId());
		jsonObjectEvent.put("request_type", getRequestType());
		jsonObjectEvent.put("event_date", getPartyDate());
		jsonObjectEvent.put("event_type", getPartyType());
		jsonObjectEvent.put("event_location", getPartyLoc());
		jsonObjectEvent.put("invites", getEstInvite());
		jsonObjectEvent.put("food_type", getFoodType());
		jsonObjectEvent.put("contact_name", getContactName());
		jsonObjectEvent.put("mobile_number", getContactNumber());
		
		// The nested object is attached only after it is filled, and under one key. Calling toJSON
		// twice on the same target therefore replaces the earlier event_request instead of adding
		// a second one.
		JSONData.put("event_request", jsonObjectEvent);

	}

}
