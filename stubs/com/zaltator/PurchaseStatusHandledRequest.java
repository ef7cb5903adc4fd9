// Stand-in for the Zaltator SDK's PurchaseStatusHandledRequest: body of getPurchaseStatusResponseHandled.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class PurchaseStatusHandledRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("seller_key") private final String sellerKey;
    @SerializedName("purchase_unique_id") private final String purchaseUniqueId;

    PurchaseStatusHandledRequest(String accountId, String sellerKey, String purchaseUniqueId) {
        this.accountId = accountId;
        this.sellerKey = sellerKey;
        this.purchaseUniqueId = purchaseUniqueId;
    }
}
