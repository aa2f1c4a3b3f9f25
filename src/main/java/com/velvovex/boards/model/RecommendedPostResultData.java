/*
 * Outermost wrapper of the recommended-post response; the entries are reached through getResult,
 * then getData, then getDataArr.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendedPostResultData  implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	RecommendedPostResult result;

	public RecommendedPostResult getResult() {
		return result;
	}

	public void setResult(RecommendedPostResult result) {
		this.result = result;
	}
	
}
