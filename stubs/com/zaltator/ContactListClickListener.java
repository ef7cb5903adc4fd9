// Stand-in for the SDK's ContactListClickListener: passes the picked contact method to the chooser's listener.
package com.zaltator;

import android.view.View;
import android.widget.AdapterView;

final class ContactListClickListener implements AdapterView.OnItemClickListener {
    private final ContactMethodChooseDialogFragment dialog;

    ContactListClickListener(ContactMethodChooseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onContactMethodSelected(dialog.getItems()[position]);
        }
    }
}
