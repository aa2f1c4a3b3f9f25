/*
 * Serializable holder, filled by Jackson, for two lists of CoinsCommonResponse, a DisplayPoint, an
 * Integer coin balance and a ProductDetails, with plain getters and setters.
 */
package com.privaria.model.usertransaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * With ignoreUnknown set, Jackson skips JSON properties that have no matching field instead of
 * failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CoinsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All five fields start null, and any key absent from the JSON leaves its field null.
	 */
	private List<CoinsCommonResponse> userCredits;
	private List<CoinsCommonResponse> userDebits;
	private DisplayPoint displayPoint;
	/**
	 * User Current Coin Balance
	 */
	private Integer userCreditBal;
	private ProductDetails productDetails;

	public List<CoinsCommonResponse> getUserCredits() {
		return userCredits;
	}

	public void setUserCredits(List<CoinsCommonResponse> userCredits) {
		this.userCredits = userCredits;
	}

	public List<CoinsCommonResponse> getUserDebits() {
		return userDebits;
	}

	public void setUserDebits(List<CoinsCommonResponse> userDebits) {
		this.userDebits = userDebits;
	}

	public DisplayPoint getDisplayPoint() {
		return displayPoint;
	}

	public void setDisplayPoint(DisplayPoint displayPoint) {
		this.displayPoint = displayPoint;
	}

	/**
	 * Returns a boxed Integer that is null when no balance was set, so callers must check before
	 * unboxing.
	 */
	public Integer getUserCreditBal() {
		return userCreditBal;
	}

	public void setUserCreditBal(Integer userCreditBal) {
		this.userCreditBal = userCreditBal;
	}

	public ProductDetails getProductDetails() {
		return productDetails;
	}

	public void setProductDetails(ProductDetails productDetails) {
		this.productDetails = productDetails;
	}

}
