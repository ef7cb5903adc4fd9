// Stand-in for the Zaltator SDK's GetPurchaseStatusRequest: body of getPurchaseStatus.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class GetPurchaseStatusRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("purchase_unique_id") private final String purchaseUniqueId;

    GetPurchaseStatusRequest(String accountId, String purchaseUniqueId) {
        this.accountId = accountId;
        this.purchaseUniqueId = purchaseUniqueId;
    }
}
