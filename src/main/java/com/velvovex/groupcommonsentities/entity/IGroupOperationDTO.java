/*
 * Marker type for group operation payloads: it declares no methods and only adds Serializable plus
 * Jackson polymorphic type handling. Implementors are exchanged through fields typed by this
 * interface, so the JSON has to say which class to build.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesActionsDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.groupcommonsentities.dto.ProfileReportDTO;
import com.velvovex.groupcommonsentities.dto.SharedDTO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonSubTypes.Type;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.annotate.JsonTypeInfo.As;
import org.codehaus.jackson.annotate.JsonTypeInfo.Id;

@JsonSubTypes(value = { @Type(name = "GroupDTO", value = GroupDTO.class),
                @Type(name = "UserRecommendedMineActivityData", value = UserRecommendedMineActivityData.class),
                @Type(name = "GroupMembersMessagesData", value = GroupMembersMessagesData.class),
                @Type(name = "GroupMembersDTO", value = GroupMembersDTO.class),
                @Type(name = "GroupMessagesDTO", value = GroupMessagesDTO.class),
                @Type(name = "GroupDTOsWrapper", value = GroupDTOsWrapper.class),
                @Type(name = "MemberDetailsDTO", value = MemberDetailsDTO.class),
                @Type(name = "GroupMessagesActionsDTO", value = GroupMessagesActionsDTO.class),
                @Type(name = "ProfileReportDTO", value = ProfileReportDTO.class),
                @Type(name = "ViewAllMembersDTO", value = ViewAllMembersDTO.class),
                @Type(name = "SharedDTO", value = SharedDTO.class)
})
@JsonTypeInfo(include = As.PROPERTY, use = Id.NAME, property = "@class")
public interface IGroupOperationDTO extends Serializable {
}
