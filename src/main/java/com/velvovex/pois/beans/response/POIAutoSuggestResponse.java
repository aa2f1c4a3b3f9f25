/*
 * Carries auto-suggest results as a list of POIData entries, null until setPoiDatas is called.
 */
package com.velvovex.pois.beans.response;

import java.util.List;

public class POIAutoSuggestResponse {

	private List<POIData> poiDatas;

	public List<POIData> getPoiDatas() {
		return poiDatas;
	}

	public void setPoiDatas(List<POIData> poiDatas) {
		this.poiDatas = poiDatas;
	}
	
	

}
