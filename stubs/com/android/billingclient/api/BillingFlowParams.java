// Stand-in for Play Billing's BillingFlowParams: the item to buy.
package com.android.billingclient.api;

public class BillingFlowParams {
	private final String sku;

	private BillingFlowParams(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private String sku;

		public Builder setSku(String s) {
			sku = s;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(sku);
		}
	}
}
