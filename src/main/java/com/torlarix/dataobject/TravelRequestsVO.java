/*
 * Carries one travel request: trip, service, passenger count, contact details and travel date.
 * toJSON writes all seven as one object nested under the "travel_request" key of a JSON object the
 * caller supplies.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelRequestsVO extends BaseDataObject
{
	private int tripID;
	private int serviceID;
	private int passCount;
	private String mobileNO;
	private String contactName;
	private String contactLocation;
	/**
	 * Kept as free text with no parsing or format check here. toJSON copies it unchanged into
	 * "travel_date_time".
	 */
	private String travelDate;
	
	
	public int getTripID() {
		return tripID;
	}

	public void setTripID(int tripID) {
		this.tripID = tripID;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public int getPassCount() {
		return passCount;
	}

	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}

	public String getMobileNO() {
		return mobileNO;
	}

	public void setMobileNO(String mobileNO) {
		this.mobileNO = mobileNO;
	}
	
	
	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactLocation() {
		return contactLocation;
	}

	public void setContactLocation(String contactLocation) {
		this.contactLocation = contactLocation;
	}

	public String getTravelDate() {
		return travelDate;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	/**
	 * The integer ids and the passenger count are always written, as 0 when unset. Null strings
	 * drop their keys, because org.json removes a key when given a null value.
	 */
	@Override
	public void toJSON(JSONObject jsonObject) throws JSONException
	{
		JSONObject object = new JSONObject();
		object.put("trip_id", getTripID());
		object.put("service_id", getServiceID());
		object.put("passenger_count", getPassCount());
		object.put("mobile_number", getMobileNO());
		object.put("contact_name", getContactName());
		object.put("travel_date_time", getTravelDate());
		object.put("contact_location", getContactLocation());
		jsonObject.put("travel_request", object);
	}

}
