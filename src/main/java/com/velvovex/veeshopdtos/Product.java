package com.velvovex.veeshopdtos;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A shop product with the items (seller offers) for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long productCategoryId;
	private List<Item> itemList;

	public Long getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(Long productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}
}
