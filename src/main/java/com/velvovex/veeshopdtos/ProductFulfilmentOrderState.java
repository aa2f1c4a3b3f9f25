/*
 * Lists the states a product fulfilment order or its payment can be in, each paired with a
 * user-facing message that getValue returns.
 */
package com.velvovex.veeshopdtos;

public enum ProductFulfilmentOrderState {
	ACCEPTED_BY_SELLER("Order in progress"),
	PAYMENT_PENDING("Payment is pending"),
	PAYMENT_DECLINED("Payment is not complete"),
	PAYMENT_CANCELLED("Payment cancelled"),
	SHIPPED("Shipped"),
	PENDING("Pending"),
	CANCELLED_BY_SELLER("Order cannot be completed. Payment refunded"),
	CANCELLED_BY_USER("Order cancelled by you"),
	CONFIRMED("Confirmed"),
	INITIALIZED("Initialized"),
	FAILURE("Payment failure"),
	SUCCESS("Payment successful"),
	UNKNOWN("Unknown"),
	PAYMENT_SUCCESSFUL("Payment complete. Waiting for job acceptance"),
	DELIVERED("Job is complete"),
	RELEASE_PAYMENT("Payment sent");
	
	private String value;

	ProductFulfilmentOrderState(String status) {
		this.value = status;
	}

	/**
	 * Matches on the constant name, not the message, ignoring case, so "shipped" returns SHIPPED.
	 * A null or unknown status matches nothing and leads to an IllegalArgumentException.
	 */
	public static ProductFulfilmentOrderState getOrderStateByName(String status) {

		for (ProductFulfilmentOrderState orderState : ProductFulfilmentOrderState.values()) {
			if (orderState.name().equalsIgnoreCase(status)) {
				return orderState;
			}
		}

		throw new IllegalArgumentException("Invalid order status passed : " + status + ".");
	}

	public String getValue() {
		return value;
	}
	
}
