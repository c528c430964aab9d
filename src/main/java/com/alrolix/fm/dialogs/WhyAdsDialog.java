/*
 * A titleless dialog from why_ads_dialog whose only wired button, btn_no, closes it.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrolix.fm.R;

/**
 * Tells why the demo shows ads, with a close button.
 */
public class WhyAdsDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity c;

	public WhyAdsDialog(Activity a) {
		super(a);
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.why_ads_dialog);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unlike ExitDialog, it records no result; closing is the only effect.
		dismiss();
	}
}
