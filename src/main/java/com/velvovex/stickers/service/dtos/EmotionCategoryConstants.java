/*
 * Fixed set of two emotion categories, SAD and JOY, with no fields or behavior.
 */
package com.velvovex.stickers.service.dtos;

public enum EmotionCategoryConstants {

	SAD, JOY;
}
