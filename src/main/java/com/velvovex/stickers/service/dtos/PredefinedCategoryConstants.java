/*
 * Fixed set of four predefined category kinds, with no fields or behavior of their own.
 */
package com.velvovex.stickers.service.dtos;

public enum PredefinedCategoryConstants
{
	NON_EDIT, TEXT, IMAGE, TEXT_IMAGE;

}
