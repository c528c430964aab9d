/*
 * A titleless yes/no dialog that leaves its answer in the static
 * FileBrowserIcon.customDialogResult for the caller to read.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;

/**
 * Asks whether to exit: Yes reports 1 through FileBrowserIcon.customDialogResult, No reports 0.
 */
public class ExitDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity c;

	public ExitDialog(Activity a) {
		super(a);
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons are wired, so anything but Yes is No; the result is set before
		// dismiss, so a dismiss listener already sees it.
		FileBrowserIcon.customDialogResult = v.getId() == R.id.btn_yes ? 1 : 0;
		dismiss();
	}
}
