// Stand-in for the Zaltator SDK's AnalyticsEvent: a named event with EventProperties.
package com.zaltator;

class AnalyticsEvent extends BaseMixpanelRequest {
    AnalyticsEvent(String name, EventProperties properties) { super(name, properties); }
}
