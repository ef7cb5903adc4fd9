/*
 * Sends the SDK's backend calls through a Volley request queue, and for several of them blocks on
 * a RequestFuture until the JSON reply arrives or 15 seconds pass. getInstance builds one
 * account-bound instance under AccountLock, with the server URL taken from a system property or a
 * built-in default, and sets up an image loader backed by an LRU bitmap cache.
 * getMixpanelCommunicator builds a separate instance that holds only a request queue. Calls that
 * take a Context check connectivity first, then build a typed request carrying the account's user
 * id and post it with GsonRequest. Calls that wait call validate on the reply and turn failures
 * into CommunicatorException, and createPurchase copies the server's answer back into the given
 * PurchaseModel.
 */
package com.zaltator;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

final class Communicator {
	
	/**
	 * Each endpoint name is appended directly to serverUrl, so the base URL must end with a slash,
	 * as the default does.
	 */
	private static final String CREATE_PURCHASE_ENDPOINT = "createPurchase";
	private static final String SHARE_PURCHASE_VIA_ZALTATOR_ENDPOINT = "sharePurchaseViaZaltator";
	private static final String SHARE_PURCHASE_VIA_3RD_PARTY_ENDPOINT = "sharedPurchaseVia3rdParty";
	private static final String GET_PURCHASE_STATUS_ENDPOINT = "getPurchaseStatus";
	private static final String GET_PURCHASE_STATUS_RESPONSE_HANDLED_ENDPOINT = "getPurchaseStatusResponseHandled";
	private static final String CANCEL_PURCHASE_ENDPOINT = "cancelPurchase";
	
	/**
	 * Every blocking future.get waits at most 15000 ms (15 s). When it expires, the
	 * TimeoutException falls into the generic catch and becomes a CommunicatorException without
	 * SERVICE_UNAVAILABLE_MESSAGE.
	 */
	private static final int REQUEST_TIMEOUT_MS = 15000;
	
	/**
	 * Attached only to CommunicatorExceptions built from ExecutionException, which is how the
	 * future reports an error that Volley delivered.
	 */
	private static final String SERVICE_UNAVAILABLE_MESSAGE = "Acmepay service is temporarily unavailable.\nPlease try again later.";

	/**
	 * Set only on the account-bound constructor path; the instance from getMixpanelCommunicator
	 * leaves it null.
	 */
	private String serverUrl;
	private RequestQueue requestQueue;
	
	/**
	 * Stays null in the instance from getMixpanelCommunicator, so getImageLoader throws there.
	 */
	private ImageLoader imageLoader;	
	
	private static final String SERVER_URL_PUBLIC = "https://sdk-server.example/sdk/";

	/**
	 * Created and reset only inside getInstance while accountLock is held; mixpanelInstance is
	 * created without the lock.
	 */
	private static Communicator instance = null;
	private static Communicator mixpanelInstance = null;	
	
	private static AccountLock accountLock = new AccountLock();
	
	
	/**
	 * forMixpanel chooses between two setups. False requires a stored account and builds the URL,
	 * queue and image loader from the application context. True builds only a queue from ctx as
	 * given.
	 */
	private Communicator(Context ctx, boolean forMixpanel) {
		
		if(!forMixpanel){
			try{			
				MyLog.debug("Communicator: CTOR started");
				
				// Fails fast when no account is stored, because every request needs getAccountId;
				// getInstance turns this failure into a null return.
				if(IdentityStore.getAccount()==null)
				{
					throw new RuntimeException("ZaltatorAccount is not ready");
				}
				
				MyLog.debug("Communicator: Zaltator account is ready for Communicator");
				
				// initializing server URL
				this.serverUrl = System.getProperty("zaltator.server.url", SERVER_URL_PUBLIC);
				// initializing Android Volley request queue				
				Context appCtx = ctx.getApplicationContext();
				// The queue is built on the application context, which outlives any single
				// activity that ctx may be.
				requestQueue = Volley.newRequestQueue(appCtx);
				
	            // Initialize Volley Image Loader
				ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
				// Converts the memory class from megabytes to bytes, and the cache gets one
				// eighth. The int product holds only while the memory class is below 2048.
				int memoryClassBytes = am.getMemoryClass() * 1024 * 1024;
				// For a memory class of 64: 64*1024*1024 = 67108864, so cacheSize is 8388608.
				int cacheSize = memoryClassBytes / 8;				
				imageLoader = new ImageLoader(requestQueue, new LruBitmapCache(cacheSize));
				
				MyLog.info("Communicator: Ready. Server url: "+this.serverUrl);
			}
			catch(Exception e){
				MyLog.error("Communicator: Exception occurred while constructing communicator: " + Log.getStackTraceString(e));
				// The rethrow reaches getInstance's generic catch, which resets instance to null.
				throw e;
			}
		}
		else{
			requestQueue = Volley.newRequestQueue(ctx);
		}			
	}
	
	    
	/**
	 * message is kept separately, so getErrorMessage returns only text given explicitly. An
	 * exception built from a cause alone returns null here, even though getMessage then returns
	 * cause.toString().
	 */
	static public class CommunicatorException extends Exception {

		private static final long serialVersionUID = 56L;
		private String message = null;
		
		@SuppressWarnings("unused")
		private CommunicatorException(String msg){
			super(msg);
			message = msg;
		}
		
		public CommunicatorException(String msg, Throwable cause){
			super(msg,cause);
			message = msg;			
		}
		
		public CommunicatorException(Throwable cause){
			super(cause);
		}
		
		public final String getErrorMessage(){ return message; }
	}

	static public class PurchaseExistsException extends Exception {

		private static final long serialVersionUID = 57L;
		
		private PurchaseExistsException(String msg){
			super(msg);
		}
	}

	/**
	 * Thrown by checkConnection and rethrown unwrapped by the request methods, so callers can tell
	 * "offline" apart from other failures.
	 */
	static public class NoConnectionException extends Exception {

		private static final long serialVersionUID = 58L;

		public NoConnectionException(){}

		private NoConnectionException(Throwable cause){
			super(cause);
		}
	}

	/**
	 * Same as the two-argument form with no progress bar.
	 */
	private static ImageLoader.ImageListener createImageListener(final ImageView imageView){
		return createImageListener(imageView,null);
	}

	public static ImageLoader.ImageListener createImageListener(final ImageView imageView, final ProgressBar progressBar){
		return new ImageListenerImpl(progressBar, imageView);		
	}	
	
	/**
	 * Builds the instance lazily under accountLock, so concurrent callers construct it only once.
	 * If construction throws, the lock is released, instance is reset to null and null is
	 * returned, so callers must check for null, and the next call tries again. An interrupt while
	 * waiting for the lock returns whatever instance currently holds, possibly null.
	 */
	public static Communicator getInstance()
	{		
	    try{
	    	accountLock.lock();	    	 
	    	if ( instance == null ) {
	    		instance = new Communicator(ZaltatorManager.getInstance().getAppContext(), false);
	    	}
	    	accountLock.unlock();
	    }
	    catch(InterruptedException e){
		       MyLog.debug("Communicator: interrupted.");
		       if(accountLock.isLocked()) accountLock.unlock();
	    }
	    catch(Exception e){
	       if(accountLock.isLocked()) accountLock.unlock();
	       instance = null;
	    }

		return instance;
	}
	
	/**
	 * Lazily creates the queue-only instance without accountLock, so no stored account is needed.
	 * On failure it logs and returns null, and a later call retries.
	 */
	public static Communicator getMixpanelCommunicator(Context ctx) {
		
		if (mixpanelInstance == null) {
			try {
				mixpanelInstance = new Communicator(ctx, true);
			}
			catch(Exception e){
				MyLog.warn("Communicator: failed to create Mixpanel instance of communicator: " + Log.getStackTraceString(e));
			}
		}
		return mixpanelInstance;
	}
	
	public static Communicator getMixpanelCommunicator() {
		return getMixpanelCommunicator(ZaltatorManager.getInstance().getAppContext());
	}	
		
	/**
	 * Online means an active network that reports connected; anything else throws, so a normal
	 * return is always true.
	 */
	private static boolean checkConnection(Context ctx) throws NoConnectionException {
		ConnectivityManager connMgr = (ConnectivityManager) 
				ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean online = false;
		
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
		if (networkInfo != null && networkInfo.isConnected()){ 
			online = true;
		} 
		
		if (!online) { throw new NoConnectionException(); }
		
		return online;
	}
	
	/**
	 * The user id is read anew for every request, so each request carries the account stored at
	 * the time it is built.
	 */
	private static String getAccountId(){
		return IdentityStore.getAccount().getUserId();
	}
	
	@SneakyThrows
	public final Notification getPurchaseStatus(Context ctx, String purchaseUniqueId) {
		try{
			checkConnection(ctx);
			GetPurchaseStatusRequest req = new GetPurchaseStatusRequest(getAccountId(), purchaseUniqueId);
			RequestFuture<PurchaseStatusResponse> future = RequestFuture.newFuture();
			GsonRequest<GetPurchaseStatusRequest,PurchaseStatusResponse> request = 
				new GsonRequest<GetPurchaseStatusRequest, PurchaseStatusResponse>(
						serverUrl + GET_PURCHASE_STATUS_ENDPOINT, req,
						GetPurchaseStatusRequest.class, PurchaseStatusResponse.class, 
						future, future);
			
			// A dedicated Gson with NotificationTypeAdapter, so the notification's type field
			// parses into Notification.NotificationType.
			GsonBuilder gsonFactory = new GsonBuilder();
			gsonFactory.registerTypeAdapter(Notification.NotificationType.class, new NotificationTypeAdapter());
			request.setGson(gsonFactory.create());
			
			requestQueue.add(request);
			// Blocks the caller for up to 15 s. Volley queues built by newRequestQueue deliver
			// results on the main thread, so calling this there waits out the timeout.
			PurchaseStatusResponse response = future.get(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			response.validate();
			return response.getNotification();
		}
		catch(ZaltatorResponse.BackendErrorException e){		
			// The check is a case-insensitive substring match. For example, "User Unique ID does
			// not exist" makes the method return null instead of throwing.
			if(!e.getErrorMessage().toLowerCase().contains("user unique id does not exist")){
				throw new CommunicatorException(e);
			}
			else{
				return null;
			}
		}		
		catch(NoConnectionException e){ throw e; }
		catch(InterruptedException e){ throw e; }
		catch(ExecutionException e){ throw new CommunicatorException(SERVICE_UNAVAILABLE_MESSAGE,e); }
		catch(Exception e){ throw new CommunicatorException(e); }
	}	
	
	/**
	 * Shares the purchase through the given channel to the share target, sending the seller key,
	 * profile id, recipient id, channel and target id; it waits for the reply and validates it.
	 */
	@SneakyThrows
	public final void sharePurchaseVia3rdParty(Context ctx, PurchaseModel purchase) throws CommunicatorException, NoConnectionException {
		try{
			checkConnection(ctx);
			SharePurchaseVia3rdPartyRequest req = new SharePurchaseVia3rdPartyRequest(getAccountId(),
					purchase.getSeller().getKey(), purchase.getSeller().getProfileId(), purchase
					.getRecipient().getId(), purchase.getShareChannel(), purchase.getShareTarget().getId());
			RequestFuture<ZaltatorResponse> future = RequestFuture.newFuture();
			GsonRequest<SharePurchaseVia3rdPartyRequest,ZaltatorResponse> request = 
				new GsonRequest<SharePurchaseVia3rdPartyRequest, ZaltatorResponse>(
						serverUrl + SHARE_PURCHASE_VIA_3RD_PARTY_ENDPOINT, req,
						SharePurchaseVia3rdPartyRequest.class, ZaltatorResponse.class, 
						future, future);
			requestQueue.add(request);
			ZaltatorResponse response = future.get(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			response.validate();
		}
		catch(NoConnectionException e){ throw e; }
		catch(ExecutionException e){ throw new CommunicatorException(SERVICE_UNAVAILABLE_MESSAGE,e); }
		catch(Exception e){ throw new CommunicatorException(e); }
	}
	
	/**
	 * Returns as soon as the request is queued; the reply is neither awaited nor examined.
	 */
	@SneakyThrows
	public final void cancelPurchase(Context ctx, String misfitNumber, String uniqueId, String purchaseGroupId){
		try{
			checkConnection(ctx);
			CancelPurchaseRequest req = new CancelPurchaseRequest(getAccountId(),	misfitNumber, uniqueId, 
					purchaseGroupId);
			RequestFuture<ZaltatorResponse> future = RequestFuture.newFuture();
			GsonRequest<CancelPurchaseRequest,ZaltatorResponse> request = 
				new GsonRequest<CancelPurchaseRequest, ZaltatorResponse>(
						serverUrl + CANCEL_PURCHASE_ENDPOINT, req,
						CancelPurchaseRequest.class, ZaltatorResponse.class, 
						future, future);
			requestQueue.add(request);
		}
		catch(NoConnectionException e){ throw e; }
		catch(ZaltatorResponse.BackendErrorException e){ throw new CommunicatorException(e); }
	}
	
	/**
	 * Queues the event and returns without waiting; any exception while building or queueing it is
	 * logged and not propagated.
	 */
	public final void sendMixpanelEvent(BaseMixpanelRequest eventRequest){
		try {
			MixpanelEventRequest request = new MixpanelEventRequest(eventRequest);
			
			requestQueue.add(request);
		}
		catch(Exception e){ MyLog.warn("Communicator: sendMixpandelEvent failed: " + Log.getStackTraceString(e)); }		
	}
	
	/**
	 * Has no connectivity check and does not wait: the request is only queued.
	 */
	public final void markPurchaseStatusResponseHandled(String sellerKey, String purchaseUniqueId) throws CommunicatorException {
		try{
			PurchaseStatusHandledRequest req = new PurchaseStatusHandledRequest(getAccountId(), sellerKey, purchaseUniqueId);
			RequestFuture<ZaltatorResponse> future = RequestFuture.newFuture();
			GsonRequest<PurchaseStatusHandledRequest,ZaltatorResponse> request = 
				new GsonRequest<PurchaseStatusHandledRequest, ZaltatorResponse>(
						serverUrl + GET_PURCHASE_STATUS_RESPONSE_HANDLED_ENDPOINT, req,
						PurchaseStatusHandledRequest.class, ZaltatorResponse.class, 
						future, future);
			requestQueue.add(request);
		}		
		catch(ZaltatorResponse.BackendErrorException e){ throw new CommunicatorException(e); }
		
	}
	
	/**
	 * Has no connectivity check, but it waits and validates like the other blocking calls.
	 */
	public final void uploadSelfie(String buyerId, String sellerId, String purchaseGroupId, byte[] jpegImageSelfie) throws CommunicatorException {
		try{
			// A FIFO queue, so UploadSelfieRequest receives the parts in insertion order. For
			// group g1, buyer b1 and account a1 the order is 1, purchases, g1, b1, a1, selfie.
			Queue<String> uriParams = new LinkedList<String>();
			uriParams.add(Integer.toString(1));
			uriParams.add("purchases");
			uriParams.add(purchaseGroupId);
			uriParams.add(buyerId);
			uriParams.add(getAccountId());
			uriParams.add("selfie");
			
			RequestFuture<ZaltatorResponse> future = RequestFuture.newFuture();
			UploadSelfieRequest request = new UploadSelfieRequest(sellerId, uriParams, jpegImageSelfie,
					ZaltatorResponse.class, future, future);
			requestQueue.add(request);
			ZaltatorResponse response = future.get(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			response.validate();
		}
		catch(ExecutionException e){ throw new CommunicatorException(SERVICE_UNAVAILABLE_MESSAGE,e); }
		catch(Exception e){ throw new CommunicatorException(e); }		
	}
	
	/**
	 * Returns false when the server answers with ambiguous profiles and true once the purchase has
	 * been filled in. NotificationUnhandledException is logged and passed on unwrapped, while
	 * other failures become CommunicatorException.
	 */
	@SneakyThrows
	public final boolean createPurchase(Context ctx, PurchaseModel purchase, String registrationId) throws CommunicatorException, NoConnectionException, ZaltatorResponse.NotificationUnhandledException {
		
		try{
			checkConnection(ctx);
			
			CreatePurchaseRequest req = new CreatePurchaseRequest(getAccountId(),
					purchase.getSeller().getKey(), purchase.getPurchaseKey(), purchase.getSeller().getName(), registrationId, 
					purchase.getPurchaseDetails()); 
			RequestFuture<CreatePurchaseResponse> future = RequestFuture.newFuture();
			GsonRequest<CreatePurchaseRequest,CreatePurchaseResponse> request = 
				new GsonRequest<CreatePurchaseRequest, CreatePurchaseResponse>(
						serverUrl + CREATE_PURCHASE_ENDPOINT, req,
						CreatePurchaseRequest.class, CreatePurchaseResponse.class, 
						future, future);
			requestQueue.add(request);			
			CreatePurchaseResponse response = future.get(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			MyLog.debug("Communicator: response received.");
			response.validate();
			
			// A non-null ambiguous-profiles list takes precedence: only the ambiguity data is
			// copied onto the purchase, and no other response field is.
			if(response.getAmbiguousProfiles()!=null){
				// ambiguous profiles
				purchase.setAmbiguousProfiles(response.getAmbiguousProfiles());			
				purchase.setAmbiguityInfo(response.getAmbiguityInfo());
				return false;
			}
			else{  
				// clear answer 
				purchase.getSeller().setProfileId(response.getProfileId());
				// Barters and ContactItems are built anew on each call, so the new ContactItems
				// starts unmatched and without a target.
				purchase.setBarters(new Barters(response.getBarterOffers(), response.getBarterLimit()));
				purchase.setContactItems(new ContactItems(response.getContactItems()));
				purchase.setSellerThumbnail(response.getSellerThumbnail());
				purchase.setPurchaseGroup(response.getPurchaseGroup());
				purchase.setPurchaseUniqueId(response.getPurchaseUniqueId());
				purchase.setPrice(response.getPrice());
				purchase.setDescription(response.getDescription());
				purchase.setListImage(response.getListImage());
				purchase.setProducts(response.getProducts());
				
				return true;
			}			
		}				
		catch(NoConnectionException e){
			throw e; }
		catch(ZaltatorResponse.NotificationUnhandledException e){
			MyLog.error("Communicator: createPurchase failed: " + Log.getStackTraceString(e));
			throw e; }
		catch(ExecutionException e){ 
			MyLog.error("Communicator: createPurchase failed: " + Log.getStackTraceString(e));
			throw new CommunicatorException(SERVICE_UNAVAILABLE_MESSAGE,e); }
		catch(Exception e){ 
			MyLog.error("Communicator: createPurchase failed: " + Log.getStackTraceString(e));
			throw new CommunicatorException(e); }
	}
	
	/**
	 * Works like sharePurchaseVia3rdParty but sends no share channel.
	 */
	@SneakyThrows
	public final void sharePurchaseViaZaltator(Context ctx, PurchaseModel purchase) throws CommunicatorException, NoConnectionException {
		try{
			checkConnection(ctx);
			SharePurchaseViaZaltatorRequest req = new SharePurchaseViaZaltatorRequest(getAccountId(),
					purchase.getSeller().getKey(), purchase.getSeller().getProfileId(), purchase
					.getRecipient().getId(), purchase.getShareTarget().getId());
			RequestFuture<ZaltatorResponse> future = RequestFuture.newFuture();
			GsonRequest<SharePurchaseViaZaltatorRequest,ZaltatorResponse> request = 
				new GsonRequest<SharePurchaseViaZaltatorRequest, ZaltatorResponse>(
						serverUrl + SHARE_PURCHASE_VIA_ZALTATOR_ENDPOINT, req,
						SharePurchaseViaZaltatorRequest.class, ZaltatorResponse.class, 
						future, future);
			requestQueue.add(request);
			ZaltatorResponse response = future.get(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			response.validate();
		}
		catch(NoConnectionException e){ throw e; }
		catch(ExecutionException e){ throw new CommunicatorException(SERVICE_UNAVAILABLE_MESSAGE,e); }
		catch(Exception e){ throw new CommunicatorException(e); }
		
	}	
	
	/**
	 * Throws, rather than returning null, on the queue-only instance.
	 */
	public final ImageLoader getImageLoader() {	       
		if (imageLoader == null) {
			throw new IllegalStateException("ImageLoader not initialized");
		} 
		else return imageLoader;		
    }	

}
