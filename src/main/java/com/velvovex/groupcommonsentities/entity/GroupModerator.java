/*
 * Holds one moderator's name, display name, role, and the text used to present that role, with a
 * separator string kept as data alongside; all are plain properties and nothing in the class joins
 * them into one display string.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.constants.GroupMemberType;

public class GroupModerator implements IGroupOperationDTO {
	private static final long serialVersionUID = 1L;
	private String name;
	private String displayName;
	private GroupMemberType roles;
	
	/**
	 * Fixed default not derived from roles, so calling setRoles leaves this text as Tribe Creator
	 * until setRoleDisplayName changes it.
	 */
	private String roleDisplayName = "Tribe Creator";
	private String roleNameSeparator = " - ";
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public GroupMemberType getRoles() {
		return roles;
	}
	public void setRoles(GroupMemberType roles) {
		this.roles = roles;
	}
	public String getRoleDisplayName() {
		return roleDisplayName;
	}
	public void setRoleDisplayName(String roleDisplayName) {
		this.roleDisplayName = roleDisplayName;
	}
	public String getRoleNameSeparator() {
		return roleNameSeparator;
	}
	public void setRoleNameSeparator(String roleNameSeparator) {
		this.roleNameSeparator = roleNameSeparator;
	}
	@Override
	public String toString() {
		return "GroupModerator [name=" + name + ", displayName=" + displayName + ", roles=" + roles
				+ ", roleDisplayName=" + roleDisplayName + ", roleNameSeparator=" + roleNameSeparator + "]";
	}
}
