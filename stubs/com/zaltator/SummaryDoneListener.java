// Stand-in for the SDK's SummaryDoneListener: the summary's done button ends the purchase flow.
package com.zaltator;

import android.view.View;

final class SummaryDoneListener implements View.OnClickListener {
    // The response code PurchaseActivity finishes on.
    private static final int RESULT_DISMISS = 259;
    private final SummaryDialogFragment fragment;

    SummaryDoneListener(SummaryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogListener.onDismissedByUser(RESULT_DISMISS);
    }
}
