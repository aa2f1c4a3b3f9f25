package com.privaria.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * One shared Jackson mapper for the DTOs; unknown JSON fields are skipped. Failures are printed
 * and give null, so callers only check the result.
 */
public class VeeObjectMapper {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/** The object read from json, or null when json is null or doesn't fit type. */
	public static <T> T parseJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** dto as JSON text, or null when it can't be written. */
	public static String convertToJson(Object dto) {
		try {
			return MAPPER.writeValueAsString(dto);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** dto as an org.json object, or null when it can't be written. */
	public static JSONObject convertToJsonObj(Object dto) {
		try {
			return new JSONObject(MAPPER.writeValueAsString(dto));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
