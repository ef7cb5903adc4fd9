// Stand-in for the SDK's BarterClickListener: picking an offer records it and moves on to the selfie step.
package com.zaltator;

import android.view.View;
import android.widget.AdapterView;

final class BarterClickListener implements AdapterView.OnItemClickListener {
    private final BartersDialogFragment fragment;

    BarterClickListener(BartersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Barter barter = (Barter) parent.getItemAtPosition(position);
        fragment.session.getBarters().setSelection(barter.getKey());
        fragment.host.showSelfieStep();
    }
}
