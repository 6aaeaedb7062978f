/*
 * Plain mutable holder for one banner: its image link, text, type and a link to more details. It
 * has only getters and setters, and unlike the BaseDataObject subclasses it has no JSON form.
 */
package com.torlarix.dataobject;

public class Banners {
	private int id;
	private String bannerImageUrl;
	private String information;

	private String bannerType;
	/**
	 * This value is paired with bannerType. As an int it is 0 when never set, which cannot be told
	 * apart from a real id of 0.
	 */
	private int bannerTypeUniqueId;
	private String detailsUrl;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public int getBannerTypeUniqueId() {
		return bannerTypeUniqueId;
	}

	public void setBannerTypeUniqueId(int bannerTypeUniqueId) {
		this.bannerTypeUniqueId = bannerTypeUniqueId;
	}

	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}
}
