/*
 * Carries a list of members awaiting a decision on a group, the kind of pending request, the group
 * title and the labels for the accept and reject actions. As an IGroupOperationDTO it can ride in
 * GroupOperationsWrapper. Apart from the label defaults it has no logic, and each field is read
 * and written directly.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.constants.PendingMemberRequestType;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;

import java.util.List;

public class PendingMembersRequestData implements IGroupOperationDTO {

    private static final long        serialVersionUID          = 1L;
    /**
     * Null until set; a null list and an empty list stay distinct, because the setter stores
     * whatever it is given.
     */
    private List<GroupMembersDTO>    pendingMembers;
    private PendingMemberRequestType pendingMemberRequestType;
    /**
     * Both labels start at fixed English text on every new instance, so a caller sets them only to
     * override; setting null replaces the default rather than restoring it.
     */
    private String                   acceptRequestLabel        = "Accept";
    private String                   rejectRequestLabel        = "Reject";
    private String                   groupTitle;

    public List<GroupMembersDTO> getPendingMembers() {
        return pendingMembers;
    }

    public void setPendingMembers(List<GroupMembersDTO> pendingMembers) {
        this.pendingMembers = pendingMembers;
    }

    public PendingMemberRequestType getPendingMemberRequestType() {
        return pendingMemberRequestType;
    }

    public void setPendingMemberRequestType(PendingMemberRequestType pendingMemberRequestType) {
        this.pendingMemberRequestType = pendingMemberRequestType;
    }

    public String getAcceptRequestLabel() {
        return acceptRequestLabel;
    }

    public void setAcceptRequestLabel(String acceptRequestLabel) {
        this.acceptRequestLabel = acceptRequestLabel;
    }

    public String getRejectRequestLabel() {
        return rejectRequestLabel;
    }

    public void setRejectRequestLabel(String rejectRequestLabel) {
        this.rejectRequestLabel = rejectRequestLabel;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    public String toString() {
        return "PendingMembersRequestData [pendingMembers=" + pendingMembers + ", pendingMemberRequestType="
                + pendingMemberRequestType + ", acceptRequestLabel=" + acceptRequestLabel + ", rejectRequestLabel="
                + rejectRequestLabel + ", groupTitle=" + groupTitle + "]";
    }

}
