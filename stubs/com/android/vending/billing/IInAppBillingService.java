/*
 * Stand-in for the client interface of the store's in-app billing service (what the app calls):
 * getBuyIntent answers with a Bundle holding RESPONSE_CODE (0 when a purchase may go ahead) and
 * BUY_INTENT, a PendingIntent to start for the result.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
