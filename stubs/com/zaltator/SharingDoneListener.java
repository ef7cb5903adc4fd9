// Stand-in for the SDK's SharingDoneListener: the sharing step's done button opens the SMS app.
package com.zaltator;

import android.view.View;

final class SharingDoneListener implements View.OnClickListener {
    private final SharingDialogFragment fragment;

    SharingDoneListener(SharingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startSharingActivity();
    }
}
