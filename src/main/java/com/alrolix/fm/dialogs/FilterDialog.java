/*
 * Edits the file filter kept in the static FileBrowserIcon.filter_text and reports the outcome
 * through the static FileBrowserIcon.customDialogResult: 1 when the filter was set or cleared, 0
 * on cancel. Both the input box and the current-filter label start from the stored filter. The
 * caller reads those static fields; nothing is passed back directly.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.helper.DBHelper;

public class FilterDialog extends Dialog implements android.view.View.OnClickListener {

	public Activity c;
	public Dialog d;
	public Button yes, no, clear;
	public EditText filter_new;
	public TextView curr_filter;
	public int dialogNumber = -1;
	public String curr_filter_str = "";
	private DBHelper db;
	
	public FilterDialog(Activity a, DBHelper db) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.db =db;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_dialog);
		filter_new = (EditText) findViewById(R.id.edit_text_filter);
		curr_filter = (TextView) findViewById(R.id.text_view_filter_current_filter);
		// Pre-fills the input with the current filter, so pressing OK without typing keeps it
		// unchanged.
		filter_new.setText(FileBrowserIcon.filter_text);
		curr_filter.setText(FileBrowserIcon.filter_text);
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		clear = (Button) findViewById(R.id.btn_clear);
		
		/** Set the event listeners to the buttons */
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// Whatever was typed is stored without checks, an empty string included.
			FileBrowserIcon.filter_text = filter_new.getText() + "";
			curr_filter.setText(FileBrowserIcon.filter_text);
			dismiss();
			// The result flag is written after dismiss is called, so code reading it must not rely
			// on it being set before the dismiss happens.
			FileBrowserIcon.customDialogResult = 1;
			break;
			
		case R.id.btn_no:
			dismiss();
			FileBrowserIcon.customDialogResult = 0;
			break;
			
		case R.id.btn_clear:
			// Clear resets to the match-all pattern "*.*" rather than to an empty string.
			FileBrowserIcon.filter_text = "*.*";
			curr_filter.setText(FileBrowserIcon.filter_text);
			dismiss();
			FileBrowserIcon.customDialogResult = 1;
			break;

		default:
			break;
		}
	}
	
}
