/*
 * Asks for a name for a new tab and stores it in the static TabsDialog.tabs map with the external
 * storage root as its path. A name already in the map is refused with a toast, and the dialog
 * stays open for another try. After saving or cancelling, a fresh TabsDialog is shown with the
 * same listener, so the user returns to the tab list.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.listeners.MyListeners;

import java.util.ArrayList;
import java.util.List;

public class TabNameDialog extends Dialog implements android.view.View.OnClickListener{

	public Activity c;
	public Dialog d;
	public Button ok, cancel;
	private EditText tabName;
	public static List<IconifiedText> list = new ArrayList<IconifiedText>();
	private MyListeners listener;
	public int dialogNumber = -1;
	
	public TabNameDialog(Activity c, int number) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
		this.dialogNumber = number;
	}
	
	public TabNameDialog(Activity c) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
	}
	public TabNameDialog(Activity c, int number, String listitem) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
		this.dialogNumber = number;
	}
	
	public TabNameDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_name_dialog);
		tabName = (EditText) findViewById(R.id.tab_name_input);
		ok = (Button) findViewById(R.id.btn_yes);
		cancel = (Button) findViewById(R.id.btn_no);
		// Suggests the next number, e.g. three saved tabs give "Tab4"; a suggestion equal to an
		// existing key is still caught by the duplicate check on OK.
		tabName.setText("Tab" + (TabsDialog.tabs.size() + 1));
		/** Set the event listeners to the buttons */
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		/** Show the soft keyboard */
		InputMethodManager keyboard = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			String tabname = tabName.getText() + "";
			// Keys are compared exactly, so "Tab1" and "tab1" count as different names, and an
			// empty name is accepted.
			if(!TabsDialog.tabs.containsKey(tabname)){
				/** Hide the soft keyboard */
				InputMethodManager keyboard = (InputMethodManager) c
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only on success; on a duplicate the dialog stays up and
				// keeps it for retyping.
				keyboard.hideSoftInputFromWindow(tabName.getWindowToken(), 0);
				
				dismiss();
				// Every new tab starts at the external storage root. The put comes before the new
				// TabsDialog is built, so its onCreate lists the new tab.
				TabsDialog.tabs.put(tabname, Environment.getExternalStorageDirectory() + "");
				TabsDialog td = new TabsDialog(c, listener);
				td.show();
			}else{
				Toast.makeText(c, "Tab name already used" + "\n" + "Try some other name", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_no:
			/** Hide the soft keyboard */
			InputMethodManager keyboard = (InputMethodManager) c
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(tabName.getWindowToken(), 0);
			dismiss();
			// Result 0 marks a cancel; the OK branch leaves customDialogResult untouched.
			FileBrowserIcon.customDialogResult = 0;
			// Cancel reopens the list with the listener, so choosing a tab there navigates.
			TabsDialog td = new TabsDialog(c, listener);
			td.show();
			break;

		default:
			break;
		}		
	}
}
