package com.velvovex.searchcommon.entity;

import java.io.Serializable;

/**
 * One value of a SearchFilter. Nothing in the app builds or reads one, so it holds no fields.
 */
public class FilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
