// Stand-in for Google Play Billing: no store is reached here, so every purchase ends unpaid
// (the billing service is unavailable) and nothing is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int BILLING_UNAVAILABLE = 3;
	}

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void launchBillingFlow(Activity activity, BillingFlowParams params) {
		Log.i("BillingClient", "purchase of " + params.getSku() + ": billing unavailable");
		new Handler(Looper.getMainLooper()).post(() ->
				listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), null));
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener l) {
			listener = l;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
