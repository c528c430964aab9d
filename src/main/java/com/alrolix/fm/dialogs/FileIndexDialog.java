/*
 * Shows a title and a status message passed to the constructor, with one button that dismisses the
 * dialog and sets FileBrowserIcon.customDialogResult to 0. The one-argument constructor leaves
 * both strings null, and TextView shows null text as empty.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;

public class FileIndexDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;

	public Button ok;
	private TextView status, title;
	private String strStatus, strTitle;

	public FileIndexDialog(Activity a) {
		super(a);
		this.c = a;
	}

	public FileIndexDialog(Activity a, String title, String status) {
		super(a);
		this.c = a;

		this.strStatus = status;
		this.strTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.file_index_dialog);

		// The single acknowledge button reuses the btn_no id, which onClick matches.
		ok = (Button) findViewById(R.id.btn_no);
		status = (TextView) findViewById(R.id.index_status);
		title = (TextView) findViewById(R.id.index_title);
		status.setText(strStatus);
		title.setText(strTitle);
		ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_no:
				dismiss();
				FileBrowserIcon.customDialogResult = 0;
				break;
			default:
				break;
		}
		dismiss();
	}
}
