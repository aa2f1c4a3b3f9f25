/*
 * Payload holding two lists of GroupDTO, kept as recommended and mine, plus limits and flags used
 * when creating a group. Each new instance copies its image size limit and its title and about
 * length limits from GroupConstants. It also starts with showCreateGroup and isImageMust set to
 * false and default tab labels, and any setter can then override these for that instance only. It
 * is a named subtype of IGroupOperationDTO, so Jackson tags it "UserRecommendedMineActivityData"
 * when written.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.constants.GroupConstants;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;

import java.util.List;

public class UserRecommendedMineActivityData implements IGroupOperationDTO {

    private static final long serialVersionUID               = 1L;
    /**
     * Independent lists, each null until set; nothing here checks for overlap or duplicates
     * between them.
     */
    private List<GroupDTO>    recommended;
    private List<GroupDTO>    mine;
    private ViewMetaData      viewMetaData;
    /**
     * These three limits are copied from GroupConstants when the object is built, so changing one
     * here affects only this instance; as boxed Integers they can also be set to null, which
     * readers must handle.
     */
    private Integer           maxImageUploadSizeInMB         = GroupConstants.MAX_IMAGE_UPLOAD_SIZE_IN_MB;
    private Integer           groupTitleMaxAllowedChars      = GroupConstants.GROUP_TITLE_MAX_CHARS;
    private Integer           groupAboutMaxAllowedChars      = GroupConstants.GROUP_ABOUT_MAX_CHARS;
    /**
     * Boxed Boolean defaults to false, but the setter accepts null, so a check such as if
     * (getShowCreateGroup()) would throw NullPointerException on unboxing.
     */
    private Boolean           showCreateGroup                = false;
    private String            recommendedTabLabel            = "Recommended";
    private String            mineTabLabel                   = "Mine";
    private Boolean           isImageMust                    = false;

    public List<GroupDTO> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<GroupDTO> recommended) {
        this.recommended = recommended;
    }

    public List<GroupDTO> getMine() {
        return mine;
    }

    public void setMine(List<GroupDTO> mine) {
        this.mine = mine;
    }

    public ViewMetaData getViewMetaData() {
        return viewMetaData;
    }

    public void setViewMetaData(ViewMetaData viewMetaData) {
        this.viewMetaData = viewMetaData;
    }

    public Integer getMaxImageUploadSizeInMB() {
        return maxImageUploadSizeInMB;
    }

    public void setMaxImageUploadSizeInMB(Integer maxImageUploadSizeInMB) {
        this.maxImageUploadSizeInMB = maxImageUploadSizeInMB;
    }

    public Integer getGroupTitleMaxAllowedChars() {
        return groupTitleMaxAllowedChars;
    }

    public void setGroupTitleMaxAllowedChars(Integer groupTitleMaxAllowedChars) {
        this.groupTitleMaxAllowedChars = groupTitleMaxAllowedChars;
    }

    public Integer getGroupAboutMaxAllowedChars() {
        return groupAboutMaxAllowedChars;
    }

    public void setGroupAboutMaxAllowedChars(Integer groupAboutMaxAllowedChars) {
        this.groupAboutMaxAllowedChars = groupAboutMaxAllowedChars;
    }

    public Boolean getShowCreateGroup() {
        return showCreateGroup;
    }

    public void setShowCreateGroup(Boolean showCreateGroup) {
        this.showCreateGroup = showCreateGroup;
    }

    public String getRecommendedTabLabel() {
        return recommendedTabLabel;
    }

    public void setRecommendedTabLabel(String recommendedTabLabel) {
        this.recommendedTabLabel = recommendedTabLabel;
    }

    public String getMineTabLabel() {
        return mineTabLabel;
    }

    public void setMineTabLabel(String mineTabLabel) {
        this.mineTabLabel = mineTabLabel;
    }
    
    /**
     * Jackson derives the property name from this getter by dropping "get", so the JSON key is
     * "isImageMust", not "imageMust".
     */
    public Boolean getIsImageMust() {
        return isImageMust;
    }

    public void setIsImageMust(Boolean isImageMust) {
        this.isImageMust = isImageMust;
    }

    @Override
    public String toString() {
        return "UserRecommendedMineActivityData [recommended=" + recommended + ", mine=" + mine + ", viewMetaData="
                + viewMetaData + ", maxImageUploadSizeInMB=" + maxImageUploadSizeInMB + ", groupTitleMaxAllowedChars="
                + groupTitleMaxAllowedChars + ", groupAboutMaxAllowedChars=" + groupAboutMaxAllowedChars
                + ", showCreateGroup=" + showCreateGroup + ", recommendedTabLabel=" + recommendedTabLabel
                + ", mineTabLabel=" + mineTabLabel + ", isImageMust=" + isImageMust + "]";
    }

}
