// Stand-in for the Zaltator SDK's MixpanelEventRequest: POSTs one analytics event as JSON to the server's "track".
package com.zaltator;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.Charset;

class MixpanelEventRequest extends Request<Void> {
    private final BaseMixpanelRequest event;

    MixpanelEventRequest(final BaseMixpanelRequest event) {
        super(Method.POST, ZaltatorCore.getServerUrl() + "track", new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                MyLog.warn("MixpanelEventRequest: " + event.getEvent() + " not sent: " + error);
            }
        });
        this.event = event;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() { return "application/json; charset=utf-8"; }

    @Override
    public byte[] getBody() { return new Gson().toJson(event).getBytes(Charset.forName("UTF-8")); }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) { return Response.success(null, null); }

    @Override
    protected void deliverResponse(Void response) {}
}
