// Stand-in for the Zaltator SDK's PurchaseStatusResponse: the server's answer to getPurchaseStatus.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class PurchaseStatusResponse extends ZaltatorResponse {
    @SerializedName("notification") private Notification notification;

    Notification getNotification() { return notification; }
}
