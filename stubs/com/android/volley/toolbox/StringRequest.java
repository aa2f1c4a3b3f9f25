// Stand-in for com.android.volley.toolbox.StringRequest of the modified Volley the app was written for:
// the served library's class (com.mcxiaoke.volley:library:1.0.19, the constructors the app calls, response body read as a
// String in the response's charset) plus constructors with a trailing header map that getHeaders() returns.
// This class comes first on the class path and so replaces the library's.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class StringRequest extends Request<String> {

    private Listener<String> mListener;
    private final Map<String, String> headers;

    /** The modified Volley's form: the headers map is sent with the request (read when it is sent). */
    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener,
            Map<String, String> headers) {
        super(method, url, errorListener);
        mListener = listener;
        this.headers = headers;
    }

    /** The modified Volley's form of a GET with a headers map. */
    public StringRequest(String url, Listener<String> listener, ErrorListener errorListener,
            Map<String, String> headers) {
        this(Method.GET, url, listener, errorListener, headers);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        mListener = null;
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
