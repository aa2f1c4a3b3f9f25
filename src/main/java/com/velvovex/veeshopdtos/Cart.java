package com.velvovex.veeshopdtos;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user's cart with one seller: items, amount to pay and the limits for paying part of it in coins.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cart implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cartId;
	private List<CartItem> cartItemList;
	private double finalCartAmount;
	private int maxDiscountAmount;
	private int maxApplicableCoins;
	private int applicableRupeeValueInCoins;

	public Long getCartId() {
		return cartId;
	}

	public void setCartId(Long cartId) {
		this.cartId = cartId;
	}

	public List<CartItem> getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(List<CartItem> cartItemList) {
		this.cartItemList = cartItemList;
	}

	public double getFinalCartAmount() {
		return finalCartAmount;
	}

	public void setFinalCartAmount(double finalCartAmount) {
		this.finalCartAmount = finalCartAmount;
	}

	public int getMaxDiscountAmount() {
		return maxDiscountAmount;
	}

	public void setMaxDiscountAmount(int maxDiscountAmount) {
		this.maxDiscountAmount = maxDiscountAmount;
	}

	public int getMaxApplicableCoins() {
		return maxApplicableCoins;
	}

	public void setMaxApplicableCoins(int maxApplicableCoins) {
		this.maxApplicableCoins = maxApplicableCoins;
	}

	public int getApplicableRupeeValueInCoins() {
		return applicableRupeeValueInCoins;
	}

	public void setApplicableRupeeValueInCoins(int applicableRupeeValueInCoins) {
		this.applicableRupeeValueInCoins = applicableRupeeValueInCoins;
	}
}
