/*
 * Middle layer of the recommended-post response: an int response code plus the RecommendedPostData
 * payload, held in turn by RecommendedPostResultData.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendedPostResult  implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes in this package can also reach these fields directly.
	 */
	int response_code;
	RecommendedPostData data;
	
	public int getResponse_code() {
		return response_code;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}


	public RecommendedPostData getData() {
		return data;
	}

	public void setData(RecommendedPostData data) {
		this.data = data;
	}
}
