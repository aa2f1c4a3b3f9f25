package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.ProfileReportType;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A report of a group, a user or a message. "to" holds the reported item's id as text (a group
 * or message id, or a user id); reason holds the user's own words and is set only with OTHER.
 * Its "@class" name is ProfileReportDTO (see IGroupOperationDTO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileReportDTO implements IGroupOperationDTO {

	private static final long serialVersionUID = 1L;

	private ProfileReportType reportType;
	private ProfileReportingOptions reported;
	private String to;
	private String reason;

	public ProfileReportType getReportType() {
		return reportType;
	}

	public void setReportType(ProfileReportType reportType) {
		this.reportType = reportType;
	}

	public ProfileReportingOptions getReported() {
		return reported;
	}

	public void setReported(ProfileReportingOptions reported) {
		this.reported = reported;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "ProfileReportDTO [reportType=" + reportType + ", reported=" + reported + ", to=" + to
				+ ", reason=" + reason + "]";
	}
}
