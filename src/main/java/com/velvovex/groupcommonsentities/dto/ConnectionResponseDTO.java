package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

/**
 * Reply to a connection request between two users. Because it implements IGroupOperationDTO, it
 * can be carried as the payload of a GroupOperationsActivityDTO.
 */
public class ConnectionResponseDTO implements IGroupOperationDTO{

	private static final long serialVersionUID = 1L;

	/**The origin user transmitting the connection response*/
	private String fromUserId;
	/**The destination user receiving the connection response*/
	private String toUserId;
	/**The boolean status of the response; true = accepted*/
	private Boolean status;
	/**The response of the connection request*/
	private String clientResponseMessage;
	

	public String getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	/**
	 * Boxed Boolean, so there are three states: null means no status has been set, which is not
	 * the same as false. Unboxing a null into a boolean throws.
	 */
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public String getClientResponseMessage() {
		return clientResponseMessage;
	}
	public void setClientResponseMessage(String clientResponseMessage) {
		this.clientResponseMessage = clientResponseMessage;
	}
	
	@Override
	public String toString() {
		return "ConnectionResponseDTO [fromUserId=" + fromUserId + ", toUserId=" + toUserId + ", status=" + status
				+ ", clientResponseMessage=" + clientResponseMessage + "]";
	}
		
	
}
