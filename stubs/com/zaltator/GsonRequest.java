// Stand-in for the Zaltator SDK's GsonRequest: a Volley POST of a JSON body, answered by JSON read into a class.
package com.zaltator;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

class GsonRequest<Q, R> extends Request<R> {
    private final Q body;
    private final Class<Q> bodyClass;
    private final Class<R> responseClass;
    private final Response.Listener<R> listener;
    private Gson gson = new Gson();

    GsonRequest(String url, Q body, Class<Q> bodyClass, Class<R> responseClass,
                Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.body = body;
        this.bodyClass = bodyClass;
        this.responseClass = responseClass;
        this.listener = listener;
        setShouldCache(false);
    }

    void setGson(Gson gson) { this.gson = gson; }

    @Override
    public String getBodyContentType() { return "application/json; charset=utf-8"; }

    @Override
    public byte[] getBody() {
        try {
            return gson.toJson(body, bodyClass).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(R response) { listener.onResponse(response); }
}
