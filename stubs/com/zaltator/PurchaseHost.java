// Stand-in for the SDK's PurchaseHost: what a purchase step asks of the activity hosting it.
package com.zaltator;

import android.support.v4.app.FragmentManager;

interface PurchaseHost {
    PurchaseModel getPurchaseModel();

    FragmentManager getHostFragmentManager();

    void showBartersStep();

    void showSelfieStep();

    void showSummaryStep();

    void onErrorMessage(String message);
}
