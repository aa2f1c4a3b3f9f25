package com.velvovex.stickers.service.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A sticker template: its body image and how the body is filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private PredefinedCategoryConstants predefined;
	private String imageUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public PredefinedCategoryConstants getPredefined() {
		return predefined;
	}

	public void setPredefined(PredefinedCategoryConstants predefined) {
		this.predefined = predefined;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
