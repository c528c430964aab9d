/*
 * Stand-in for the store's billing service (not the store): it answers every purchase as unpaid
 * (RESPONSE_CODE 1, no BUY_INTENT). Only a test's own call to sell(true) makes it hand out a buy
 * intent whose extras carry the purchase data, as the store returns it to the app.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BillingStandIn extends IInAppBillingService.Stub {

	private static boolean selling = false;
	private final Context context;

	public BillingStandIn(Context context) {
		this.context = context;
	}

	/** For tests only. */
	public static void sell(boolean sell) {
		selling = sell;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = new Bundle();
		if (!selling) {
			b.putInt("RESPONSE_CODE", 1);
			return b;
		}
		Intent result = new Intent("com.android.vending.billing.PURCHASE");
		result.putExtra("RESPONSE_CODE", 0);
		result.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-"
				+ System.nanoTime() + "\",\"packageName\":\"" + packageName + "\"}");
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 1001, result,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}
}
