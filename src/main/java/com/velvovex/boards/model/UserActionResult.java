/*
 * Holds the outcome of a user action: current like and dislike counts, the action taken, a
 * response code and a following flag. Every value is a String, so numeric or boolean use needs
 * parsing, and a null field was never set.
 */
package com.velvovex.boards.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActionResult
{
	private static final long serialVersionUID = 1L;
	
	private String current_dislikes;

	private String current_likes;

	private String user_action;
	/**
	 * A String here, whereas MyPostResult and RecommendedPostResult keep the response code as an
	 * int.
	 */
	private String response_code;
	private String isFollowing;

	public String getResponse_code() {
		return response_code;
	}

	public void setResponse_code(String response_code) {
		this.response_code = response_code;
	}
	
	public String getCurrent_likes() {
		return current_likes;
	}

	public void setCurrent_likes(String current_likes)
	{
		this.current_likes = current_likes;
	}

	public String getCurrent_dislikes()
	{
		return current_dislikes;
	}

	public void setCurrent_dislikes(String current_dislikes)
	{
		this.current_dislikes = current_dislikes;
	}

	public String getUser_action()
	{
		return user_action;
	}

	public void setUser_action(String user_action)
	{
		this.user_action = user_action;
	}

	public String getIsFollowing()
	{
		return isFollowing;
	}

	public void setIsFollowing(String isFollowing)
	{
		this.isFollowing = isFollowing;
	}

}
