// Stand-in for the Zaltator SDK's ZaltatorRequest: base of account-bound server requests.
package com.zaltator;

import android.content.Context;

class ZaltatorRequest {
    ZaltatorRequest(Context context) throws ZaltatorAccount.AccountsNotFound, ZaltatorAccount.GoogleIdTokenGenerationFailed {
        if (IdentityStore.getAccount() == null) throw new ZaltatorAccount.AccountsNotFound();
    }

    public String buildUrl() { return ZaltatorCore.getServerUrl().replaceAll("/+$", ""); }

    public int getApiVersion() { return 1; }
}
