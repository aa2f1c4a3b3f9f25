package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.userdatacommon.dtos.UserDTO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One member of a group, or the member a membership or connection operation is about. In a
 * request only memberId is set; a reply adds the member's profile, display name and picture, and
 * a message for the user. Its "@class" name is GroupMembersDTO (see IGroupOperationDTO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMembersDTO implements IGroupOperationDTO {

	private static final long serialVersionUID = 1L;

	private String memberId;
	private String displayName;
	private String displayPic;
	private UserDTO memberDTO;
	private UserInformationDTO userInformationDTO;
	/** Text for the user about the operation's result, such as "Member accepted". */
	private String message;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayPic() {
		return displayPic;
	}

	public void setDisplayPic(String displayPic) {
		this.displayPic = displayPic;
	}

	public UserDTO getMemberDTO() {
		return memberDTO;
	}

	public void setMemberDTO(UserDTO memberDTO) {
		this.memberDTO = memberDTO;
	}

	public UserInformationDTO getUserInformationDTO() {
		return userInformationDTO;
	}

	public void setUserInformationDTO(UserInformationDTO userInformationDTO) {
		this.userInformationDTO = userInformationDTO;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "GroupMembersDTO [memberId=" + memberId + ", displayName=" + displayName + ", displayPic="
				+ displayPic + ", memberDTO=" + memberDTO + ", userInformationDTO=" + userInformationDTO
				+ ", message=" + message + "]";
	}
}
