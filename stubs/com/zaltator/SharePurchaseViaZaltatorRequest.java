// Stand-in for the Zaltator SDK's SharePurchaseViaZaltatorRequest: body of sharePurchaseViaZaltator.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class SharePurchaseViaZaltatorRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("seller_key") private final String sellerKey;
    @SerializedName("profile_id") private final String profileId;
    @SerializedName("recipient_id") private final String recipientId;
    @SerializedName("share_target_id") private final String shareTargetId;

    SharePurchaseViaZaltatorRequest(String accountId, String sellerKey, String profileId, String recipientId, String shareTargetId) {
        this.accountId = accountId;
        this.sellerKey = sellerKey;
        this.profileId = profileId;
        this.recipientId = recipientId;
        this.shareTargetId = shareTargetId;
    }
}
