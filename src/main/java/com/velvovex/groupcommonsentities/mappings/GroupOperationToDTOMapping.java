/*
 * Turns an operation constant into a fresh, empty payload object of the class that operation uses,
 * ready for a caller to fill. The class holds no state, so one instance can serve concurrent
 * calls.
 */
package com.velvovex.groupcommonsentities.mappings;

import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupOperationsActivityDTO;
import com.velvovex.groupcommonsentities.dto.MessageActionDTO;
import com.velvovex.groupcommonsentities.dto.ProfileReportDTO;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

public class GroupOperationToDTOMapping {

    public IGroupOperationDTO getDTOByOperation(GroupOperations operation) {

        // Stays null for any operation without a branch below, so the method returns null in that
        // case and callers must check the result before use.
        IGroupOperationDTO groupOperationDTO = null;

        // operation is the receiver of equals, so a null argument throws NullPointerException at
        // this first test instead of returning null.
        if (operation.equals(GroupOperations.CREATE_GROUP)) {
            groupOperationDTO = new GroupDTO();
        } else if (operation.equals(GroupOperations.DELETE_GROUP)) {
            groupOperationDTO = new GroupDTO();
        } else if (operation.equals(GroupOperations.ACTIVATE_GROUP)) {
            groupOperationDTO = new GroupDTO();
        } else if (operation.equals(GroupOperations.DEACTIVATE_GROUP)) {
            groupOperationDTO = new GroupDTO();
        } else if (operation.equals(GroupOperations.JOIN_GROUP)) {
            // Seven membership operations in this chain map to GroupMembersDTO, so the result type
            // alone cannot tell them apart; the operation has to travel alongside it, as
            // GroupOperationsWrapper does.
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.EXIT_FROM_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.SHARE)) {
            groupOperationDTO = new GroupOperationsActivityDTO();
        } else if (operation.equals(GroupOperations.ACCEPT_MEMBER_IN_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.REJECT_MEMBER_IN_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.DELETE_MEMBER_IN_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.BLOCK_MEMBER_IN_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.UNBLOCK_MEMBER_IN_GROUP)) {
            groupOperationDTO = new GroupMembersDTO();
        } else if (operation.equals(GroupOperations.POST_MESSAGE)) {
            groupOperationDTO = new MessageActionDTO();
        } else if (operation.equals(GroupOperations.LIKE_MESSAGE)) {
            groupOperationDTO = new MessageActionDTO();
        } else if (operation.equals(GroupOperations.DISLIKE_MESSAGE)) {
            groupOperationDTO = new MessageActionDTO();
        } else if (operation.equals(GroupOperations.REPORT_PROFILE)) {
            groupOperationDTO = new ProfileReportDTO();
        }

        // Each call builds a new object, so two calls with the same operation never return the
        // same instance.
        return groupOperationDTO;
    }
}
