/*
 * Shows the stored account state and starts an in-app purchase. onCreate reads app_status and
 * expiry_status through DBHelper and turns the expiry into a date only for Pro. onClick maps the
 * checked radio button to a product id and binds the store's billing service. The connection
 * callback asks for a buy intent, launches it and then unbinds. Each failed step shows the same
 * toast.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alrolix.fm.R;
import com.alrolix.fm.helper.DBHelper;
import com.android.vending.billing.IInAppBillingService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The account: shows app_status and expiry_status (for Pro, its date), and buys the picked product
 * through the billing service. The purchase comes back to the activity as request 1001.
 */
public class PaymentDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity c;
	private DBHelper db;
	private RadioGroup products;

	public PaymentDialog(Activity a, DBHelper db) {
		super(a);
		this.c = a;
		this.db = db;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_info_dialog);
		String status = db.getServiceStatus("app_status");
		String expiry = db.getServiceStatus("expiry_status");
		// For Pro, expiry_status holds epoch milliseconds; if it does not parse, the raw text is
		// shown. Any other status shows its stored text unchanged.
		if (status.equalsIgnoreCase("pro")) {
			try {
				expiry = "Expires on " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(expiry)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.app_status)).setText(status);
		((TextView) findViewById(R.id.expiry_date)).setText(expiry);
		products = (RadioGroup) findViewById(R.id.rb_gr1);
		findViewById(R.id.gw_button).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.gw_button) {
			dismiss();
			return;
		}
		int checked = products.getCheckedRadioButtonId();
		// rb2, rb3 and rb4 map to the one, three and five year products; any other checked button,
		// or none (-1), falls to go_pro.
		final String sku = checked == R.id.rb2 ? "1_year" : checked == R.id.rb3 ? "3_year"
				: checked == R.id.rb4 ? "5_year" : "go_pro";
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				try {
					// Billing API version 3, product type inapp, and an empty developer payload.
					Bundle b = IInAppBillingService.Stub.asInterface(service)
							.getBuyIntent(3, c.getPackageName(), sku, "inapp", "");
					PendingIntent buy = b.getParcelable("BUY_INTENT");
					// A non-zero response code or a missing intent counts as not bought; the
					// activity gets the purchase back under request code 1001.
					if (b.getInt("RESPONSE_CODE") == 0 && buy != null)
						c.startIntentSenderForResult(buy.getIntentSender(), 1001, new Intent(), 0, 0, 0);
					else
						notBought();
				} catch (Exception e) {
					notBought();
				}
				// Unbinding once the intent is sent or refused means each click binds once and
				// releases its own connection.
				c.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// bindService returns false when the service cannot be bound, and then the connection
		// callback never runs.
		if (!c.bindService(intent, conn, Context.BIND_AUTO_CREATE))
			notBought();
	}

	private void notBought() {
		Toast.makeText(c, "Nothing was bought", Toast.LENGTH_LONG).show();
	}
}
