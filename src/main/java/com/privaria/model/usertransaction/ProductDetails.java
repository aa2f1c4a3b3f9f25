package com.privaria.model.usertransaction;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Product details in the coins history. The app reads none of its values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDetails implements Serializable {

	private static final long serialVersionUID = 1L;

}
