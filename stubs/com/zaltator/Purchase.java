// Stand-in for the Zaltator SDK's Purchase: what the host app asked to buy; the order id is the server's purchase id.
package com.zaltator;

import java.io.Serializable;

class Purchase implements Serializable {
    final String packageName, sku, developerPayload;
    private String orderId;

    Purchase(String packageName, String sku, String developerPayload) {
        this.packageName = packageName;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    String getOrderId() { return orderId; }

    void setOrderId(String orderId) { this.orderId = orderId; }
}
