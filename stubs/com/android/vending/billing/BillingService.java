// Stand-in for the app store's in-app billing service: no store is reached, so every purchase answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingService {

	public interface PurchaseListener {
		void onPurchaseFinished(String sku, boolean paid);
	}

	public BillingService(Context context) {
	}

	public boolean isPurchased(String sku) {
		return false;
	}

	public void purchase(Activity activity, final String sku, final PurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(sku, false);
			}
		});
	}
}
