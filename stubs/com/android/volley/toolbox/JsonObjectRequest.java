// Stand-in for com.android.volley.toolbox.JsonObjectRequest of the modified Volley the app was written for:
// the served library's class (com.mcxiaoke.volley:library:1.0.19, the constructors the app calls, JSON body, response
// parsed into a JSONObject) plus a constructor with a trailing header map that getHeaders() returns.
// This class comes first on the class path and so replaces the library's; JsonRequest stays the library's.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class JsonObjectRequest extends JsonRequest<JSONObject> {

    private final Map<String, String> headers;

    public JsonObjectRequest(int method, String url, String requestBody,
            Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        headers = null;
    }

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener) {
        this(method, url, jsonRequest, listener, errorListener, null);
    }

    public JsonObjectRequest(String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener) {
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }

    /** The modified Volley's form: the headers map is sent with the request (read when it is sent). */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
