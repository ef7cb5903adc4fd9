// Stand-in for the Zaltator SDK's BaseMixpanelRequest: an analytics event, its name and properties.
package com.zaltator;

class BaseMixpanelRequest {
    private final String event;
    private final Object properties;

    BaseMixpanelRequest(String event, Object properties) {
        this.event = event;
        this.properties = properties;
    }

    String getEvent() { return event; }
}
