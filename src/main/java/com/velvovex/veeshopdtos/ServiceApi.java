/*
 * Keys the URL map in ServiceApiUrl. PAYMENT is the only constant.
 */
package com.velvovex.veeshopdtos;

public enum ServiceApi {
	PAYMENT;
}
