/*
 * Holds one supplier's enrolment details as plain mutable properties. Callers fill them through
 * setters and read them back through getters. toJSON serializes only a subset: the name, mobile
 * number, service name, service id, location and service description. These go into one object
 * nested under the "catering" key of a JSON object the caller supplies. The other fields,
 * including the supplies list, stay only in memory. No setter validates or converts its input, so
 * callers must check formats for values such as the pin code and mobile numbers.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierEnrolls extends BaseDataObject
{
	
	
	private String firmName;
	private String supplierType;
	private String district;
	private String locality;
	private String pincode;
	private String serviceLimit;
	private String category;
	private String subCategory;
	private String units;
	private String serviceDescription;
	private String name;
	private String zohoID;
	private String mobileNumber;
	private String altrMobile;
	private String location;
	private String serviceName;
	/**
	 * As a primitive int this defaults to 0 when unset, so toJSON always writes service_id, as 0
	 * if it was never set. Unset String fields stay null.
	 */
	private int serviceId;
	private int minSupplyQty;
	private String serviceCategory;
	private String zServiceID;
	private String action;
	private String status;
	private String subCatID;
	/**
	 * Holds the same list reference the caller passes to setSuppliesList, so later changes to that
	 * list show through getSuppliesList. toJSON does not read it.
	 */
	private List<KeyValueVO> suppliesList;
	
	
	
	
	
	public String getSubCatID() {
		return subCatID;
	}

	public void setSubCatID(String subCatID) {
		this.subCatID = subCatID;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getServiceLimit() {
		return serviceLimit;
	}

	public void setServiceLimit(String serviceLimit) {
		this.serviceLimit = serviceLimit;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getzServiceID() {
		return zServiceID;
	}

	public void setzServiceID(String zServiceID) {
		this.zServiceID = zServiceID;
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

	public int getMinSupplyQty() {
		return minSupplyQty;
	}

	public void setMinSupplyQty(int minSupplyQty) {
		this.minSupplyQty = minSupplyQty;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAltrMobile() {
		return altrMobile;
	}

	public void setAltrMobile(String altrMobile) {
		this.altrMobile = altrMobile;
	}
	
	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getFirmName() {
		return firmName;
	}

	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}

	public String getZohoID() {
		return zohoID;
	}

	public void setZohoID(String zohoID) {
		this.zohoID = zohoID;
	}

	public String getServiceCategory() {
		return serviceCategory;
	}

	public void setServiceCategory(String serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<KeyValueVO> getSuppliesList() {
		return suppliesList;
	}

	public void setSuppliesList(List<KeyValueVO> suppliesList) {
		this.suppliesList = suppliesList;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	

	public void setMobileNumber(String mobileNumber)
	{
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber()
	{
		return mobileNumber;
	}

	

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	

	public void setServiceId(int serviceId)
	{
		this.serviceId = serviceId;
	}

	public int getServiceId()
	{
		return serviceId;
	}

	

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getLocation()
	{
		return location;
	}

	public void setServiceDescription(String serviceDescription)
	{
		this.serviceDescription = serviceDescription;
	}

	public String getServiceDescription()
	{
		return serviceDescription;
	}
	
	
	/**
	 * Builds a fresh inner object and attaches it to the caller's object under "catering",
	 * replacing any value already stored at that key. In org.json, putting a null value removes
	 * the key. So a supplier whose location was never set gives an inner object with no "location"
	 * entry, while service_id is always present.
	 */
	@Override
	public void toJSON(JSONObject jsonObject) throws JSONException
	{
		JSONObject object = new JSONObject();
		object.put("name", getName());
		object.put("mobile_number", getMobileNumber());
		object.put("service_name", getServiceName());
		object.put("service_id", getServiceId());
		object.put("location", getLocation());
		object.put("service_description", getServiceDescription());
		// The inner object is attached only after all six entries are filled. If an earlier put
		// throws JSONException, the caller's object is left unchanged.
		jsonObject.put("catering", object);
	}

}
