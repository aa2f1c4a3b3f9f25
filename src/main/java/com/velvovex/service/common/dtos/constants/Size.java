package com.velvovex.service.common.dtos.constants;

/**
 * The size variants an image is stored in, smallest first. Media lists carry one variant per
 * size in this order, so index 3 is the LARGE one.
 */
public enum Size {
	THUMBNAIL, SMALL, MEDIUM, LARGE;
}
