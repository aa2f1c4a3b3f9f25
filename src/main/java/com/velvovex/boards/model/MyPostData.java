/*
 * Holds the post listing returned inside MyPostResult: MyPostDataBean entries plus a post
 * character limit and a flag for whether post creation is enabled.
 */
package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPostData  implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it is 0 when the payload omits it.
	 */
	private int postCharacterLimit;

	private boolean isPostCreationEnabled;

	/**
	 * Declared as ArrayList, so callers of setDataArr must pass that concrete type; it is null
	 * until set.
	 */
	private ArrayList<MyPostDataBean> dataArr;

	public boolean isPostCreationEnabled() {
		return isPostCreationEnabled;
	}

	public void setIsPostCreationEnabled(boolean isPostCreationEnabled) {
		this.isPostCreationEnabled = isPostCreationEnabled;
	}

	public int getPostCharacterLimit() {
		return postCharacterLimit;
	}

	public void setPostCharacterLimit(int postCharacterLimit) {
		this.postCharacterLimit = postCharacterLimit;
	}
	

	public ArrayList<MyPostDataBean> getDataArr() {
		return dataArr;
	}

	public void setDataArr(ArrayList<MyPostDataBean> dataArr) {
		this.dataArr = dataArr;
	}
	

	
}
