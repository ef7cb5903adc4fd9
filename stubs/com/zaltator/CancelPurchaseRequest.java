// Stand-in for the Zaltator SDK's CancelPurchaseRequest: body of cancelPurchase.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

class CancelPurchaseRequest {
    @SerializedName("account_id") private final String accountId;
    @SerializedName("misfit_number") private final String misfitNumber;
    @SerializedName("unique_id") private final String uniqueId;
    @SerializedName("purchase_group_id") private final String purchaseGroupId;

    CancelPurchaseRequest(String accountId, String misfitNumber, String uniqueId, String purchaseGroupId) {
        this.accountId = accountId;
        this.misfitNumber = misfitNumber;
        this.uniqueId = uniqueId;
        this.purchaseGroupId = purchaseGroupId;
    }
}
