/*
 * Collects a coach enrolment and serializes it for BaseDataObject callers, nesting every field
 * under the sport key. The list of Expert entries becomes a sport_types array with one small
 * object per entry. The output is always marked with is_coach set to true.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachEnrolls extends BaseDataObject{
	private String name;
	private String mobileNumber;
	/**
	 * Despite its name, this holds the list of Expert entries whose ids and titles become the
	 * sport_types array.
	 */
	private List<Expert> sportType;
	private int serviceId;
	private int sportId;
	private String location;
	private String enrollFor;
	private String experience;
	private String qualification;
	
	public String getEnrollFor() {
		return enrollFor;
	}
	public void setEnrollFor(String enrollFor) {
		this.enrollFor = enrollFor;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public List<Expert> getSportType() {
		return sportType;
	}
	public void setSportType(List<Expert> sportType) {
		this.sportType = sportType;
	}
	public void setSportId(int sportId) {
		this.sportId = sportId;
	}
	public int getSportId() {
		return sportId;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}
	public int getServiceId() {
		return serviceId;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getExperience() {
		return experience;
	}
	public void setQualification(String qualification) {
		this.qualification = qualification;
	}
	public String getQualification() {
		return qualification;
	}
	/**
	 * enrollFor is sent as enroll_type. As with the other string fields, a null value leaves its
	 * key out under org.json's put, while sport_id and service_id are always written, as 0 if
	 * unset.
	 */
	@Override
	public void toJSON(JSONObject JSONData) throws JSONException {
		JSONObject object=new JSONObject();
		object.put("name",getName());
		object.put("mobile_number",getMobileNumber());
		object.put("sport_id",getSportId());
		JSONArray array=new JSONArray();
		// The list is read on every pass, so it must be set before toJSON is called, and an empty
		// list gives an empty sport_types array. Each Expert becomes an object with type_id and
		// sport_title, kept in list order; for example, two entries give a two-element array.
		for(int i=0;i<getSportType().size();i++)
		{
			JSONObject obj=new JSONObject();
			obj.put("type_id", getSportType().get(i).getId());
			obj.put("sport_title",getSportType().get(i).getTitle());
			array.put(obj);
		}
		object.put("sport_types",array);
		object.put("enroll_type",getEnrollFor());
		object.put("location",getLocation());
		object.put("service_id", getServiceId());
		object.put("experience",getExperience());
		object.put("qualification",getQualification());
		// This value is fixed in code rather than stored in a field, so every object this class
		// writes is flagged as a coach.
		object.put("is_coach",true);
		JSONData.put("sport",object);
		
	}
	

}
