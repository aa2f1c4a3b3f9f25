package com.velvovex.stickers.service.dtos;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Paid sticker products offered to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProductDTO> productDTOs;

	public List<ProductDTO> getProductDTOs() {
		return productDTOs;
	}

	public void setProductDTOs(List<ProductDTO> productDTOs) {
		this.productDTOs = productDTOs;
	}
}
