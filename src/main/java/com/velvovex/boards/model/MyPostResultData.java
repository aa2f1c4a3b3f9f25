/*
 * Outermost wrapper of the post response, holding one MyPostResult; the posts are reached through
 * getResult, then getData, then getDataArr.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPostResultData  implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	MyPostResult result;

	public MyPostResult getResult() {
		return result;
	}

	public void setResult(MyPostResult result) {
		this.result = result;
	}
	
}
