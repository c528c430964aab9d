/*
 * Robolectric tests of the Account dialog opened from the drawer. Purchases are tried with and
 * without BillingStandIn selling, and the 1001 result is fed back to the activity to check Pro,
 * its expiry and No Ads. Other tests edit service_status and restart, checking that an expired Pro
 * falls back and where the banner sits.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingStandIn;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account with purchases through billing, Pro expiry, and the demo's banner. */
public class AccountTest extends AppCase {

	/**
	 * Id under which the tests look up the banner; whether the view is found is how they check for
	 * ads.
	 */
	private static final int AD_ID = 100;

	/**
	 * The radio button is clicked first, because PaymentDialog reads the checked id only when the
	 * buy button is pressed.
	 */
	private void buy(int product) {
		dialog().findViewById(product).performClick();
		dialog().findViewById(R.id.gw_button).performClick();
		idle();
	}

	@Test
	public void accountBuysNothingWhenTheStoreAnswersUnpaid() throws Exception {
		start();
		drawer("Account");
		assertEquals("Demo", text(dialog(), R.id.app_status));
		assertEquals("3 Conversions", text(dialog(), R.id.expiry_date));
		buy(R.id.rb2);
		assertEquals("Nothing was bought", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertEquals("Demo", FileBrowserIcon.db.getServiceStatus("app_status"));
	}

	@Test
	public void purchaseResultsMakeProWithItsExpiryAndRemoveTheBannerThenNoAds() throws Exception {
		BillingStandIn.sell(true);
		start();
		assertNotNull(app.findViewById(AD_ID));
		drawer("Account");
		buy(R.id.rb3);
		ShadowActivity.IntentForResult purchase = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(1001, purchase.requestCode);
		// The purchase intent is handed back as its own result data, with RESULT_OK.
		shadowOf(app).receiveResult(purchase.intent, Activity.RESULT_OK, purchase.intent);
		idle();
		assertEquals("Pro", FileBrowserIcon.db.getServiceStatus("app_status"));
		long expiry = Long.parseLong(FileBrowserIcon.db.getServiceStatus("expiry_status"));
		// 3 × 365 days × 86,400,000 ms a day = 94,608,000,000 ms; the 60000 ms bound allows one
		// minute between the purchase and this check.
		long threeYears = 94608000000L;
		assertTrue(Math.abs(expiry - System.currentTimeMillis() - threeYears) < 60000);
		assertEquals("Expires on " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry)),
				text(dialog(), R.id.expiry_date));
		assertNull(app.findViewById(AD_ID));
		// rb1 is not one of the year buttons, so PaymentDialog asks for go_pro; this purchase is
		// expected to set No Ads.
		buy(R.id.rb1);
		purchase = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(purchase.intent, Activity.RESULT_OK, purchase.intent);
		idle();
		assertEquals("No Ads", FileBrowserIcon.db.getServiceStatus("app_status"));
	}

	@Test
	public void anExpiredProFallsBackToNoAdsAtStart() throws Exception {
		start();
		FileBrowserIcon.db.updateServiceStatus("app_status", "Pro");
		FileBrowserIcon.db.updateServiceStatus("expiry_status", "" + (System.currentTimeMillis() - 1000));
		// Tearing down and starting again makes the start-up check run against the expired values
		// written above.
		controller.pause().stop().destroy();
		start();
		assertEquals("No Ads", FileBrowserIcon.db.getServiceStatus("app_status"));
		assertEquals("3 Conversions", FileBrowserIcon.db.getServiceStatus("expiry_status"));
	}

	@Test
	public void theDemoShowsTheBannerAboveTheListAndNoAdsDoesNot() throws Exception {
		start();
		// In the demo, the list sits below the banner and the banner below fb_ll; without ads, the
		// list sits directly below fb_ll.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) list().getLayoutParams();
		assertEquals(AD_ID, lp.getRules()[RelativeLayout.BELOW]);
		assertEquals(R.id.fb_ll, ((RelativeLayout.LayoutParams) app.findViewById(AD_ID).getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		FileBrowserIcon.db.updateServiceStatus("app_status", "No Ads");
		controller.pause().stop().destroy();
		start();
		assertNull(app.findViewById(AD_ID));
		assertEquals(R.id.fb_ll, ((RelativeLayout.LayoutParams) list().getLayoutParams()).getRules()[RelativeLayout.BELOW]);
	}
}
