package com.zaltator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Cancel confirmation dialog with a message and yes/no buttons.
 */
public class CancelDialogFragment extends BaseDialogFragment {

    /** Key for the dialog message. */
    private static final String MESSAGE_KEY = "message";

    /** Key for the yes button. */
    private static final String YES_KEY = "yes";

    /** Key for the no button. */
    private static final String NO_KEY = "no";

    /** Request code for the target fragment. */
    private static final int REQUEST_CODE = 145;
    
    /** Callback for the listener. */
    CancelDialogListener callback;

    /**
     * Get the message text.
     *
     * @return The message text
     */
    private String getMessage() {
        // Returns the message text stored under MESSAGE_KEY.
        return getArguments().getString(MESSAGE_KEY);
    }

    /**
     * Display an alert.
     *
     * @param alertMetadata metadata for the alert
     * @param mgr the fragment manager
     */
    @SuppressWarnings("hiding")
    public static void show(final FragmentManager mgr, final SimpleDialogMetadata alertMetadata) {

        final CancelDialogFragment dialog = new CancelDialogFragment();
        // No target fragment is set, so onActivityCreated falls back to the hosting activity for
        // the callback.
        dialog.setTargetFragment(null, REQUEST_CODE);
        final Bundle bundle = new Bundle();
        // Null texts are accepted; a null yes or no text leaves that button out of the dialog. A
        // null alertMetadata throws NullPointerException.
        bundle.putString(MESSAGE_KEY, alertMetadata.getMessage());
        bundle.putString(YES_KEY, alertMetadata.getYesText());
        bundle.putString(NO_KEY, alertMetadata.getNoText());
        dialog.setArguments(bundle);
        dialog.show(mgr, LIST_TAG);
    }

    /**
     * Get the call back.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Fragment target = this.getTargetFragment();
        // The target fragment wins over the activity; if neither implements CancelDialogListener,
        // the callback stays null and cancelling notifies nobody.
        if (target != null && target instanceof CancelDialogListener) {
            callback = (CancelDialogListener) target;
        } else if (getActivity() instanceof CancelDialogListener) {
            callback = (CancelDialogListener) getActivity();
        }
    }

    /** List tag. */
    public static final String LIST_TAG = "list";

    /**
     * Configure the dialog with a message.
     *
     * @param builder The builder to configure.
     *
     * @return The configured builder.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final BaseDialogFragment.Builder configure(final BaseDialogFragment.Builder builder) {

        // Reads the arguments set in show; an instance created without them fails here with
        // NullPointerException.
        builder.setMessage(getArguments().getString(MESSAGE_KEY));
        builder.setPositiveButton(getArguments().getString(YES_KEY), new YesClickListener(this));
        builder.setNegativeButton(getArguments().getString(NO_KEY), new NoClickListener(this));

        return builder;

    }
    
    /** Get the yes button text. */
    private String getYesText() {
        // Returns the yes text.
        return getArguments().getString(YES_KEY);
    }
    
    /** Get the no button text. */
    private String getNoText() {
        // Returns the no text.
        return getArguments().getString(NO_KEY);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a cancel such as a back press or a touch outside; a plain dismiss does not reach
        // it.
        super.onCancel(dialog);
        
        if (callback != null) {
            callback.onCancelled();
        }
    }

}
