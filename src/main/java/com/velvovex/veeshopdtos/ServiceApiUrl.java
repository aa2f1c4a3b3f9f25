/*
 * Serializable holder that maps each ServiceApi to a URL string, with a getter, a setter and a
 * toString that prints the map.
 */
package com.velvovex.veeshopdtos;

import java.io.Serializable;
import java.util.Map;

public class ServiceApiUrl implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. The getter hands back the stored map itself.
	 */
	private Map<ServiceApi, String> urlMap;

	public Map<ServiceApi, String> getUrlMap() {
		return urlMap;
	}

	public void setUrlMap(Map<ServiceApi, String> urlMap) {
		this.urlMap = urlMap;
	}

	@Override
	public String toString() {
		return "ServiceApiUrl [urlMap=" + urlMap + "]";
	}

	
}
