/*
 * Bundles one group operation: the operation constant, its payload, the view, the view metadata
 * and the acting user id. The payload is held through the IGroupOperationDTO interface, so any
 * implementor can travel here, and Jackson picks its concrete class from the "@class" name that
 * interface declares. Every field starts null and is set through a plain setter, and no call order
 * is enforced.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.constants.View;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;

import java.io.Serializable;

public class GroupOperationsWrapper implements Serializable {

    private static final long    serialVersionUID = 1L;
    private GroupOperations      operation;
    private IGroupOperationDTO   operationDTO;
    private View                 view;
    private ViewMetaData         viewMetaData;
    private String               userId;
    
    public GroupOperations getOperation() {
        return operation;
    }

    public void setOperation(GroupOperations operation) {
        this.operation = operation;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public IGroupOperationDTO getOperationDTO() {
        return operationDTO;
    }

    public void setOperationDTO(IGroupOperationDTO operationDTO) {
        this.operationDTO = operationDTO;
    }

    public ViewMetaData getViewMetaData() {
        return viewMetaData;
    }

    public void setViewMetaData(ViewMetaData viewMetaData) {
        this.viewMetaData = viewMetaData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Embeds the payload's own toString, so the output depends on the concrete DTO class, and
        // it prints "null" for any field never set.
        return "GroupOperationsWrapper [operation=" + operation + ", operationDTO=" + operationDTO + ", view=" + view
                + ", viewMetaData=" + viewMetaData + ", userId=" + userId + "]";
    }

}
