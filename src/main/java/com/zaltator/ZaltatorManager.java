/*
 * Keeps one process-wide manager that, once built from an activity, project number, client id and
 * listener, starts an init task on its own thread and moves through UNREADY, INITIALIZING and
 * READY, calling the listener on READY and UNREADY. Products registered as JSON through addSku
 * feed getBuyIntent, which answers with a bundle holding a response code and, when READY, a
 * one-shot PendingIntent to PurchaseActivity. getGenericBuyIntent answers with a PendingIntent to
 * MethodsActivity and shows no dialog. newInstance must run before getInstance, and addSku must
 * run before getBuyIntent for that sku. The analytics helpers drop any Exception, and the
 * notification helpers pass the stored activity to NotificationsEngine.
 */
package com.zaltator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;

@SuppressWarnings("unused")
public class ZaltatorManager {
	/**
	 * RESPONSE_BUY_INTENT and RESPONSE_CODE are the keys the buy-intent methods fill in the
	 * bundles they return.
	 */
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String RESPONSE_BUY_INTENT      = "BUY_INTENT";
    public static final String RESPONSE_CODE            = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * The only version the buy paths accept: createBuyIntentBundle answers BILLING_UNAVAILABLE for
     * any other value, and getGenericBuyIntent then leaves Zaltator out.
     */
    public static final int ZALTATOR_API_VERSION         = 1;
    /**
     * Extra keys of the inner bundle attached to the PurchaseActivity and MethodsActivity intents;
     * the activity that reads the request must use the same strings.
     */
    public static final String ZALTATOR_BUY_INTENT_KEY_ZALTATOR_API_VERSION = "com.zaltator.intent.EXTRAS.API_VERSION";
    public static final String ZALTATOR_BUY_INTENT_KEY_PACKAGE_NAME = "com.zaltator.intent.EXTRAS.PACKAGE_NAME";
    public static final String ZALTATOR_BUY_INTENT_KEY_SKU = "com.zaltator.intent.EXTRAS.SKU";
    public static final String ZALTATOR_BUY_INTENT_KEY_TYPE = "com.zaltator.intent.EXTRAS.TYPE";
    public static final String ZALTATOR_BUY_INTENT_KEY_PRICE = "com.zaltator.intent.EXTRAS.PRICE";
    public static final String ZALTATOR_BUY_INTENT_KEY_MICROS = "com.zaltator.intent.EXTRAS.MICROS";
    public static final String ZALTATOR_BUY_INTENT_KEY_CURRENCY = "com.zaltator.intent.EXTRAS.CURRENCY";
    public static final String ZALTATOR_BUY_INTENT_KEY_TITLE = "com.zaltator.intent.EXTRAS.TITLE";
    public static final String ZALTATOR_BUY_INTENT_KEY_DESCRIPTION = "com.zaltator.intent.EXTRAS.DESCRIPTION";
    public static final String ZALTATOR_BUY_INTENT_KEY_DEVELOPER_PAYLOAD = "com.zaltator.intent.EXTRAS.DEVELOPER_PAYLOAD";
    public static final String ZALTATOR_BUY_INTENT_KEY_INCLUDE_ZALTATOR = "com.zaltator.intent.EXTRAS.INCLUDE_ZALTATOR";
    public static final String ZALTATOR_BUY_INTENT_KEY_ORIGINAL_REQUEST_CODE = "com.zaltator.intent.EXTRAS.ORIGINAL_REQUEST_CODE";
    public static final String ZALTATOR_BUY_INTENT_KEY_CHOSEN_METHOD = "com.zaltator.intent.EXTRAS.CHOSEN_METHOD";
	
    /**
     * Values stored under RESPONSE_CODE: 0 for a built intent, 3 for a wrong api version, and 24
     * from createErrorBundle while not READY.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ZALTATOR_OK = 23;
    public static final int BILLING_RESPONSE_RESULT_ZALTATOR_UNAVAILABLE = 24;
    
    public static final int CHOSEN_METHOD_GOOGLE = 1;
    public static final int CHOSEN_METHOD_ZALTATOR = 2;
    
	/**
	 * Set only by newInstance, which replaces it on every call; getInstance throws until the first
	 * call.
	 */
	private static ZaltatorManager mInstance = null;

	/**
	 * Application context taken from the construction activity; the intents, PendingIntents,
	 * package name and analytics events are built from it.
	 */
	Context mAppContext;
	private String projectNumber;
	private String clientId;
    private IInitializerListener mListener;
	/**
	 * Starts UNREADY; the constructor moves it to INITIALIZING first, and after that only setState
	 * assigns it.
	 */
	private ZaltatorState mState = ZaltatorState.UNREADY;
	/**
	 * The activity passed at construction; dialogs and notification register and unregister use it
	 * even when a caller later works from another activity.
	 */
	private Activity mActivity;
	/**
	 * Stays null until the first addSku, so lookups check for null before containsKey.
	 */
	private HashMap<String, Product> mProducts = null;
    /**
     * Thread running the InitTask; newInstance interrupts it if it is still alive when a
     * replacement manager is built.
     */
    private Thread mInitThread = null;
	
	private static final String internetErrorMessage = "Please check the internet connection and restart the application.";
	private static final String initializingMessage = "Zaltator is initializing." + "\n" + "Please try again in few seconds.";
	private static final String unavailableTitle = "Zaltator is unavailable";
	private static final String initializingTitle = "Initializing...";
	/**
	 * Appended to the project number by the three-argument newInstance, so "123" gives the client
	 * id "123.apps.googleusercontent.com".
	 */
	private static final String googleClientSuffix = ".apps.googleusercontent.com";
	
	/**
	 * Click stages passed to EventBuilder.createClickEvent by the prePurchaseClickEvent overloads.
	 */
	public enum ClickType {
		OFFER_SHOWN(1),
		ENTER_SHOP(2),
		PICK_ITEM(3),
		CLICK_BUY(4);
		
		private int value;
		
		private ClickType(int value) {
			this.value = value;
		}
	}
	
	/**
	 * Reported by name through storePurchaseFailedEvent, so renaming a constant changes the
	 * reported string.
	 */
	public enum StoreFailureReasons {
		USER_CANCELED(1),
		ERROR(2),
		SIGNATURE_VERIFICATION(3);
		
		private int value;
		
		private StoreFailureReasons(int value) {
			this.value = value;
		}
	}
	
	/**
	 * Lifecycle of the manager; only READY lets createBuyIntentBundle build an intent and
	 * showZaltatorScreenIfNeeded start a screen.
	 */
	enum ZaltatorState {
		UNREADY(1),
		INITIALIZING(2),
		READY(3);
		
		@SuppressWarnings("unused")
		private int value;
		
		private ZaltatorState(int value) {
			this.value = value;
		}
	}
	
    /**
     * Unchecked and non-static, so it is created against a manager instance; getBuyIntent throws
     * it, e.g. for sku "coins" with the message "sku was not found: coins".
     */
    public class SkuNotFoundException extends RuntimeException
    {
        private static final long serialVersionUID = 61L;

        private String mSku = null;

        public SkuNotFoundException(String sku)
        {
            super(String.format("sku was not found: %s", sku));
            mSku = sku;
        }

        public String getSku()
        {
            return mSku;
        }
    }

	/**
	 * The listener is assigned after the application context is read, so if reading the context
	 * throws, setState(UNREADY) finds no listener and only logs a warning instead of calling
	 * onFailure.
	 */
	private ZaltatorManager(final Activity activity, final String projectNumber, final String clientId, final IInitializerListener listener) {
		try {
			MyLog.debug("ZaltatorManager: CTOR called");
			setState(ZaltatorState.INITIALIZING);
			mActivity = activity;
			mAppContext = mActivity.getApplicationContext();
			this.projectNumber = projectNumber;
			this.clientId = clientId;
	        mListener = listener;
            // The thread starts only after every field is assigned, so the task receives a fully
            // set manager while the constructor returns at once.
            mInitThread = new Thread(new InitTask(this));
            mInitThread.start();
		} catch (Exception e) {
			setState(ZaltatorState.UNREADY);
		}
	}

	/**
	 * Reached from getBuyIntent with fields copied from the stored Product; when READY and
	 * apiVersion is 1 it returns RESPONSE_CODE 0 plus the PendingIntent, while apiVersion 2 in
	 * READY gives only RESPONSE_CODE 3.
	 */
	private Bundle createBuyIntentBundle(final int api_version,
										 final String sku,
										 final String price,
										 final long micros,
										 final String currencyCode,
										 final String title,
										 final String description,
										 final String developerPayload) {
		MyLog.debug("ZaltatorManager: getBuyIntent called while state is: " + mState);
		Bundle bundle = null;
		// UNREADY and INITIALIZING both show a dialog on the activity given at creation and answer
		// BILLING_RESPONSE_RESULT_ZALTATOR_UNAVAILABLE. A wrong api version answers
		// BILLING_UNAVAILABLE with no dialog.
		if (mState == ZaltatorState.UNREADY) {
			showDialog(mActivity, unavailableTitle, internetErrorMessage);
			bundle = createErrorBundle();
		} else if (mState == ZaltatorState.INITIALIZING) {
			showDialog(mActivity, initializingTitle, initializingMessage);
			bundle = createErrorBundle();
		} else {
            bundle = new Bundle();
    		
    		if (api_version != ZALTATOR_API_VERSION) {
                bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            } else {
                Intent buyIntent = new Intent(mAppContext, PurchaseActivity.class);
                buyIntent.setAction("com.zaltator.intent.ACTION.PURCHASE");
                // The package name comes from the app context, and the type is always "inapp"
                // here, whatever the sku.
                Bundle innerBundle = new Bundle();
                innerBundle.putInt(ZALTATOR_BUY_INTENT_KEY_ZALTATOR_API_VERSION, api_version);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_PACKAGE_NAME, mAppContext.getPackageName());
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_SKU, sku);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_TYPE, "inapp");
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_PRICE, price);
                innerBundle.putLong(ZALTATOR_BUY_INTENT_KEY_MICROS, micros);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_CURRENCY, currencyCode);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_TITLE, title);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_DESCRIPTION , description);
                innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_DEVELOPER_PAYLOAD, developerPayload);
                buyIntent.putExtras(innerBundle);
                // FLAG_ONE_SHOT lets the PendingIntent be sent once; with request code 0 and a
                // fixed action and component, Android matches it against existing PendingIntents
                // while ignoring extras, so an unsent earlier one can be returned in its place.
                PendingIntent res = PendingIntent.getActivity(mAppContext, 0, buyIntent, PendingIntent.FLAG_ONE_SHOT);
                bundle.putParcelable(RESPONSE_BUY_INTENT, res);
                bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            }
		}
		return bundle;
	}
	
    /**
     * An interrupt only requests a stop; the running task ends only if it checks for interruption
     * or is blocked in an interruptible call.
     */
    private void stopInitThread() {
        if (mInitThread != null)
        {
            if (mInitThread.isAlive()) {
                mInitThread.interrupt();
            }
        }
    }

	/**
	 * Any exception while building or showing the dialog is logged and dropped, so
	 * createBuyIntentBundle still returns its error bundle.
	 */
	private static void showDialog(Activity activity, String title, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message)
			       .setTitle(title)
			       .setPositiveButton("Close", new CloseDialogListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			MyLog.error("ZaltatorManager: exception in showDialog: " + Log.getStackTraceString(e));
		}
	}

	/**
	 * Runs the listener callback on the calling thread: READY calls onSuccess, UNREADY calls
	 * onFailure and INITIALIZING calls nothing; setting the same state twice calls the callback
	 * twice.
	 */
	final void setState(final ZaltatorState newState) {
		mState = newState;
        if (mState == ZaltatorState.READY) {
            MyLog.debug("ZaltatorManager: call onSuccess");
            if (mListener != null) {
                mListener.onSuccess();
            }
            else {
                MyLog.warn("ZaltatorManager: listener is null");
            }
        }
        else if (mState == ZaltatorState.UNREADY) {
            MyLog.debug("ZaltatorManager: call onFailure");
            if (mListener != null) {
                mListener.onFailure();
            }
            else {
                MyLog.warn("ZaltatorManager: listener is null");
            }
        }
	}

	/**
	 * Carries only RESPONSE_CODE 24 with no RESPONSE_BUY_INTENT entry, so callers must check the
	 * code before reading the intent.
	 */
	private static Bundle createErrorBundle() {
		Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ZALTATOR_UNAVAILABLE);
		return bundle;
	}
	
	public static void enableLogging() {
		MyLog.enable();
	}
		
	/**
	 * Throws IllegalStateException instead of building a manager, since building one needs an
	 * activity and a project number.
	 */
	public static ZaltatorManager getInstance() {
		if (mInstance == null) {
			MyLog.info("ZaltatorManager was not constructed yet.");
			throw new IllegalStateException("Zaltator was not initialized.");
		} else {
			return mInstance;
		}
	}

	public static ZaltatorManager newInstance(final Activity activity, final String projectNumber, final IInitializerListener listener) {
		return newInstance(activity, projectNumber, projectNumber + googleClientSuffix, listener);
	}

	/**
	 * A previous manager is dropped after an interrupt request to its live init thread, which may
	 * still keep running; the new manager starts its own init with no products, so skus must be
	 * added again.
	 */
	public static ZaltatorManager newInstance(final Activity activity, final String projectNumber, final String clientId, final IInitializerListener listener) {
		if (mInstance != null) {
			ZaltatorManager current = mInstance;
            if (current.mInitThread != null)
            {
                if (current.mInitThread.isAlive()) {
                    current.mInitThread.interrupt();
                }
            }
		}
		mInstance = new ZaltatorManager(activity, projectNumber, clientId, listener);
		return mInstance;
	}

	// The products are kept in a map keyed by sku for quick access
 	public boolean addSku(final String skuJson) {
		boolean result;
        try {
        	// construct the product object
        	Product newProduct = new Product(skuJson);
        	// and lazily create the collection
        	if (mProducts == null) {
                mProducts = new HashMap<String, Product>();
            }
        	if (!mProducts.containsKey(newProduct.sku)) {
        		mProducts.put(newProduct.sku, newProduct);
        	}
        	
            MyLog.info("ZaltatorManager: sku added: " + skuJson);
            result = true;
		} catch (JSONException e) {
			MyLog.error("ZaltatorManager: exception when parsing sku " + Log.getStackTraceString(e));
			result = false;
		}
		return result;
	}

	public Context getAppContext() {
		return mAppContext;
	}

	/**
	 * Throws SkuNotFoundException for any sku not added, including every sku before the first
	 * addSku; the state checks and dialogs only happen afterwards in createBuyIntentBundle.
	 */
	public Bundle getBuyIntent(final int apiVersion, final String sku, final String developerPayload) {
		Bundle result = null;
		
		if ((mProducts != null) && (mProducts.containsKey(sku))) {
			// Get all the data from our product collection which will be required.
			Product product = mProducts.get(sku); 
			String price = product.price;
			long micros = product.priceMicros;
			String currencyCode = product.currencyCode;
			String title = product.title;
			String description = product.description;
			
	    	// construct the bundle
			result = createBuyIntentBundle (apiVersion, sku, price, micros, currencyCode, title, description, developerPayload);
		} else {
			throw new SkuNotFoundException(sku);
		}
		return result;
	}

	public String getClientId() {
		return clientId;
	}
	
	// Returns a bundle which contains the pending intent to start
	// the MethodsActivity. 
	public Bundle getGenericBuyIntent(final int requestCode,
									  final int apiVersion,
									  final String sku,
									  final String type,
									  final String developerPayload,
									  final int originalRequestCode) {
		MyLog.debug("ZaltatorManager: getGenericBuyIntent called while state is: " + mState);
		// Starts true and is cleared by the checks below; only this flag depends on them, since
		// the response itself is built the same way either way.
		boolean includeZaltator = true;
        // Zaltator is offered only when all of these hold: api version 1, type "inapp", an sku
        // registered through addSku, and any state but UNREADY, so INITIALIZING still includes it.
        // The version is compared first, so a null type throws only when the version is 1.
        if (apiVersion == ZALTATOR_API_VERSION && type.equals("inapp")) {
				if (mProducts == null || (!mProducts.containsKey(sku))) {
					includeZaltator = false;
					MyLog.debug("ZaltatorManager: zaltator not included because sku not supplied by developer");
				} else if (mState == ZaltatorState.UNREADY) {
					MyLog.debug("ZaltatorManager: zaltator not included because state is none");
					includeZaltator = false;
				}
		} else {
			includeZaltator = false;
			MyLog.debug("ZaltatorManager: zaltator not included because invalid api version or type.");
		}

		// Construct the response - A pending intent to the MethodsActivity
        Bundle bundle = new Bundle();
        // Whatever the flag, this answers RESPONSE_CODE 0 with a MethodsActivity PendingIntent,
        // and includeZaltator and originalRequestCode are passed along in its extras.
        Intent buyIntent = new Intent(mAppContext, MethodsActivity.class);
        buyIntent.setAction("com.zaltator.intent.ACTION.METHODS");
        Bundle innerBundle = new Bundle();
        innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_PACKAGE_NAME, mAppContext.getPackageName());
        innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_SKU, sku);
        innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_TYPE, type);
        innerBundle.putString(ZALTATOR_BUY_INTENT_KEY_DEVELOPER_PAYLOAD, developerPayload);
        innerBundle.putBoolean(ZALTATOR_BUY_INTENT_KEY_INCLUDE_ZALTATOR, includeZaltator);
        innerBundle.putInt(ZALTATOR_BUY_INTENT_KEY_ORIGINAL_REQUEST_CODE, originalRequestCode);
        buyIntent.putExtras(innerBundle);
        PendingIntent res = PendingIntent.getActivity(mAppContext, 0, buyIntent, PendingIntent.FLAG_ONE_SHOT);
        bundle.putParcelable(RESPONSE_BUY_INTENT, res);
        bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        return bundle;
	}
	
	public INotification getNotification() {
		return NotificationsEngine.getInstance().getNotification();
	}

	public String getProjectNumber() {
		return projectNumber;
	}

	public boolean hasWaitingNotification() {
		return NotificationsEngine.getInstance().hasWaitingNotification();
	}

	/**
	 * Needs both telephony and camera; a device missing either, or any exception from the
	 * PackageManager, gives false.
	 */
	public boolean isDeviceSupported() {
		boolean result;
        try {
            PackageManager pm = mAppContext.getPackageManager();
            boolean hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
            
            if (!(hasTelephony && hasCamera)) {
            	result = false;
           	} else {
           		result = true;
            }
    	} catch (Exception e) {
        	MyLog.error("ZaltatorManager: exception during isDeviceSupported: " + Log.getStackTraceString(e));
        	result = false;
    	}
		return result;
	}

	/**
	 * The overloads differ only in defaults: no sku sends null and no success sends false.
	 */
	public void prePurchaseClickEvent(final ClickType click) {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createClickEvent(mAppContext, click, null, false));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	public void prePurchaseClickEvent(final ClickType click, final String sku) {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createClickEvent(mAppContext, click, sku, false));
		} catch (Exception e) {
			// analytics failures are ignored
		}		
	}

	public void prePurchaseClickEvent(final ClickType click, final String sku, final boolean success) {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createClickEvent(mAppContext, click, sku, success));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	public void prePurchaseClickEvent(final ClickType click, final boolean success) {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createClickEvent(mAppContext, click, null, success));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	/**
	 * Registers with the construction activity held in mActivity, not a current one; unregister
	 * uses the same activity.
	 */
	public void register(final INotificationsEngineListener listener) {
		NotificationsEngine.getInstance().register(mActivity, listener);
	}

	/**
	 * Uses R.drawable.default_mask as the resource id.
	 */
	public void showZaltatorScreenIfNeeded(final Activity activity) {
		showZaltatorScreenIfNeeded(activity, R.drawable.default_mask);
	}

	/**
	 * Does nothing unless the state is READY and NewActivity.isNeeded agrees; the resource id goes
	 * into the "resid" extra, and the screen is started from the given activity.
	 */
	public void showZaltatorScreenIfNeeded(final Activity activity, final int resid) {
		if (mState == ZaltatorState.READY) {
			if (NewActivity.isNeeded(activity)) {
				Intent myIntent = new Intent(mAppContext, NewActivity.class);
				myIntent.setAction("com.zaltator.intent.ACTION.SHOW");
				myIntent.putExtra("resid", resid);
				activity.startActivity(myIntent);
			}
		}
	}

	/**
	 * Sends the purchase id as the event source under the event name
	 * HostApp_Store_Purchase_Started.
	 */
	public void startStorePurchaseEvent(final String purchaseId) {
		try {
			Communicator communicator = Communicator.getMixpanelCommunicator();
			EventProperties properties = new EventProperties(mAppContext);
			properties.setSource(purchaseId);
			communicator.sendMixpanelEvent(new AnalyticsEvent("HostApp_Store_Purchase_Started", properties));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	/**
	 * Reports the reason string "GENERIC", which is not one of the StoreFailureReasons names.
	 */
	public void storePurchaseFailedEvent() {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createStoreFailureEvent(mAppContext, "GENERIC"));
		} catch (Exception e) {
			// analytics failures are ignored
		}		
	}
	
	/**
	 * A null reason throws at name() inside the try and so sends nothing.
	 */
	public void storePurchaseFailedEvent(final StoreFailureReasons failureReason) {
		try {
			Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createStoreFailureEvent(mAppContext, failureReason.name()));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}
	
	/**
	 * Same shape as startStorePurchaseEvent, with the event name HostApp_Store_Purchase_Succeeded.
	 */
	public void storePurchaseSucceededEvent(final String purchaseId) {
		try {
			Communicator communicator = Communicator.getMixpanelCommunicator();
			EventProperties properties = new EventProperties(mAppContext);
			properties.setSource(purchaseId);
			communicator.sendMixpanelEvent(new AnalyticsEvent("HostApp_Store_Purchase_Succeeded", properties));
		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	public void unregister() {
		NotificationsEngine.getInstance().unregister(mActivity);
	}
	
}
