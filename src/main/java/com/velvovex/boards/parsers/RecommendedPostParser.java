/*
 * Parses a JSON string into a RecommendedPostResultData with VeeObjectMapper.parseJson, printing
 * any exception and returning null so callers must check the result.
 */
package com.velvovex.boards.parsers;

import com.velvovex.boards.model.RecommendedPostResultData;
import com.privaria.utils.VeeObjectMapper;

public class RecommendedPostParser {

	public RecommendedPostResultData getAllMyPosts(String jsonResult) {		
		RecommendedPostResultData postUserBeanList = null;		
		try {
			postUserBeanList = VeeObjectMapper.parseJson(jsonResult, RecommendedPostResultData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postUserBeanList;
	}
}
