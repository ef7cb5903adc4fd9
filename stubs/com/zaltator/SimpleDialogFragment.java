// Stand-in for the dialog library's SimpleDialogFragment: a titled message with one button, built on BaseDialogFragment.
package com.zaltator;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SimpleDialogFragment extends BaseDialogFragment {
    private static final String TAG = "simple_dialog";
    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String POSITIVE_KEY = "positive_button";
    // The response code PurchaseActivity finishes on.
    private static final int RESULT_DISMISS = 259;

    /**
     * The context is ignored in this stub, whereas the library's builder keeps it, for example to
     * resolve texts given as resource ids.
     */
    static SimpleDialogBuilder createBuilder(Context context, FragmentManager manager) {
        return new SimpleDialogBuilder(manager);
    }

    @Override
    protected Builder configure(Builder builder) {
        Bundle args = getArguments();
        builder.setTitle(args.getString(TITLE_KEY));
        builder.setMessage(args.getCharSequence(MESSAGE_KEY));
        builder.setPositiveButton(args.getString(POSITIVE_KEY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                notifyDismissed();
            }
        });
        return builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDismissed();
    }

    private void notifyDismissed() {
        if (getActivity() instanceof CancelDialogListener) {
            ((CancelDialogListener) getActivity()).onDismissed(RESULT_DISMISS);
        }
    }

    static class SimpleDialogBuilder {
        private final FragmentManager manager;
        private final Bundle args = new Bundle();

        SimpleDialogBuilder(FragmentManager manager) {
            this.manager = manager;
        }

        SimpleDialogBuilder setTitle(String title) {
            args.putString(TITLE_KEY, title);
            return this;
        }

        SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(MESSAGE_KEY, message);
            return this;
        }

        SimpleDialogBuilder setPositiveButtonText(String text) {
            args.putString(POSITIVE_KEY, text);
            return this;
        }

        /** A dialog with no button text gets "OK"; a touch outside cancels it. */
        SimpleDialogBuilder applyDefaults() {
            if (args.getString(POSITIVE_KEY) == null) {
                args.putString(POSITIVE_KEY, "OK");
            }
            args.putBoolean("cancelable_oto", true);
            return this;
        }

        void show() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setArguments(args);
            dialog.show(manager, TAG);
        }
    }
}
