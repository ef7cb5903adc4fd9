// Stand-in for the Zaltator SDK's UploadSelfieRequest: POSTs a JPEG to the server path built from the given segments.
package com.zaltator;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.Queue;

class UploadSelfieRequest extends Request<ZaltatorResponse> {
    private final String sellerId;
    private final byte[] jpeg;
    private final Class<ZaltatorResponse> responseClass;
    private final Response.Listener<ZaltatorResponse> listener;

    UploadSelfieRequest(String sellerId, Queue<String> uriParams, byte[] jpeg, Class<ZaltatorResponse> responseClass,
                        Response.Listener<ZaltatorResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ZaltatorCore.getServerUrl() + String.join("/", uriParams), errorListener);
        this.sellerId = sellerId;
        this.jpeg = jpeg;
        this.responseClass = responseClass;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError { return Collections.singletonMap("X-Seller-Id", sellerId); }

    @Override
    public String getBodyContentType() { return "image/jpeg"; }

    @Override
    public byte[] getBody() { return jpeg; }

    @Override
    protected Response<ZaltatorResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(new Gson().fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ZaltatorResponse response) { listener.onResponse(response); }
}
