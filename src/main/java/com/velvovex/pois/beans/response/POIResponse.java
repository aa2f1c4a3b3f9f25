/*
 * Groups POIData lists under string keys in one map, which is null until setPoiDataMap is called.
 */
package com.velvovex.pois.beans.response;

import java.util.List;
import java.util.Map;

public class POIResponse {

	private Map<String, List<POIData>> poiDataMap;

	public Map<String, List<POIData>> getPoiDataMap() {
		return poiDataMap;
	}

	public void setPoiDataMap(Map<String, List<POIData>> poiDataMap) {
		this.poiDataMap = poiDataMap;
	}
}
