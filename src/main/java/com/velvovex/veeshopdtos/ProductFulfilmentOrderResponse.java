/*
 * Adds coupon code, coupon flag, discount, total paid amount and a list of sub-order responses to
 * the order fields inherited from BasicOrderResponse. It has only plain getters and setters.
 */
package com.velvovex.veeshopdtos;

import java.util.List;

public class ProductFulfilmentOrderResponse extends BasicOrderResponse{

	private static final long serialVersionUID = 1L;
	private String couponCode;
    private boolean couponApplied;
    /**
     * Money values are stored as doubles, so amounts are subject to floating-point rounding.
     */
    private double discount;
    private double totalPaidAmount;
    /**
     * Null until set. The getter returns this same list reference, so changes made through it
     * affect this object.
     */
    private List<ProductFulfilmentSubOrderResponse> productFulfilmentSubOrderList;
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public boolean isCouponApplied() {
		return couponApplied;
	}
	public void setCouponApplied(boolean couponApplied) {
		this.couponApplied = couponApplied;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public double getTotalPaidAmount() {
		return totalPaidAmount;
	}
	public void setTotalPaidAmount(double totalPaidAmount) {
		this.totalPaidAmount = totalPaidAmount;
	}
	public List<ProductFulfilmentSubOrderResponse> getProductFulfilmentSubOrderList() {
		return productFulfilmentSubOrderList;
	}
	public void setProductFulfilmentSubOrderList(List<ProductFulfilmentSubOrderResponse> productFulfilmentSubOrderList) {
		this.productFulfilmentSubOrderList = productFulfilmentSubOrderList;
	}
	/**
	 * Prints only the fields declared here, not the inherited ones. The sub-order list is rendered
	 * through each element's own toString.
	 */
	@Override
	public String toString() {
		return "ProductFulfilmentOrderResponse [couponCode=" + couponCode
				+ ", couponApplied=" + couponApplied + ", discount=" + discount
				+ ", totalPaidAmount=" + totalPaidAmount
				+ ", productFulfilmentSubOrderList="
				+ productFulfilmentSubOrderList + "]";
	}
    
	
}
