/*
 * create logs the URL and builds the request; Volley then asks getParams and getHeaders for the
 * body and headers, calls parseNetworkResponse off the main thread and hands a successful parse to
 * deliverResponse. parseNetworkResponse stores the cookie, decodes the body and parses it with
 * Parser, keeping both the text and the bean on the request for later reads.
 */
package com.obrodor.lib.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obrodor.lib.Logger;
import com.obrodor.lib.net.SessionHelper;
import com.obrodor.lib.serializable.Parser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST of form parameters with the given headers. The answer, the envelope
 * {err_no, err_msg, results}, is parsed into the bean class and handed to the listener whatever
 * its err_no: callers check err_no themselves. A transport failure or a body that does not parse
 * goes to the error listener. A session cookie that the server sets is kept for later requests.
 */
public class ApiRequest<T> extends Request<T> {

    /** Prefix of this class's log lines. */
    public static String tagPrefix = "";

    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Written in parseNetworkResponse, so it stays null until an answer has been decoded.
     */
    private String responseString;
    private T data;

    private ApiRequest(String url, Map<String, String> params, Response.Listener<T> listener,
            Response.ErrorListener errorListener, Map<String, String> headers, Class<T> clazz) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.headers = headers;
        this.clazz = clazz;
        this.listener = listener;
    }

    public static <T> ApiRequest<T> create(String url, Map<String, String> params, Response.Listener<T> listener,
            Response.ErrorListener errorListener, Map<String, String> headers, Class<T> clazz) {
        // Logged at creation, before the request is queued, and only when AppConfig.DEBUG is set.
        Logger.log(tagPrefix + url);
        return new ApiRequest<T>(url, params, listener, errorListener, headers, clazz);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes these as the POST body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returned as given, so the caller's map is what Volley sends.
        return headers;
    }

    /**
     * Only the name=value part of Set-Cookie is kept; its attributes are not sent back.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // For "sid=1; Path=/; HttpOnly" the stored token is "sid=1".
        String cookie = response.headers == null ? null : response.headers.get("Set-Cookie");
        if (cookie != null) {
            SessionHelper.setToken(cookie.split(";")[0].trim());
        }
        try {
            // The charset comes from Content-Type, falling back to UTF-8 when none is given.
            responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        data = Parser.parse(responseString, clazz);
        // Parser gives null for malformed text, which becomes a ParseError for the error listener.
        if (data == null) {
            return Response.error(new ParseError(response));
        }
        // Cache headers are parsed so Volley's own cache can reuse this answer.
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener drops the parsed bean silently.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /** The raw body of the answer, for callers that cache it and parse it again later. */
    public String getResponseString() {
        return responseString;
    }

    /** The bean the answer was parsed into. */
    public T getData() {
        return data;
    }

    /** BaseActivity cancels the requests it added when it is destroyed. */
    public boolean shouldCancelOnDestroy() {
        return true;
    }
}
