/*
 * Converts a JSON string into an ActivityPostResultData with a fresh Jackson ObjectMapper; any
 * parse exception is printed and the method returns null.
 */
package com.velvovex.boards.parsers;

import com.velvovex.boards.model.ActivityPostResultData;

import org.codehaus.jackson.map.ObjectMapper;

public class ActivityPostParser {
	
	
	 public ActivityPostResultData getAllMyPosts(String jsonResult) {
			ActivityPostResultData postUserBeanList = null;
			ObjectMapper mapper = new ObjectMapper();
			try {
				postUserBeanList = mapper.readValue(jsonResult, ActivityPostResultData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return postUserBeanList;
		}

}
