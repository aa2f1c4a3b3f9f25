package com.velvovex.peoplecrossed.parsers;

import com.velvovex.location.tracing.dtos.UserInformationDTO;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * @use this class for parse user data. that returns when a person crossed
 *      someone.
 */
public class PeopleCrossedUsersDataParser {
	
	/**
	 * @use parse user details data.
	 */
	public UserInformationDTO getPeopleCrossedUserData(String jsonString) {
		ObjectMapper mapper = new ObjectMapper();
		UserInformationDTO postUserBeanList = null;
		try {
			postUserBeanList = mapper.readValue(jsonString, UserInformationDTO.class);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return postUserBeanList;

	}
}
