/*
 * Serializable push payload made entirely of String fields: type, time, distance, start and end
 * sites with longitude and latitude, user, phone, vehicle type, appointment id and order id. It
 * has accessors only and does no parsing.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming a field changes the computed one.
 */
public class PushType implements Serializable{

	/**
	 * pushType is a String, so callers compare its text to choose a case; nothing here restricts
	 * its values.
	 */
	private String pushType;
	private String outTime;
	/**
	 * distance and the coordinates are Strings, so arithmetic needs parsing first; for instance
	 * Double.parseDouble("1.5") gives 1.5, while an empty or null string throws.
	 */
	private String distance;
	private String outSite;
	private String makeAppointmentId;
	/**
	 * Coordinates come in out and over pairs: outLongitude with outLatitude, and overLongitude
	 * with overLatitude. Their declaration order interleaves the two, so match them by name, not
	 * by position.
	 */
	private String overLongitude;
	private String outLongitude;
	private String userId;
	private String phone;
	private String overLatitude;
	private String outType;
	private String carTypeNo;
	private String outLatitude;
	private String overSite;
	private String orderId;

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOutSite() {
		return outSite;
	}

	public void setOutSite(String outSite) {
		this.outSite = outSite;
	}

	public String getMakeAppointmentId() {
		return makeAppointmentId;
	}

	public void setMakeAppointmentId(String makeAppointmentId) {
		this.makeAppointmentId = makeAppointmentId;
	}

	public String getOverLongitude() {
		return overLongitude;
	}

	public void setOverLongitude(String overLongitude) {
		this.overLongitude = overLongitude;
	}

	public String getOutLongitude() {
		return outLongitude;
	}

	public void setOutLongitude(String outLongitude) {
		this.outLongitude = outLongitude;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOverLatitude() {
		return overLatitude;
	}

	public void setOverLatitude(String overLatitude) {
		this.overLatitude = overLatitude;
	}

	public String getOutType() {
		return outType;
	}

	public void setOutType(String outType) {
		this.outType = outType;
	}

	public String getCarTypeNo() {
		return carTypeNo;
	}

	public void setCarTypeNo(String carTypeNo) {
		this.carTypeNo = carTypeNo;
	}

	public String getOutLatitude() {
		return outLatitude;
	}

	public void setOutLatitude(String outLatitude) {
		this.outLatitude = outLatitude;
	}

	public String getOverSite() {
		return overSite;
	}

	public void setOverSite(String overSite) {
		this.overSite = overSite;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
