/*
 * Parses a JSON string into a DetailPostResultData through VeeObjectMapper.parseJson; if parsing
 * throws, the stack trace is printed and null is returned.
 */
package com.velvovex.boards.parsers;

import com.velvovex.boards.model.DetailPostResultData;
import com.privaria.utils.VeeObjectMapper;

public class DetailPostParser {
	public DetailPostResultData getAllDetailPosts(String jsonResult) {
		DetailPostResultData postUserBeanList = null;
		try {
			postUserBeanList = VeeObjectMapper.parseJson(jsonResult,
					DetailPostResultData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postUserBeanList;
	}
}
