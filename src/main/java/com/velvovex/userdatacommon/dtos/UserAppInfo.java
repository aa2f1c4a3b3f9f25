package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An entry of UserDTO.userAppInfo. The app reads none of its fields; the Jackson annotation lets
 * an entry be read and written as an empty object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAppInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
