/*
 * Holds the recommended-post listing: RecommendedPostDataBean entries plus a post-creation flag, a
 * phone-popup flag, a TrendingQuestionDTO and keywords. RecommendedPostResult wraps it as its
 * data.
 */
package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendedPostData implements Serializable
{
	private static final long serialVersionUID = 1L;
		
	/**
	 * Primitive, so it reads false when absent, whereas showPhonePopup below is boxed and stays
	 * null when absent.
	 */
	private boolean isPostCreationEnabled;
	private Boolean showPhonePopup;

	/**
	 * Typed as List here, while MyPostData uses ArrayList for its entries.
	 */
	private List<RecommendedPostDataBean> dataArr;
	
	private TrendingQuestionDTO trendingQuestionDTO;
	
	/**
	 * Listing-level keywords, kept apart from the keywords list that each RecommendedPostDataBean
	 * carries.
	 */
	private List<String> keywords;

	public Boolean getShowPhonePopup() {
		return showPhonePopup;
	}

	public void setShowPhonePopup(Boolean showPhonePopup) {
		this.showPhonePopup = showPhonePopup;
	}

	public TrendingQuestionDTO getTrendingQuestionDTO() {
		return trendingQuestionDTO;
	}

	public void setTrendingQuestionDTO(TrendingQuestionDTO trendingQuestionDTO) {
		this.trendingQuestionDTO = trendingQuestionDTO;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public boolean isPostCreationEnabled() {
		return isPostCreationEnabled;
	}

	public void setIsPostCreationEnabled(boolean isPostCreationEnabled) {
		this.isPostCreationEnabled = isPostCreationEnabled;
	}


	public List<RecommendedPostDataBean> getDataArr() {
		return dataArr;
	}

	public void setDataArr(List<RecommendedPostDataBean> dataArr) {
		this.dataArr = dataArr;
	}
}
