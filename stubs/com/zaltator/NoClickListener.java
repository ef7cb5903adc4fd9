// Stand-in for the SDK's NoClickListener: "no" closes the dialog; in the cancel dialog it also ends the purchase.
package com.zaltator;

import android.view.View;

final class NoClickListener implements View.OnClickListener {
    private final BaseDialogFragment dialog;

    NoClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog instanceof CancelDialogFragment) {
            CancelDialogListener callback = ((CancelDialogFragment) dialog).callback;
            if (callback != null) {
                callback.onCancelled();
            }
        }
    }
}
