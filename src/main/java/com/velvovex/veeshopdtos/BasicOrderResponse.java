package com.velvovex.veeshopdtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Order id given by the server for a placed order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BasicOrderResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long orderId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
