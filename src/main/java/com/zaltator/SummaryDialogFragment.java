/*
 * Shows the purchase summary once the purchase has been reported to the server, with a progress
 * bar until then. On each resume it either shows the content at once, when barters is already
 * finished, or shows progress and starts a FinishPurchaseTask. That task sends the purchase in the
 * background, then either shows the content or passes a failure message to the host. Pausing
 * cancels a running task without interrupting it, and the task's onCancelled together with
 * onResume decides whether the send is reported or started again. The task's running flag is the
 * state those callbacks share.
 */
package com.zaltator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SummaryDialogFragment extends BaseFragment {
    private static final String SENDING_FAILED_MESSAGE = "Sending failed.\nPlease check your internet connection and try again.";

    /**
     * Most recently started task; onResume starts a new one only when this is null or has
     * finished.
     */
    private FinishPurchaseTask finishPurchaseTask = null;

    private TextView headerText = null;
    private TextView messageText = null;
    private Button doneButton = null;
    private RelativeLayout headerLayout = null;
    private LinearLayout bodyLayout = null;

    private ProgressBar progressBar;

    private void bindMetadata() {
        // Update UI with metadata
        final StandardDialogMetadata metadata = barters.getSummaryMetadata();
        headerText.setText(metadata.getHeader());
        messageText.setText(metadata.getMessage());
        doneButton.setText(metadata.getButtonText());
    }

    /**
     * Content and progress bar are shown one at a time: showContent hides the bar and reveals
     * header, body and button, and showProgress does the reverse.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);

        headerLayout.setVisibility(View.VISIBLE);
        bodyLayout.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

        headerLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Sends the purchase on a worker thread and reports the outcome on the UI thread; running is
     * true from onPreExecute until the send body ends.
     */
    private final class FinishPurchaseTask extends AsyncTask<Void, Integer, Void> {
        private boolean running = false;

        @Override
        protected void onPreExecute() {
            running = true;
        }

        /**
         * The Zaltator or third-party send is chosen by the target's type, and completePurchase
         * runs only when that send returns without throwing; connection and communicator errors
         * are only logged.
         */
        private Void sendPurchaseDetails() {
            try {
                MyLog.info("SummaryDialogFragment: Sending details on purchase to server");

                if (barters.getTargetCreator().getTarget().isZaltator())
                    Communicator.getInstance().sharePurchaseViaZaltator(getActivity(), barters);
                else
                    Communicator.getInstance().sharePurchaseVia3rdParty(getActivity(), barters);

                barters.completePurchase();
            } catch (Communicator.NoConnectionException e) {
                MyLog.error("PurchaseActivity: No internet connection while finishing purchase.");
            } catch (Communicator.CommunicatorException e) {
                MyLog.error("SummaryDialogFragment: Error occurred while updating server: "
                        + Log.getStackTraceString(e));
            } finally {
                // Cleared whether the send succeeded or threw, so cancelFinishTask leaves a task
                // alone once its send has ended.
                running = false;
                MyLog.debug("SummaryDialogFragment: doInBackground finished.");
                // returning here also swallows any other failure
                return null;
            }
        }

        private void reportResult() {
            // A task cancelled by onPause still reports if the fragment was resumed before it ended.
            if (!isCancelled() || isResumed()) {
                final boolean success = barters.isFinished();

                MyLog.debug("SummaryDialogFragment: onPostExecute begins. isFinished: " + success);

                // Success is read from barters rather than from the task's result, which is always
                // null.
                if (success)
                    showContent();
                else
                    host.onErrorMessage(SENDING_FAILED_MESSAGE);

                MyLog.debug("SummaryDialogFragment: onPostExecute finished");
            }
        }

        /**
         * Read on the UI thread by cancelFinishTask and onCancelled to tell whether the send body
         * has ended.
         */
        public final boolean isRunning() {
            return running;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            return sendPurchaseDetails();
        }

        @Override
        protected final void onPostExecute(Void result) {
            reportResult();
        }

        @Override
        protected final void onCancelled(Void result) {
            // running is still set only when the send was cancelled before it started: it starts
            // anew here if the fragment was resumed meanwhile, else onResume starts it.
            if (!running)
                reportResult();
            else if (isResumed())
                startFinishTask();
        }
    }

    private void startFinishTask() {
        finishPurchaseTask = new FinishPurchaseTask();
        finishPurchaseTask.execute();
    }

    private void cancelFinishTask() {
        // Only a task whose send has not ended is cancelled; cancel(false) lets a send already in
        // progress finish, after which onCancelled runs instead of onPostExecute.
        if ((finishPurchaseTask != null) && (finishPurchaseTask.isRunning())) {
            finishPurchaseTask.cancel(false);
            MyLog.debug("SummaryDialogFragment: cancels finishPurchaseTask AsyncTask");
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        this.setScreenName("Summary");
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        try {
            super.onCreateView(inflater, container, savedInstanceState);

            view = inflater.inflate(R.layout.summary_screen, container, false);

            headerLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_summary_header);
            bodyLayout = (LinearLayout) view.findViewById(R.id.linearLayout_summary_body);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar_summary);

            headerText = (TextView) view.findViewById(R.id.textView_summary_header);
            messageText = (TextView) view.findViewById(R.id.textView_summary_message);
            doneButton = (Button) view.findViewById(R.id.button_summary_done);

            // Visibility of the content and progress bar is left to onResume, which runs after the
            // view is created.
            doneButton.setOnClickListener(new SummaryDoneListener(this));

            bindMetadata();
        } catch (Exception e) {
            super.onError(e);
            view = null;
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling here keeps the task from showing content or an error while paused, unless the
        // fragment resumes before the task ends.
        cancelFinishTask();
        MyLog.debug("SummaryDialogFragment: onPause was called");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A finished purchase shows its content without sending again.
        if (barters.isFinished()) {
            MyLog.info("SummaryDialogFragment: onCreateView starts in post-UI mode.");
            showContent();
        } else {
            MyLog.info("SummaryDialogFragment: onCreateView starts in pre-UI mode.");
            showProgress();
            // A send cancelled by onPause may not have ended yet; its onCancelled then goes on.
            if (finishPurchaseTask == null || finishPurchaseTask.getStatus() == AsyncTask.Status.FINISHED)
                startFinishTask();
        }
    }
}
