// Stand-in for the Zaltator SDK's Notification: a purchase's status change the server reports.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class Notification implements INotification {
    enum NotificationType {
        PENDING(1),
        CANCELLED(2);

        final int value;

        NotificationType(int value) { this.value = value; }
    }

    @SerializedName("type") private NotificationType type;
    @SerializedName("purchase_unique_id") private String purchaseUniqueId;

    NotificationType getType() { return type; }

    String getPurchaseUniqueId() { return purchaseUniqueId; }
}
