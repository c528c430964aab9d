/*
 * Configures the simulated device that every start depends on. It sets the external storage
 * folder, answers the in-app billing bind intent with a BillingStandIn, and reports Wi-Fi as
 * connected or not according to the online flag, while mobile data is always reported as
 * disconnected. Call it before an activity starts so the app reads these values when it starts.
 */
package com.alrolix.fm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.vending.billing.BillingStandIn;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device's part of a start: storage, the billing service and the networks a device reports. */
public class Device {

	public static void prepare(File storage, boolean online) {
		// With null storage, Robolectric's own external storage folder is left in place.
		if (storage != null)
			ShadowEnvironment.setExternalStorageDirectory(storage.getAbsoluteFile().toPath());
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Any bindService call with this intent receives a BillingStandIn as the service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), new BillingStandIn(app));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only Wi-Fi follows the online flag, so online=false leaves the device with no connected
		// network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", online));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// newInstance takes no type name, so the name is set by reflection on the field that
		// NetworkInfo.getTypeName reads.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}
}
