package com.velvovex.veeshopdtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body sent to place the order for a cart: delivery address, coins applied, cart and user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFulfilmentOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long addressId;
	private int appliedCoins;
	private Long cartId;
	private String userId;

	public Long getAddressId() {
		return addressId;
	}

	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	public int getAppliedCoins() {
		return appliedCoins;
	}

	public void setAppliedCoins(int appliedCoins) {
		this.appliedCoins = appliedCoins;
	}

	public Long getCartId() {
		return cartId;
	}

	public void setCartId(Long cartId) {
		this.cartId = cartId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
