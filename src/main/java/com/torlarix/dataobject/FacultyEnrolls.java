/*
 * Gathers a faculty enrolment and writes it flat into the caller's JSONObject, unlike the coach
 * and catering classes, which nest their data under one key. toJSON sends the name, contact,
 * location, medium, about text, qualification and experience count, then a subjects array that
 * holds only each subject's id. The class list, class id, class name and image link are kept for
 * callers but never written to JSON.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyEnrolls extends BaseDataObject {
	private String name;
	private String mobileNumber;
	private List<Classes> classList;
	private int classId;
	private String className;
	private int locationId;
	private String locationName;
	private String medium;
	private String qualification;
	private String aboutYou;
	/**
	 * Kept as a string and sent unchanged as expr_count, so no numeric check happens here.
	 */
	private String experienceCount;
	private List<Subjects> subjects;
	private String imageUrl;
	
	public String getExperienceCount() {
		return experienceCount;
	}
	public void setExperienceCount(String experienceCount) {
		this.experienceCount = experienceCount;
	}
	public String getAboutYou() {
		return aboutYou;
	}
	public void setAboutYou(String aboutYou) {
		this.aboutYou = aboutYou;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	public void setQualification(String qualification) {
		this.qualification = qualification;
	}
	public String getQualification() {
		return qualification;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	public int getLocationId() {
		return locationId;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setMedium(String medium) {
		this.medium = medium;
	}
	public String getMedium() {
		return medium;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public int getClassId() {
		return classId;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setSubjects(List<Subjects> subjects) {
		this.subjects = subjects;
	}
	public List<Subjects> getSubjects() {
		return subjects;
	}
	public void setClassList(List<Classes> classList) {
		this.classList = classList;
	}
	public List<Classes> getClassList() {
		return classList;
	}
	/**
	 * Writes straight into JSONData, so these keys sit beside whatever the caller already put
	 * there and overwrite any keys with the same names. Null string fields are left out by
	 * org.json's put, while the location id is always written, as 0 if unset.
	 */
	@Override
	public void toJSON(JSONObject JSONData) throws JSONException {
		JSONData.put("name",getName());
		JSONData.put("mobile_number", getMobileNumber());
		JSONData.put("loaction_id", getLocationId());
		JSONData.put("location_name", getLocationName());
		JSONData.put("medium",getMedium());
		JSONData.put("about_you",getAboutYou());
		JSONData.put("qualification",getQualification());
		JSONData.put("expr_count",getExperienceCount());
	
		
		JSONArray array=new JSONArray();
		// The subjects list must be set before this call because its size is read here, and an
		// empty list gives an empty array. Only getId() is taken from each Subjects entry; for
		// example, three subjects give three objects, each holding just a subject_id.
		for(int i=0;i<getSubjects().size();i++)
		{
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("subject_id",getSubjects().get(i).getId());
			array.put(jsonObject);
		}
		JSONData.put("subjects",array);
			
	}

}
