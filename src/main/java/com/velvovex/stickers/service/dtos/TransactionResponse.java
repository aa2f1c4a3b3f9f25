package com.velvovex.stickers.service.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Result of buying a product with coins; response_text is shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String response_text;

	public String getResponse_text() {
		return response_text;
	}

	public void setResponse_text(String response_text) {
		this.response_text = response_text;
	}
}
