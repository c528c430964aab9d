/*
 * A dialog with a close button and a purchase button; both dismiss it and set
 * FileBrowserIcon.customDialogResult to 0. Purchase then opens PaymentDialog, passing this
 * dialog's DBHelper. Only the (Activity, DBHelper) constructor sets db, so the other constructors
 * pass null to PaymentDialog.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.helper.DBHelper;

public class DemoExpiredDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button no, purchase;
	public int dialogNumber = -1;
	public DemoExpiredDialog(Activity a, int number) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	public DemoExpiredDialog(Activity a, int number, String name) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	private DBHelper db;

	public DemoExpiredDialog(Activity a, DBHelper mDb) {
		super(a);
		this.c = a;
		this.db = mDb;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.demo_expired_dialog);

		no = (Button) findViewById(R.id.btn_no);
		purchase = (Button) findViewById(R.id.btn_purchase);
		no.setOnClickListener(this);
		purchase.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			dismiss();
			FileBrowserIcon.customDialogResult = 0;
			break;
		
		case R.id.btn_purchase:

			dismiss();
			FileBrowserIcon.customDialogResult = 0;
			// The payment dialog is shown after this one closes, using the same Activity.
			PaymentDialog pd = new PaymentDialog(c, db);
			pd.show();
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (FileBrowserIcon.customDialogResult == 1) {
					}
				}

			});
			break;
		default:
			break;
		}
		dismiss();
	}
}
