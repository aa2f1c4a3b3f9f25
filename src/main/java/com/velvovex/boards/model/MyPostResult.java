/*
 * Middle layer of the post response: an int response code and the MyPostData payload, itself held
 * by MyPostResultData.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPostResult  implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes in this package can also reach these fields directly.
	 */
	int response_code;
	MyPostData data;
	
	public int getResponse_code() {
		return response_code;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}


	public MyPostData getData() {
		return data;
	}

	public void setData(MyPostData data) {
		this.data = data;
	}
}
