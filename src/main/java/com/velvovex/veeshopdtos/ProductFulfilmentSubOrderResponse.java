package com.velvovex.veeshopdtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One sub-order of a product fulfilment order; the app reads none of its values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFulfilmentSubOrderResponse implements Serializable {

	private static final long serialVersionUID = 1L;

}
