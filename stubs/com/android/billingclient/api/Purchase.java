// Stand-in for Play Billing's Purchase: an order of one item.
package com.android.billingclient.api;

public class Purchase {
	private final String orderId;
	private final String sku;
	private final long purchaseTime;

	public Purchase(String orderId, String sku, long purchaseTime) {
		this.orderId = orderId;
		this.sku = sku;
		this.purchaseTime = purchaseTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}
}
