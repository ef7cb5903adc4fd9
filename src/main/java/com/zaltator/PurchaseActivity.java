package com.zaltator;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Hosts the whole purchase flow in one activity. currentDialog records which step is current and
 * dialogShown records whether its UI is already on screen, so a step can be set from anywhere and
 * shown later from onPostResume.
 */
public class PurchaseActivity extends FragmentActivity implements CancelDialogListener, PurchaseStepListener, PurchaseHost {
	// The action that will be received from activity who calls us.
    public static final String ACTION_PURCHASE = "com.zaltator.intent.ACTION.PURCHASE";
    // Request codes that we send to the intro activity in order to track it results.
    private static final int REQUEST_INTRO = 0x100;
    // Flow results that decide how the activity finishes.
    private static final int FLOW_ERROR = 1;
    private static final int FLOW_CANCEL = 2;
    private static final int FLOW_ABORT = 3;
    // Response code of a dismissed dialog.
    private static final int RESULT_DISMISS = 259;
    // Key and value of the response code returned to the caller.
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final int RESPONSE_DISMISSED = 23;
    // Parcelables are stored wrapped in a nested bundle under this key.
    private static final String KEY_PARCELABLE_WORKAROUND = "bundle_parcelable_workaround";
    private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
    private static final String KEY_CURRENT_DIALOG = "current_dialog";
    private static final String KEY_PURCHASE_MODEL = "purchase_model";
    private static final String KEY_DIALOG_SHOWN = "is_dialog_shown";
    private FragmentManager fragmentManager = null;

	/**
	 * The cast is unchecked, so the caller's T must match the type that putWrappedParcelable
	 * stored under the same key. Returns null when the key holds no nested bundle.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Parcelable> T getWrappedParcelable(final String key
			, final Bundle savedInstanceState) {
		Bundle parcelableBundle = savedInstanceState.getBundle(key);
		return parcelableBundle != null
			? (T) parcelableBundle.getParcelable(KEY_PARCELABLE_WORKAROUND)
			: null;
	}

	/**
	 * Stores the parcelable inside its own nested bundle under KEY_PARCELABLE_WORKAROUND. A null
	 * parcelable is stored as-is and reads back as null.
	 */
	private static void putWrappedParcelable(final String key, final Bundle outState
			, final Parcelable parcelable) {
		Bundle parcelableBundle = new Bundle();
		parcelableBundle.putParcelable(KEY_PARCELABLE_WORKAROUND, parcelable);
		outState.putBundle(key, parcelableBundle);
	}

    // A task we fire for creating new purchase.
    private CreatePurchaseTask creatingTask = null;
    // store an error message for later display.
    private volatile String errorMessage = null;
    // A progress bar for blocking the view until we finish creating a new purchase.
    private ProgressBar progressBar = null;
    /**
     * The flow runs INTRO, then NONE (creating the purchase), then CONTACTS, BARTERS, SELFIE, and
     * then SHARING or SUMMARY. CANCEL_OFFER and ABORTING are side exits. The state is saved as a
     * Serializable, so renaming a constant breaks restore of saved state.
     */
    private enum DialogState {
        NONE(1),
        INTRO(2),
        CONTACTS(3),
        BARTERS(4),
        SELFIE(5),
        SHARING(6),
        SUMMARY(7),
        CANCEL_OFFER(8),
        ABORTING(9);

        private int value;

        private DialogState(int value) { this.value = value; }
    }
    private volatile DialogState currentDialog = null;
    private volatile boolean dialogShown;
    private PurchaseModel purchaseModel = null;
    /** True if back button was pressed. */
    private boolean backPressed = false;
    /** True from onPostResume to onPause, while a finished task may still change the screen. */
    private boolean resumed = false;



    @Override
    public void onPause() {
    	super.onPause();
		resumed = false;
		cancelCreatingTask();
    }

	/** Cancels task for creating new purchase if running. */
	private void cancelCreatingTask() {
		// cancel(false) does not interrupt the background work. doInBackground still runs to the
		// end and may still change currentDialog, but onPostExecute is skipped: onCancelled shows
		// the result only if the activity was resumed before the task ended.
		if (creatingTask != null && creatingTask.isRunning()) {
			creatingTask.cancel(false);
			MyLog.debug("PurchaseActivity: onPause cancels creatingPurchase AsyncTask");
		}
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		// Save the current state so that a recreated instance continues from it.
		outState.putSerializable(KEY_CURRENT_DIALOG, currentDialog);
		putWrappedParcelable(KEY_PURCHASE_MODEL, outState, purchaseModel);
		outState.putBoolean(KEY_DIALOG_SHOWN, dialogShown);
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		// Lets the nested PurchaseModel be unparcelled with this app's class loader when the state
		// is restored.
		outState.setClassLoader(getClassLoader());
		MyLog.info(String.format("PurchaseActivity: state saved: %s. isShown: %s"
				, currentDialog, dialogShown));
		// The task is cancelled before the state is handed over, so onPostExecute never touches
		// the UI after this point. Whatever state the task writes is picked up later by
		// onPostResume, or by onCancelled if the task ends after the activity was resumed.
		cancelCreatingTask();
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			MyLog.debug("PurchaseActivity: onCreate was called");
			boolean dialogStateRestored = false;
			// The fields are restored before super.onCreate, so they are already set when the
			// fragments are recreated.
			if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CURRENT_DIALOG)) {
				currentDialog = (DialogState) savedInstanceState.getSerializable(KEY_CURRENT_DIALOG);
				purchaseModel = getWrappedParcelable(KEY_PURCHASE_MODEL, savedInstanceState);
				dialogShown = savedInstanceState.getBoolean(KEY_DIALOG_SHOWN);
				MyLog.info("PurchaseActivity: dialog state restored. current state is: "
						+ currentDialog);
				dialogStateRestored = true;
			}
			// The window features below must be requested after super.onCreate and before
			// setContentView.
			super.onCreate(savedInstanceState);
			// 1. remove the title bar.
    		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// 2. go fully fullscreen.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    View decorView = getWindow().getDecorView();
			    // Hide the status bar.
			    final int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			    decorView.setSystemUiVisibility(uiOptions);
			    ActionBar actionBar = getActionBar();
			    if (actionBar != null) {
			    	actionBar.hide();
			    }
			}
			// 3. tell the UI to set our layout.
			setContentView(R.layout.activity_screen);
			// 4. get several handles to things we need later.
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			fragmentManager = getSupportFragmentManager();
			// A restored NONE state means the creating task was cancelled with no result kept, so
			// the flow restarts from the beginning. Any other restored state is shown again by
			// onPostResume.
			if (!dialogStateRestored || currentDialog == DialogState.NONE) {
				currentDialog = DialogState.NONE;
				// new purchase model
				purchaseModel = new PurchaseModel();
				dialogShown = false;
				String action = getIntent().getAction();
				// If the intent has a null action, this call throws. The catch below then finishes
				// with FLOW_ERROR.
				if (action.equals(ACTION_PURCHASE)) {
					MyLog.debug("PurchaseActivity: Purchase action received.");
					startFlow(false);
				} else {
					MyLog.warn("PurchaseActivity: unexpected action received: " + action);
					// return unhandled error
					finishWithResult(FLOW_ERROR, true);
				}
			}
		} catch (Exception e) {
			MyLog.error("PurchaseActivity: Error occurred while creating Zaltator purchase activity: "
					+ Log.getStackTraceString(e));
			finishWithResult(FLOW_ERROR, true);
		}
	}

	/** Starts the purchase flow, showing the intro first if it wasn't seen yet. */
	private void startFlow(final boolean skipIntro) {
		// check if we should show intro
		if (skipIntro || isIntroSeen()) {
			// retrieve purchase data from intent data.
			Bundle extras = getIntent().getExtras();
			int apiVersion = extras.getInt("com.zaltator.intent.EXTRAS.API_VERSION");
			String packageName = extras.getString("com.zaltator.intent.EXTRAS.PACKAGE_NAME");
			String sku = extras.getString("com.zaltator.intent.EXTRAS.SKU");
			String type = extras.getString("com.zaltator.intent.EXTRAS.TYPE");
			String price = extras.getString("com.zaltator.intent.EXTRAS.PRICE");
			long micros = extras.getLong("com.zaltator.intent.EXTRAS.MICROS");
			String currency = extras.getString("com.zaltator.intent.EXTRAS.CURRENCY");
			String title = extras.getString("com.zaltator.intent.EXTRAS.TITLE");
			String description = extras.getString("com.zaltator.intent.EXTRAS.DESCRIPTION");
			String developerPayload = extras.getString("com.zaltator.intent.EXTRAS.DEVELOPER_PAYLOAD");
			// fill purchase model
			Product product = new Product(sku, type, price, micros, currency, title
					, description);
			purchaseModel.setProduct(product);
			Purchase purchase = new Purchase(packageName, sku, developerPayload);
			purchaseModel.setPurchase(purchase);
			// create the purchase in our server.
			creatingTask = new CreatePurchaseTask();
			creatingTask.execute();
		} else {
			startIntro();
		}
	}

	private void startIntro() {
		MyLog.info("PurchaseActivity: starting IntroActivity");
		// set pending dialog.
		setDialogState(DialogState.INTRO);
		// This is set after setDialogState, which clears the flag. Setting it afterwards stops
		// onPostResume from acting while IntroActivity is in front.
		dialogShown = true;
		// send new purchase intent.
		Intent showIntent = new Intent(getApplicationContext(), IntroActivity.class);
		// start intro activity
		startActivityForResult(showIntent, REQUEST_INTRO);
	}

	/**
	 * Nothing is sent if no purchase was created yet. The service is addressed by explicit
	 * component, for example with reason "back: CONTACTS".
	 */
	private void cancelPurchase(final String cancelReason) {
		if (purchaseModel.getPurchase() != null && purchaseModel.getPurchase().getOrderId() != null) {
			Intent cancelIntent = new Intent("com.zaltator.intent.ACTION.CANCEL");
			cancelIntent.setComponent(new ComponentName(
			    getPackageName(), SendOnlyIntentService.class.getName()));
			cancelIntent.putExtra("purchase_id"
					, purchaseModel.getPurchase().getOrderId());
			cancelIntent.putExtra("cancel_reason", cancelReason);
			startService(cancelIntent);
		}
	}

	/**
	 * dialogShown is cleared only on a real change. Setting the same state again leaves
	 * showCurrentFragment as a no-op, so the same fragment is not added twice.
	 */
	private void setDialogState(final DialogState dialogState) {
		if (currentDialog != dialogState) {
			currentDialog = dialogState;
			dialogShown = false;
		}
	}

	private void showCurrentFragment() {
		BaseFragment fragment = null;
		if (currentDialog == DialogState.CONTACTS) {
			fragment = new ContactsDialogFragment();
		} else if (currentDialog == DialogState.BARTERS) {
			fragment = new BartersDialogFragment();
		} else if (currentDialog == DialogState.SELFIE) {
			fragment = new SelfieDialogFragment();
		} else if (currentDialog == DialogState.SHARING) {
			fragment = new SharingDialogFragment();
		} else if (currentDialog == DialogState.SUMMARY) {
			fragment = new SummaryDialogFragment();
		}
		// Only the five step states have fragments. Any other state, or a step that is already
		// shown, leaves the screen unchanged.
		if (fragment != null && !dialogShown) {
			progressBar.setVisibility(View.GONE);
			MyLog.debug("PurchaseActivity: fragment is replaced: " + currentDialog);
			fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, fragment).commit();
			dialogShown = true;
		}
	}

	/**
	 * This runs after a restore, or when a state was set while the activity was not in front. Any
	 * state whose UI is not yet shown is committed here, once the activity is resumed.
	 */
	@Override
    public void onPostResume() {
    	super.onPostResume();
    	resumed = true;
    	// if the modal dialogs weren't until this point we should show them now.
    	if (!dialogShown) {
        	if (currentDialog == DialogState.ABORTING) {
        		finishWithResult(FLOW_ERROR, false);
        	} else if (currentDialog == DialogState.CANCEL_OFFER) {
        		showCancelDialog();
        	} else if (currentDialog == DialogState.CONTACTS
        		|| currentDialog == DialogState.BARTERS
    			|| currentDialog == DialogState.SELFIE
    			|| currentDialog == DialogState.SHARING
    			|| currentDialog == DialogState.SUMMARY)
        	{
        		showCurrentFragment();
        	}
    	}
    }

	/**
	 * Forces the decor view to fill the whole screen on both axes.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindowManager().updateViewLayout(view, params);
	}

    /**
     * running is set on the UI thread in onPreExecute and cleared in the finally block. It
     * therefore stays true for the whole time doInBackground runs.
     */
    private final class CreatePurchaseTask extends AsyncTask<Void, Void, Void> {

    	private boolean running = false;

        @Override
        protected final void onPreExecute() {
        	running = true;
        	progressBar.setVisibility(View.VISIBLE);
        }

    	/**
		 * Send broadcast to activate the notification broadcast receiver. It will execute all of
		 * the un-handled notifications that should be handled right away.
		 * @param context the Context with which to send the broadcast.
		 */
		private void sendSyncBroadcast(final Context context) {
			Intent broadcastIntent = new Intent(
					"com.zaltator.intent.ACTION.SYNC");
			// setPackage limits delivery to receivers in this app. The null permission means no
			// permission is required to receive it.
			broadcastIntent.setPackage(context.getPackageName());
			Bundle broadcastExtras = new Bundle();
			broadcastExtras.putString("internal_package_name"
					, context.getPackageName());
			broadcastIntent.putExtras(broadcastExtras);
			context.sendBroadcast(broadcastIntent, null);
		}

		/**
         * Creates the new purchase on the server.
         */
    	@Override
        protected final Void doInBackground(final Void... ignore) {
            try {
				// This only records the outcome in currentDialog. The UI reacts in onPostExecute,
				// or in onPostResume or onCancelled if the task was cancelled. The outcomes are:
				// created gives CONTACTS, false gives CANCEL_OFFER, and no communicator or no
				// registration id gives ABORTING.
				String registrationId = GcmClient.getRegistrationId(PurchaseActivity.this);
				Communicator communicator = Communicator.getInstance();
            	if (communicator != null && registrationId != null) {
                    if (communicator.createPurchase(PurchaseActivity.this, purchaseModel
                    		, registrationId)) {
                    	MyLog.info("PurchaseActivity: new purchase created. id: "
                    			+ purchaseModel.getPurchase().getOrderId());

                    	// create alias for mixpanel;
                    	Communicator mixpanelCommunicator = Communicator.getMixpanelCommunicator();
                    	String newId = purchaseModel.getPurchase().getOrderId();
                    	EventProperties properties = new EventProperties();
                    	properties.setAlias(newId);
                    	AnalyticsEvent event = new AnalyticsEvent("$create_alias", properties);
                    	mixpanelCommunicator.sendMixpanelEvent(event);

                		// now update the UI by changing the state.
                		setDialogState(DialogState.CONTACTS);
                	} else {
                    	// purchase already exists - offer to cancel it.
                		MyLog.info("PurchaseActivity: Purchase already exists.");
                		setDialogState(DialogState.CANCEL_OFFER);
                	}
                } else {
                	MyLog.warn("PurchaseActivity: Communicator or GCM reg-id is unavailable");
                	// no communicator or no reg id - cannot do anything
                	errorMessage = MSG_NO_CONNECTION;
                	setDialogState(DialogState.ABORTING);
                }
            } catch (ZaltatorResponse.NotificationUnhandledException e) {
            	MyLog.warn("PurchaseActivity: unhandled notification is waiting."
            			+ " Sending intent to broadcastReceiver.");
            	// The state is left as it was. From a fresh start that is NONE, so notifyFinished
            	// ends the activity with FLOW_CANCEL.
            	NotificationsEngine.setPendingNotifications(PurchaseActivity.this, true);
            	sendSyncBroadcast(PurchaseActivity.this);
            	// do not change state.
            } catch (Communicator.CommunicatorException e) {
            	MyLog.error("PurchaseActivity: Communicator error occurred while "
                		+ "creating new purchase: " + Log.getStackTraceString(e));
            	errorMessage = e.getErrorMessage();
  	        	// stop the activity and return error result.
            	setDialogState(DialogState.ABORTING);
			} catch (Communicator.NoConnectionException e) {
				MyLog.error("PurchaseActivity: No internet connection while creating purchase.");
            	errorMessage = MSG_NO_CONNECTION;
  	        	// stop the activity and return error result.
            	setDialogState(DialogState.ABORTING);
			} finally {
	        	running = false;
				MyLog.debug("PurchaseActivity: doInBackground finished. state is: "
						+ currentDialog);
			}
            return null;
        }

    	@Override
    	protected final void onPostExecute(final Void ignore) {
    		notifyFinished();
    	}

    	@Override
    	protected final void onCancelled(final Void ignore) {
    		// running is still set only when the task was cancelled before it started.
    		if (!running) {
    			notifyFinished();
    		}
    	}

		private void notifyFinished() {
			// A task cancelled in onPause or onSaveInstanceState leaves the UI alone, unless the
			// activity was resumed again and onPostResume did not show the new state yet.
			if (!isCancelled() || (resumed && !dialogShown)) {
				MyLog.debug("PurchaseActivity: onPostExecute begins. state is: " + currentDialog);
				if (currentDialog == DialogState.CONTACTS) {
		    		// new purchase was created - show contacts dialog.
					showCurrentFragment();
		    	} else if (currentDialog == DialogState.CANCEL_OFFER) {
		    		// need to cancel the purchase - show cancel dialog.
		    		showCancelDialog();
		    	} else if (currentDialog == DialogState.ABORTING) {
		    		finishWithResult(FLOW_ERROR, false);
		    	} else if (currentDialog == DialogState.NONE) {
		    		// the purchase did not start.
		    		finishWithCode(FLOW_CANCEL);
		    	}
				MyLog.debug("PurchaseActivity: onPostExecute finished");
			}
		}

		public final boolean isRunning() {
			return running;
		}
    }

    private void showCancelDialog() {
		// hide the progress bar because we want to show the modal cancel dialog.
    	progressBar.setVisibility(View.GONE);
    	// purchase already exists - show cancel dialog.
		CancelDialogFragment.show(fragmentManager, purchaseModel.getCancelInfo());
		dialogShown = true;
	}

	private void finishWithCode(final int flowResult) {
		finishWithResult(flowResult, false);
	}

	private void setErrorMessage(final String msg) {
		errorMessage = msg;
	}

	/**
	 * FLOW_ERROR with modalDialog false shows an error dialog and returns without finishing. Every
	 * other path sets RESULT_OK with RESPONSE_DISMISSED and finishes. An unknown result finishes
	 * without setting a result.
	 */
	private void finishWithResult(final int result, final boolean modalDialog) {
    	// finish the current activity by sending result.
		Intent resultIntent = new Intent();
		Bundle extrasBundle = new Bundle();
        if (result == FLOW_ERROR) {
        	if (!modalDialog) {
        		errorMessage = errorMessage == null ? MSG_GENERIC_ERROR : errorMessage;
            	SimpleDialogFragment.createBuilder(this
            		, fragmentManager)
            		.setTitle(TITLE_ERROR)
            		.setMessage(errorMessage)
            		.setPositiveButtonText("Close").applyDefaults().show();
            	// Setting this stops onPostResume from showing the same error dialog again.
            	dialogShown = true;
				// keep the activity in order to display this dialog.
            	return;
        	}
        	extrasBundle.putInt(RESPONSE_CODE, RESPONSE_DISMISSED);
        	resultIntent.putExtras(extrasBundle);
        	setResult(RESULT_OK, resultIntent);
        } else if (result == FLOW_CANCEL) {
    		extrasBundle.putInt(RESPONSE_CODE, RESPONSE_DISMISSED);
    		resultIntent.putExtras(extrasBundle);
    		setResult(RESULT_OK, resultIntent);
        } else if (result == FLOW_ABORT) {
    		extrasBundle.putInt(RESPONSE_CODE, RESPONSE_DISMISSED);
    		resultIntent.putExtras(extrasBundle);
    		setResult(RESULT_OK, resultIntent);
        }
        finish();
	}
	private static final String MSG_NO_CONNECTION =
			"Please check your internet connection and try again.";
	private static final String MSG_GENERIC_ERROR =
			"Something went wrong.\nPlease try again later.";
	private static final String TITLE_ERROR = "Oops...";
	// Intro preference strings.
	private static final String PREFS_NAME = "zaltator_prefs";
	private static final String KEY_INTRO_SEEN = "intro_id";

	/**
	 * Marks that the intro was seen once in order to prevent it from being displayed again.
	 */
	private void markIntroSeen() {
		SharedPreferences.Editor prefsEditor = getPrefs().edit();
		prefsEditor.putBoolean(KEY_INTRO_SEEN, true);
		// commit() writes synchronously, so the flag is stored before startFlow(true) continues.
		prefsEditor.commit();
	}

	/**
	 * True if the intro was already seen.
	 */
	private boolean isIntroSeen() {
		return getPrefs().getBoolean(KEY_INTRO_SEEN, false);
	}

	private SharedPreferences getPrefs() {
		return getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Called when the Intro Dialog activity returns. */
	@Override
	public void onActivityResult(final int requestCode
			, final int resultCode, final Intent data) {
		MyLog.debug("PurchaseActivity: onActivityResult called");
		// results are activity identifiers
		if (requestCode == REQUEST_INTRO) {
			// RESULT_OK moves to NONE, marks the intro as seen, and starts the flow without
			// checking the preference again. Any other result, including back, cancels.
			dialogShown = false;
			if (resultCode == RESULT_OK) {
				setDialogState(DialogState.NONE);
				markIntroSeen();
				startFlow(true);
			} else {
				finishWithResult(FLOW_CANCEL, false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void showSelfieStep() {
    	setDialogState(DialogState.SELFIE);
    	showCurrentFragment();
	}

    @Override
    public final void onDismissed(final int responseCode) {
    	// Only RESULT_DISMISS ends the activity. Any other response code is ignored.
    	if (responseCode == RESULT_DISMISS) {
        	//finish this activity and notify the caller.
    		Intent resultIntent = new Intent();
    		Bundle extrasBundle = new Bundle();
    		extrasBundle.putInt(RESPONSE_CODE, RESPONSE_DISMISSED);
    		resultIntent.putExtras(extrasBundle);
    		setResult(RESULT_OK, resultIntent);
        	finish();
    	}
    }

	@Override
	public final void onErrorMessage(final String message) {
		setErrorMessage(message);
		finishWithCode(FLOW_ERROR);
	}


	@Override
	public final void showBartersStep() {
		setDialogState(DialogState.BARTERS);
		showCurrentFragment();
	}

	@Override
	public final void onDismissedByUser(final int responseCode) {
    	if (responseCode == RESULT_DISMISS) {
        	//finish this activity and notify the caller.
    		Intent resultIntent = new Intent();
    		Bundle extrasBundle = new Bundle();
    		extrasBundle.putInt(RESPONSE_CODE, RESPONSE_DISMISSED);
    		resultIntent.putExtras(extrasBundle);
    		setResult(RESULT_OK, resultIntent);
        	finish();
    	}
    }

    @Override
    public final void onPurchaseError(final Exception e) {
    	// report the error and close the activity.
    	MyLog.error("PurchaseActivity: Crash: " + Log.getStackTraceString(e));
    	// ABORTING is set first so that onDestroy reports it. finishWithCode then shows the error
    	// dialog instead of finishing.
    	setDialogState(DialogState.ABORTING);
    	finishWithCode(FLOW_ERROR);
	}

	// Cancel dialog callback.

	@Override
	public final void onCancelled() {
		finishWithCode(FLOW_CANCEL);
	}

	@Override
	public final void onRetryPurchase() {
		creatingTask = new CreatePurchaseTask();
		creatingTask.execute();
	}

	@Override
	public final void showSummaryStep() {
		setDialogState(DialogState.SUMMARY);
		showCurrentFragment();
	}

	@Override
	public final void onAborted() {
		finishWithCode(FLOW_ABORT);
	}

    @Override
	public final PurchaseModel getPurchaseModel() {
    	return purchaseModel;
	}

    @Override
	public final FragmentManager getHostFragmentManager() {
    	return fragmentManager;
	}


    /**
	 * Starts the service that uploads the selected image.
	 */
	private void startUploadService() {
		final ComponentName service = new ComponentName(getPackageName()
				, SendOnlyIntentService.class.getName());
		Intent uploadIntent = new Intent("com.zaltator.intent.ACTION.UPLOAD");
		uploadIntent.setComponent(service);
		uploadIntent.putExtra("file_path"
				, purchaseModel.getImagePath());
		uploadIntent.putExtra("purchase_id"
				, purchaseModel.getPurchase().getOrderId());
		uploadIntent.putExtra("upload_url"
				, purchaseModel.getUploadDetails().getUploadUrl());
		// start the service for uploading the image.
		startService(uploadIntent);
	}

    /**
     * Uploads the image and moves on to the summary or sharing step.
     */
	@Override
	public final void onPurchaseConfirmed() {
		// upload the selected image asynchronously.
		startUploadService();
		// show acknowledgment dialog.
		final boolean shouldSkipSharing = purchaseModel.getOffer().getSharing().isSkipped();
		if (shouldSkipSharing) {
			setDialogState(DialogState.SUMMARY);
			showCurrentFragment();
		} else {
			setDialogState(DialogState.SHARING);
			showCurrentFragment();
		}
	}

	/**
	 * Back is always consumed. If the model says to abort, the activity finishes with FLOW_ABORT.
	 * Otherwise it steps back: BARTERS to CONTACTS, SELFIE to BARTERS, and both SHARING and
	 * SUMMARY to SELFIE. In any other state the purchase is cancelled and the activity finishes.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// if back button was pressed: step back or close the activity.
		boolean isBackPressed = keyCode == KeyEvent.KEYCODE_BACK;
	    if (isBackPressed) {
	    	backPressed = true;
	    	if (purchaseModel.shouldAbortOnBack()) {
		    	finishWithResult(FLOW_ABORT, false);
	    	} else {
	   			if (currentDialog == DialogState.BARTERS) {
	   				setDialogState(DialogState.CONTACTS);
	   			} else if (currentDialog == DialogState.SELFIE) {
	   				setDialogState(DialogState.BARTERS);
	   			} else if (currentDialog == DialogState.SHARING) {
	   				setDialogState(DialogState.SELFIE);
	   			} else if (currentDialog == DialogState.SUMMARY) {
	   				setDialogState(DialogState.SELFIE);
	   			} else {
		   			// interrupt the thing. canceled by user.
	   				String cancelReason = "back: " + currentDialog.name();
	   				cancelPurchase(cancelReason);
	   				finishWithCode(FLOW_CANCEL);
	   			}
	   			// After a step change, dialogShown is false, so the previous fragment is put back.
	   			// After a cancel, the state did not change, so this does nothing.
	   			showCurrentFragment();
	    	}
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
        return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The event is sent only on a real finish, not when the activity is recreated. The screen
		// name is the state's constant name, for example "SELFIE".
		if (isFinishing()) {
			Communicator mixpanelCommunicator = Communicator.getMixpanelCommunicator();
			String curDialogName = currentDialog.name();
	    	EventProperties properties = new EventProperties(this);
	        properties.setScreenName(curDialogName);
	    	properties.setBackPressed(backPressed);
	    	AnalyticsEvent event = new AnalyticsEvent("Tmzp_ScreenClosed", properties);
	    	mixpanelCommunicator.sendMixpanelEvent(event);
		}
	}

	@Override
	public final void onStepStarted() {}

	@Override
	public final void onStepFinished() {}
}
