package com.velvovex.errorreporting.dto.constant;

/**
 * The application an error report comes from. The constant's spelling is the one callers use.
 */
public enum ApplicationName {
	VEE_ANDORID_APP;
}
