/*
 * Maps a JSON string to a MyPostResultData via VeeObjectMapper.parseJson; a thrown exception is
 * printed and yields null to the caller.
 */
package com.velvovex.boards.parsers;

import com.velvovex.boards.model.MyPostResultData;
import com.privaria.utils.VeeObjectMapper;

public class MyPostParser {

	public MyPostResultData getAllMyPosts(String jsonResult) {
		MyPostResultData postUserBeanList = null;
		try {
			postUserBeanList = VeeObjectMapper.parseJson(jsonResult,
					MyPostResultData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postUserBeanList;
	}
}
