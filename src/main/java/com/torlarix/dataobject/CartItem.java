/*
 * Holds the state of one cart entry as plain mutable fields: product details, prices, quantity,
 * package and delivery status. It has no JSON method and does no arithmetic, and nothing ties
 * cartValue to quantity or to the prices, so callers that change one must update the others
 * themselves. The prices are strings while cartValue is a double, so any total has to parse the
 * prices first.
 */
package com.torlarix.dataobject;

/**
 * @brief Represents a Single CartItem
 *
 */
public class CartItem {
	/**
	 * Starts at 0 explicitly. A double can carry rounding error; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004, so totals built in this field may need rounding before they are shown.
	 */
	private double cartValue = 0;
	private String productName;
	private String image;
	private String brandName;
	private String measurement;
	/**
	 * There is no bounds check, so a zero or negative quantity is stored exactly as given.
	 */
	private int quantity;
	/**
	 * Prices are held as text, so no numeric check happens when they are set. A value such as
	 * "12.50" must be parsed by whoever adds it up.
	 */
	private String finalPrice;
	private String marketPrice;
	private String categoryId;
	private String productId;
	private String variant_id;
	private String deliveryStatus;
	/**
	 * This is a string here, while Address and Catering hold their service ids as int, so copying
	 * a value between them needs a conversion.
	 */
	private String serviceID;
	/**
	 * This is a primitive int, so a package id that was never set reads as 0.
	 */
	private int packageID;

	private String packageVal;

	private String mobileNumber;

	private String refID;
	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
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

	public String getPackageVal() {
		return packageVal;
	}

	public void setPackageVal(String packageVal) {
		this.packageVal = packageVal;
	}

	public int getPackageID() {
		return packageID;
	}

	public void setPackageID(int packageID) {
		this.packageID = packageID;
	}

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public double getCartValue() {
		return cartValue;
	}

	public void setCartValue(double cartValue) {
		this.cartValue = cartValue;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVariant_id() {
		return variant_id;
	}

	public void setVariant_id(String variant_id) {
		this.variant_id = variant_id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getMeasurement() {
		return measurement;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

}
