/*
 * Shows the sharing step for the current target and hands the share message to an SMS app. When
 * the view is created it builds an SMS intent from the target held by barters, then fills the
 * header, message and button from the sharing metadata. startSharingActivity launches that intent
 * under SHARING_REQUEST_CODE, and a result with that code moves the host on to the summary step.
 * For a target that is not a phone number no intent is built, so launching only logs an error.
 */
package com.zaltator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class SharingDialogFragment extends BaseFragment {
    /**
     * Request code matched in onActivityResult to pick out the result of the SMS app launched by
     * startSharingActivity.
     */
    private static final int SHARING_REQUEST_CODE = 259;

    /**
     * Set by onCreateView through buildSmsIntent; stays null for a non-phone target or when view
     * creation failed before it.
     */
    Intent sharingIntent = null;

    private TextView headerText = null;
    private TextView messageText = null;
    private Button doneButton = null;

    /**
     * Lists activities that can handle the intent as a default-category launch; buildSmsIntent
     * uses the count to choose the intent form and the event label.
     */
    private static List<ResolveInfo> resolveActivities(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    private void bindMetadata() {
        // Update UI with metadata
        final StandardDialogMetadata metadata = barters.getSharingMetadata();

        headerText.setText(metadata.getHeader());

        final String targetName = barters.getTargetCreator().getTarget().getDisplayName();
        final String messageTemplate = metadata.getMessage();
        // The template takes the target's display name as its format argument, so a template of
        // "Invite %s" with the name Sam shows "Invite Sam".
        final String message = String.format(messageTemplate, targetName);
        messageText.setText(message);

        doneButton.setText(metadata.getButtonText());
    }

    void startSharingActivity() {
        if (sharingIntent != null) {
            MyLog.info("SharingDialogFragment: start sharing app activity");
            // Warns the user not to edit the link in the prefilled message before the SMS app
            // opens.
            Toast.makeText(getActivity(), "Please do not change the link", Toast.LENGTH_LONG).show();
            startActivityForResult(sharingIntent, SHARING_REQUEST_CODE);
        } else {
            MyLog.error("SharingDialogFragment: No intent for sharing app activity!");
        }
    }

    /**
     * Returns null unless the target is a phone number; otherwise the intent carries the number
     * and share message as extras for whichever SMS app opens.
     */
    private Intent buildSmsIntent() {
        Intent intent = null;
        Uri uri = null;

        final Target target = barters.getTargetCreator().getTarget();

        if (target.getType() == TargetType.phone) {
            // From KitKat on, a sendto intent is addressed to the number and pinned to the default
            // SMS app when the system reports one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MyLog.debug("SharingDialogFragment: building 'sendto' style intent (kitkat). Target: "
                        + target.getIdentifier());

                uri = Uri.parse("smsto:" + target.getIdentifier());
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setData(uri);

                final String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(getActivity());
                if (defaultSmsApp != null) {
                    MyLog.debug("SharingDialogFragment: adding package specific info to intent. SMS app: "
                            + defaultSmsApp);
                    intent.setPackage(defaultSmsApp);
                }
            } else {
                MyLog.debug("SharingDialogFragment: building 'view' style intent. Target: "
                        + target.getIdentifier());

                intent = new Intent(Intent.ACTION_VIEW);
                uri = Uri.parse("sms:" + target.getIdentifier());
                intent.setData(uri);
                intent.setType("vnd.android-dir/mms-sms");
            }

            // The count comes from the intent built above, so the GENERIC and SMS event counts
            // describe that intent even when it is replaced below.
            final List<ResolveInfo> resolvedActivities = resolveActivities(getActivity(), intent);

            MyLog.debug(String.format("SharingDialogFragment: potential activities: %s", resolvedActivities));
            // With no handler or more than three, a plain view intent on the sms: number replaces
            // it, dropping any package or type set above.
            if ((resolvedActivities.size() <= 0) || (resolvedActivities.size() > 3)) {
                MyLog.debug("SharingDialogFragment: Building old style intent.");
                intent = new Intent(Intent.ACTION_VIEW);
                uri = Uri.parse("sms:" + target.getIdentifier());
                intent.setData(uri);

                barters.logEvent(String.format("GENERIC:%s (%s)", resolvedActivities.size(),
                        Build.VERSION.SDK_INT));
            }

            // Exactly one handler logs that app's package; any other count logs SMS with the
            // count, so five handlers log both GENERIC:5 and SMS:5, each with the SDK level.
            if (resolvedActivities.size() == 1) {
                final String packageName = resolvedActivities.get(0).activityInfo.packageName;
                barters.logEvent(String.format("%s (%s)", packageName, Build.VERSION.SDK_INT));
            } else {
                barters.logEvent(String.format("SMS:%s (%s)", resolvedActivities.size(), Build.VERSION.SDK_INT));
            }

            // The number and message go in under both the standard text extra and the address and
            // sms_body keys, and exit_on_sent is set as a flag for the receiving app.
            intent.putExtra("address", target.getIdentifier());
            intent.putExtra(Intent.EXTRA_TEXT, barters.getShareMessage());
            intent.putExtra("sms_body", barters.getShareMessage());
            intent.putExtra("exit_on_sent", true);
        }

        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, not the result code, so a share the user backs out of
        // also goes on to the summary.
        if (requestCode == SHARING_REQUEST_CODE) {
            MyLog.info("SharingDialogFragment: result was received from 'Sharing app' activity.");
            host.showSummaryStep();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        this.setScreenName("Sharing");
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        try {
            super.onCreateView(inflater, container, savedInstanceState);

            view = inflater.inflate(R.layout.sharing_screen, container, false);

            headerText = (TextView) view.findViewById(R.id.textView_sharing_header);
            messageText = (TextView) view.findViewById(R.id.textView_sharing_message);
            doneButton = (Button) view.findViewById(R.id.button_sharing_done);

            doneButton.setOnClickListener(new SharingDoneListener(this));

            // The intent is built before the metadata is bound; if anything in this block throws,
            // onError handles it and a null view is returned.
            sharingIntent = buildSmsIntent();
            bindMetadata();
        } catch (Exception e) {
            super.onError(e);
            view = null;
        }

        return view;
    }
}
