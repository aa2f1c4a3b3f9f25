package com.velvovex.veeshopdtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A delivery address of the user, also the body sent to add or edit one (addressId only when
 * editing). selected marks the address chosen on the list screen and is not sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long addressId;
	private String name;
	private String phoneNumber;
	private String addressLine1;
	private String city;
	private String state;
	private String pincode;
	private boolean selected;

	public Long getAddressId() {
		return addressId;
	}

	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	@JsonIgnore
	public boolean isSelected() {
		return selected;
	}

	@JsonIgnore
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
