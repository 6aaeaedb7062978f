/*
 * Holds a member's profile as plain mutable properties: personal details, membership and referral
 * data, and lists of services, addresses, family details and documents. toJSON writes a flat set
 * of labelled entries, such as "Mobile Number" and "Blood Group", straight into the caller's JSON
 * object. It then adds an "Address" array built from the address list. Most fields never reach
 * JSON, including the names, the membership data and the other lists, and are passed around only
 * through the getters. No setter validates its input.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseDataObject
{
	private String action;
	private String firstName;
	private String lastName;
	private String mobileNumber;
	private String occupation;
	private String qualification;
	private String email;
	private String workingOrganization;
	private String caste;
	private String bloodGroup;
	private String userRole;
	/**
	 * Each list field stores the reference the caller sets, without copying it, so changes made
	 * through that reference also show here.
	 */
	private List<Service> services;
	private List<Address> addressList;
	private List<FamilyDetail> familyDetailList;
	private List<Document> documentList;
	private String image;
	private String memberShipType;
	private String memberShipTypeTxt;
	private String zohoMemberID;
	private String referredBy;
	private String organizationTxt;
	private String occupationTxt;
	private String qualificationTxt;
	/**
	 * Boolean flags default to false and the referral counters to 0 until set. Nothing in this
	 * class ties approvedRefferals to totalRefferals, so callers keep any relation between them.
	 */
	private boolean isProfileGiven;
	private String zID_referredBy;
	private boolean isMember;
	private boolean reload;
	/**
	 * Separate from the per-address type that toJSON reads from each Address. toJSON never writes
	 * this field.
	 */
	private String addressType;
	private int totalRefferals;
	private int approvedRefferals;
	private String pinCode;
	
	
	
	
	
	
	

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	public String getZohoMemberID() {
		return zohoMemberID;
	}

	public void setZohoMemberID(String zohoMemberID) {
		this.zohoMemberID = zohoMemberID;
	}

	public String getReferredBy() {
		return referredBy;
	}

	public void setReferredBy(String referredBy) {
		this.referredBy = referredBy;
	}

	public String getzID_referredBy() {
		return zID_referredBy;
	}

	public void setzID_referredBy(String zID_referredBy) {
		this.zID_referredBy = zID_referredBy;
	}

	public String getMemberShipTypeTxt() {
		return memberShipTypeTxt;
	}

	public void setMemberShipTypeTxt(String memberShipTypeTxt) {
		this.memberShipTypeTxt = memberShipTypeTxt;
	}

	public String getMemberShipType() {
		return memberShipType;
	}

	public void setMemberShipType(String memberShipType) {
		this.memberShipType = memberShipType;
	}

	public String getOccupationTxt() {
		return occupationTxt;
	}

	public void setOccupationTxt(String occupationTxt) {
		this.occupationTxt = occupationTxt;
	}

	public String getQualificationTxt() {
		return qualificationTxt;
	}

	public void setQualificationTxt(String qualificationTxt) {
		this.qualificationTxt = qualificationTxt;
	}

	public String getOrganizationTxt() {
		return organizationTxt;
	}

	public void setOrganizationTxt(String organizationTxt) {
		this.organizationTxt = organizationTxt;
	}

	public boolean isProfileGiven() {
		return isProfileGiven;
	}

	public void setProfileGiven(boolean isProfileGiven) {
		this.isProfileGiven = isProfileGiven;
	}

	public boolean isMember() {
		return isMember;
	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	

	public int getTotalRefferals() {
		return totalRefferals;
	}

	public void setTotalRefferals(int totalRefferals) {
		this.totalRefferals = totalRefferals;
	}

	public int getApprovedRefferals() {
		return approvedRefferals;
	}

	public void setApprovedRefferals(int approvedRefferals) {
		this.approvedRefferals = approvedRefferals;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWorkingOrganization() {
		return workingOrganization;
	}

	public void setWorkingOrganization(String workingOrganization) {
		this.workingOrganization = workingOrganization;
	}

	public String getCaste() {
		return caste;
	}

	public void setCaste(String caste) {
		this.caste = caste;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public List<Service> getServices() {
		return services;
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}

	public List<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

	public List<FamilyDetail> getFamilyDetailList() {
		return familyDetailList;
	}

	public void setFamilyDetailList(List<FamilyDetail> familyDetailList) {
		this.familyDetailList = familyDetailList;
	}

	public List<Document> getDocumentList() {
		return documentList;
	}

	public void setDocumentList(List<Document> documentList) {
		this.documentList = documentList;
	}

	/**
	 * Entries go directly onto the passed object rather than into a nested object, so existing
	 * keys with the same labels are overwritten. org.json's put removes a key when the value is
	 * null, so a user with no email set gets no "Email" entry.
	 */
	@Override
	public void toJSON(JSONObject jsonObject) throws JSONException
	{
		
		jsonObject.put("Mobile Number", getMobileNumber());
		jsonObject.put("Qualification", getQualification());
		jsonObject.put("Occupation", getOccupation());
		jsonObject.put("Email", getEmail());
		jsonObject.put("Blood Group", getBloodGroup());
		jsonObject.put("Caste", getCaste());
		
		// getAddressList must return a non-null list, because the loop calls size on it. An empty
		// list still produces an empty "Address" array, and the array keeps the list's order.
		JSONArray array = new JSONArray();
		for(int i=0; i<getAddressList().size(); i++)
		{
			// Each address becomes an object with five labelled entries. "Land mark" is filled
			// from getStreet and "Locality" from getDoorNo, so changing either a label or a getter
			// changes what consumers receive under that key.
			JSONObject addObject = new JSONObject();
			addObject.put("Address Type", getAddressList().get(i).getAddressType());
			addObject.put("District", getAddressList().get(i).getDistrict());
			addObject.put("Land mark", getAddressList().get(i).getStreet());
			addObject.put("Locality", getAddressList().get(i).getDoorNo());
			addObject.put("Mandal", getAddressList().get(i).getMandal());
			
			array.put(addObject);
		}
		// Written once, after the loop, so the array holds every address. If a JSONException is
		// thrown inside the loop, "Address" stays unset on the caller's object, while the six
		// scalar entries above are already written.
		jsonObject.put("Address", array);
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

}
