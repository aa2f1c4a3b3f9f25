/*
 * Outer wrapper holding one UserActionResult under its result property, mirroring the result layer
 * of the post responses.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActionResponse  implements Serializable{

	private static final long serialVersionUID = 1L;
	private UserActionResult result;

	public UserActionResult getResult() {
		return result;
	}

	public void setResult(UserActionResult result) {
		this.result = result;
	}

}
