package com.velvovex.media.service.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An uploaded image: its variants, one per Size, in Size order (THUMBNAIL first, LARGE at
 * index 3). The list is stored by reference and is null until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MediaVariantDTO> mediaVariantDTOs;

	public List<MediaVariantDTO> getMediaVariantDTOs() {
		return mediaVariantDTOs;
	}

	public void setMediaVariantDTOs(List<MediaVariantDTO> mediaVariantDTOs) {
		this.mediaVariantDTOs = mediaVariantDTOs;
	}

	@Override
	public String toString() {
		return "MediaDTO [mediaVariantDTOs=" + mediaVariantDTOs + "]";
	}
}
