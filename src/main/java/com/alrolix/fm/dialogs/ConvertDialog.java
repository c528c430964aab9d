/*
 * A progress dialog for converting the selected items in the background. Unless
 * FileBrowserIcon.conversion_status already marks a run, the constructor copies the current
 * selection and onCreate starts ConvertThread. That thread hands opdir, this dialog as completion
 * listener, and db to BackgroundAsyncTaskDialog. Cancel only sets the static isCancelled flag and
 * closes the dialog. complete() closes the dialog, then shows ConversionCompleteDialog on success
 * or a toast otherwise, and clears the running flag.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.async_tasks.BackgroundAsyncTaskDialog;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.constants.Constants;
import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.listeners.ConversionCompleteListeners;
import com.alrolix.fm.listeners.MyListeners;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertDialog extends Dialog implements
		android.view.View.OnClickListener, ConversionCompleteListeners {
	public Activity c;
	public Dialog d;
	public Button cancel;
	public ListView convert_options;
	public List<IconifiedText> list;
	public int dialogNumber = -1;
	public String curr_filter_str = Constants.CURR_FILTER;
	private String opdir = "";
	/**
	 * A static copy of the selection taken at construction, so later selection changes in
	 * FileBrowserIcon do not alter the set being converted.
	 */
	public static Map<String, View> selectedItems;
	/**
	 * Static, so they refer to the views of the most recently created ConvertDialog.
	 */
	public static TextView up_dl_desc, up_dl_percentage, up_dl_size;
	ConversionCompleteListeners conversionListener = this;
	private DBHelper db;

	public static boolean isCancelled = false;
	public MyListeners listen;

	public ConvertDialog(Activity a, String op, MyListeners lis, DBHelper mdb) {
		super(a);
		this.listen = lis;
		this.db = mdb;
		// When a conversion is already running, the earlier copy of the selection is kept rather
		// than replaced.
		if (!FileBrowserIcon.conversion_status)
			this.selectedItems = new HashMap<String, View>(
					FileBrowserIcon.selectedItems);

		// Resets the flag for each new dialog, so a cancel from an earlier run does not carry
		// over.
		isCancelled = false;
		this.c = a;
		this.opdir = op;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.conversion_dialog);

		up_dl_desc = (TextView) findViewById(R.id.up_dl_desc);
		up_dl_percentage = (TextView) findViewById(R.id.up_dl_percentage);
		up_dl_size = (TextView) findViewById(R.id.up_dl_size);
		cancel = (Button) findViewById(R.id.btn_no);

		cancel.setOnClickListener(this);
		// Matches the constructor's condition: a dialog opened during a running conversion only
		// shows progress and starts nothing.
		if (!FileBrowserIcon.conversion_status) {
			new ConvertThread().start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_no:
				isCancelled = true;
				dismiss();
				FileBrowserIcon.customDialogResult = 0;
				break;
			default:
				break;
		}
		dismiss();
	}

	@Override
	public void complete(String path, boolean converted) {
		dismiss();
		if (converted) {
			ConversionCompleteDialog cod = new ConversionCompleteDialog(c,
					path, listen, opdir);
			cod.show();
		} else {
			Toast.makeText(c,
					"None of the selected file could be converted to PDF",
					Toast.LENGTH_LONG).show();
		}

		FileBrowserIcon.conversion_status = false;
	}

	class ConvertThread extends Thread {
		@Override
		public void run() {

			// Marks a conversion as running until complete() clears the flag. It is set before the
			// start, as a quick conversion may complete before execute returns.
			FileBrowserIcon.conversion_status = true;

			// The dialog itself is passed as the listener, so the task reports back through
			// complete().
			BackgroundAsyncTaskDialog back = new BackgroundAsyncTaskDialog(
					opdir, conversionListener, db);
			back.execute();

		}
	}

}
