// Stand-in for the Zaltator SDK's EventBuilder: builds the host app's and the screens' analytics events.
package com.zaltator;

import android.content.Context;

final class EventBuilder {
    static BaseMixpanelRequest createClickEvent(Context context, ZaltatorManager.ClickType click, String sku, boolean success) {
        EventProperties properties = new EventProperties(context);
        properties.put("click", click.name());
        if (sku != null) properties.put("sku", sku);
        properties.put("success", success);
        return new AnalyticsEvent("HostApp_PrePurchase_Click", properties);
    }

    static BaseMixpanelRequest createStoreFailureEvent(Context context, String reason) {
        EventProperties properties = new EventProperties(context);
        properties.put("reason", reason);
        return new AnalyticsEvent("HostApp_Store_Purchase_Failed", properties);
    }

    static BaseMixpanelRequest createEvent(Context context, String name) {
        return new AnalyticsEvent("Tmzp_" + name, new EventProperties(context));
    }
}
