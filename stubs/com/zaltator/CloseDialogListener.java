// Stand-in for the SDK's CloseDialogListener: the "Close" button of a plain alert.
package com.zaltator;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
