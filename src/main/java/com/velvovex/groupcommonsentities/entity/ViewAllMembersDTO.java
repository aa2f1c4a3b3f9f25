/*
 * Wraps one list of MemberDetailsDTO so a member listing can travel as an IGroupOperationDTO,
 * tagged "ViewAllMembersDTO" in JSON; the list is stored and returned as given and is null until
 * set.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;

import java.util.List;

public class ViewAllMembersDTO implements IGroupOperationDTO {

    private static final long         serialVersionUID = 1L;
    private List<MemberDetailsDTO>    memberDetailsDTOs;

    public List<MemberDetailsDTO> getMemberDetailsDTOs() {
        return memberDetailsDTOs;
    }

    public void setMemberDetailsDTOs(List<MemberDetailsDTO> memberDetailsDTOs) {
        this.memberDetailsDTOs = memberDetailsDTOs;
    }

    @Override
    public String toString() {
        return "ViewAllMembersDTO [memberDetailsDTOs=" + memberDetailsDTOs + "]";
    }

}
