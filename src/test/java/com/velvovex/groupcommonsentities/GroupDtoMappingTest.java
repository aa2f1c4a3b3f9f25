package com.velvovex.groupcommonsentities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privaria.utils.VeeObjectMapper;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.ProfileReportDTO;
import com.velvovex.groupcommonsentities.mappings.GroupOperationToDTOMapping;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupDtoMappingTest {

    @Test
    public void operationPayloadTravelsWithItsClassName() throws Exception {
        GroupOperationsWrapper request = new GroupOperationsWrapper();
        request.setOperation(GroupOperations.REPORT_PROFILE);
        request.setOperationDTO(new GroupOperationToDTOMapping().getDTOByOperation(GroupOperations.REPORT_PROFILE));
        request.setUserId("u1");

        JSONObject json = VeeObjectMapper.convertToJsonObj(request);
        assertEquals("ProfileReportDTO", json.getJSONObject("operationDTO").getString("@class"));

        GroupOperationsWrapper back = VeeObjectMapper.parseJson(json.toString(), GroupOperationsWrapper.class);
        assertTrue(back.getOperationDTO() instanceof ProfileReportDTO);
        assertEquals(GroupOperations.REPORT_PROFILE, back.getOperation());
    }

    @Test
    public void membershipOperationsShareOnePayloadAndOthersHaveNone() {
        GroupOperationToDTOMapping mapping = new GroupOperationToDTOMapping();
        assertTrue(mapping.getDTOByOperation(GroupOperations.JOIN_GROUP) instanceof GroupMembersDTO);
        assertTrue(mapping.getDTOByOperation(GroupOperations.DELETE_GROUP) instanceof GroupDTO);
        assertNull(mapping.getDTOByOperation(GroupOperations.GET_MINE_GROUPS_ACTIVITIES));
    }

    @Test
    public void groupListingNeedsItsClassName() {
        String body = "{\"mine\":[{\"@class\":\"GroupDTO\",\"title\":\"Chess\"}],\"unknownField\":1}";
        assertNull(VeeObjectMapper.parseJson(body, UserRecommendedMineActivityData.class));

        UserRecommendedMineActivityData data = VeeObjectMapper.parseJson(
                "{\"@class\":\"UserRecommendedMineActivityData\"," + body.substring(1), UserRecommendedMineActivityData.class);
        assertEquals(1, data.getMine().size());
        assertEquals("Chess", data.getMine().get(0).getTitle());
    }
}
