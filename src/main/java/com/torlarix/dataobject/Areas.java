/*
 * Plain mutable holder for one area's booking and delivery details, with getters and setters and
 * no other behaviour. Dates are kept as strings, so nothing here parses or validates them. The id
 * and booking count default to 0 and service availability to false until they are set.
 */
package com.torlarix.dataobject;

public class Areas {
	
	private int id;
	private String areaName;
	/**
	 * This is a primitive int, so an area whose count was never assigned reads as 0, the same as
	 * an area with no bookings.
	 */
	private int bookingsCount;
	private String agentContact;
	private String deliverBy;
	/**
	 * The delivery and last-booking days are raw strings, so callers must do any comparison or
	 * format check themselves.
	 */
	private String deliveryDate;
	private String lastDayofBooking;
	private boolean serviceAvailable;
	
	public boolean isServiceAvailable() {
		return serviceAvailable;
	}
	public void setServiceAvailable(boolean serviceAvailable) {
		this.serviceAvailable = serviceAvailable;
	}
	public String getLastDayofBooking() {
		return lastDayofBooking;
	}
	public void setLastDayofBooking(String lastDayofBooking) {
		this.lastDayofBooking = lastDayofBooking;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public String getDeliverBy() {
		return deliverBy;
	}
	public void setDeliverBy(String deliverBy) {
		this.deliverBy = deliverBy;
	}
	public String getAgentContact() {
		return agentContact;
	}
	public void setAgentContact(String agentContact) {
		this.agentContact = agentContact;
	}
	public int getBookingsCount() {
		return bookingsCount;
	}
	public void setBookingsCount(int bookingsCount) {
		this.bookingsCount = bookingsCount;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	
	
}
