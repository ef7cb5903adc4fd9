// Stand-in for the SDK's YesClickListener: "yes" in the cancel dialog retries the purchase.
package com.zaltator;

import android.view.View;

final class YesClickListener implements View.OnClickListener {
    private final CancelDialogFragment dialog;

    YesClickListener(CancelDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onRetryPurchase();
        }
    }
}
