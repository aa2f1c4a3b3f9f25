package com.privaria.utils;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking form POSTs through Apache HttpClient. Call off the main thread.
 */
public class WebserviceHandler {

	/**
	 * Posts params as an url-encoded form to url. Returns the response body for a 2xx answer,
	 * null for any other answer or a failure.
	 */
	public static String postData(Context context, String url, List<NameValuePair> params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, VeeConstants.IDEAL_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, VeeConstants.IDEAL_TIMEOUT);

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;
			VeeConstants.printLogs("webservice " + status, body);
			if (status < 200 || status >= 300) {
				return null;
			}
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
