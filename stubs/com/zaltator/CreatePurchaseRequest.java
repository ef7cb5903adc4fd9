// Stand-in for the Zaltator SDK's CreatePurchaseRequest: body of createPurchase (the 5th value is the buyer's GCM registration id).
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class CreatePurchaseRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("seller_key") private final String sellerKey;
    @SerializedName("purchase_key") private final String purchaseKey;
    @SerializedName("seller_name") private final String sellerName;
    @SerializedName("registration_id") private final String registrationId;
    @SerializedName("purchase_details") private final String purchaseDetails;

    CreatePurchaseRequest(String accountId, String sellerKey, String purchaseKey, String sellerName, String registrationId, String purchaseDetails) {
        this.accountId = accountId;
        this.sellerKey = sellerKey;
        this.purchaseKey = purchaseKey;
        this.sellerName = sellerName;
        this.registrationId = registrationId;
        this.purchaseDetails = purchaseDetails;
    }
}
