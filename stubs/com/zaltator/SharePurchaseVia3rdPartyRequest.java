// Stand-in for the Zaltator SDK's SharePurchaseVia3rdPartyRequest: body of sharedPurchaseVia3rdParty.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class SharePurchaseVia3rdPartyRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("seller_key") private final String sellerKey;
    @SerializedName("seller_profile_id") private final String sellerProfileId;
    @SerializedName("recipient_id") private final String recipientId;
    @SerializedName("share_channel") private final String shareChannel;
    @SerializedName("share_target_id") private final String shareTargetId;

    SharePurchaseVia3rdPartyRequest(String accountId, String sellerKey, String sellerProfileId, String recipientId, String shareChannel, String shareTargetId) {
        this.accountId = accountId;
        this.sellerKey = sellerKey;
        this.sellerProfileId = sellerProfileId;
        this.recipientId = recipientId;
        this.shareChannel = shareChannel;
        this.shareTargetId = shareTargetId;
    }
}
