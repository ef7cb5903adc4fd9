// Stand-in for the SDK's CancelDialogListener: answers of the modal cancel and error dialogs.
package com.zaltator;

interface CancelDialogListener {
    void onCancelled();

    void onRetryPurchase();

    void onDismissed(int responseCode);
}
