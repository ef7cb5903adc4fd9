/*
 * Request for the paid managed purchases method: buildUrl appends the API version and the method
 * name to the base URL from ZaltatorRequest.
 */
package com.zaltator;

import android.content.Context;

public class GetPaidManagedPurchasesRequest extends ZaltatorRequest {

    private static final String METHOD_NAME = "getPaidManagedPurchases";


    public GetPaidManagedPurchasesRequest(Context context) throws ZaltatorAccount.AccountsNotFound, ZaltatorAccount.GoogleIdTokenGenerationFailed {
        super(context);
    }


    @Override
    public final String buildUrl()
    {
        // With a base URL B this gives B/1/getPaidManagedPurchases.
        return String.format("%s/%s/%s", super.buildUrl(), this.getApiVersion(), METHOD_NAME);
    }

    @Override
    public final int getApiVersion()
    {
        return 1;
    }
}
