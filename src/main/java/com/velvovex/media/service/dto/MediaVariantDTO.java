package com.velvovex.media.service.dto;

import com.velvovex.service.common.dtos.constants.Size;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One stored size of an uploaded image and the URL it is served from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaVariantDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Size size;

	private String url;

	public Size getSize() {
		return size;
	}

	public void setSize(Size size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "MediaVariantDTO [size=" + size + ", url=" + url + "]";
	}
}
