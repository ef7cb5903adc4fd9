// Stand-in for the SDK's PurchaseStepListener: how a purchase step reports its progress and outcome.
package com.zaltator;

interface PurchaseStepListener {
    void onStepStarted();

    void onStepFinished();

    void onPurchaseConfirmed();

    void onPurchaseError(Exception e);

    void onDismissedByUser(int responseCode);

    void onAborted();
}
