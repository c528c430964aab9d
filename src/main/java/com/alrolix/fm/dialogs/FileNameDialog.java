/*
 * Asks for an output file name, then starts a MergeUtil with the full output path, the listener,
 * this dialog and a copy of the selected items, and dismisses right away. The dialog passes itself
 * as the ConversionCompleteListeners, so when merging finishes, complete forwards the result path
 * and success flag to the listener's completion dialog. Only the four-argument constructor sets
 * path and selectedItems, which the OK button uses. The soft keyboard is forced open in onCreate
 * and hidden after any button click.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.listeners.ConversionCompleteListeners;
import com.alrolix.fm.listeners.MyListeners;
import com.alrolix.fm.utils.MergeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileNameDialog extends Dialog implements android.view.View.OnClickListener, ConversionCompleteListeners{

	public Activity c;
	public Dialog d;
	public Button ok, cancel;
	private EditText fileName;
	public static List<IconifiedText> list = new ArrayList<IconifiedText>();
	private MyListeners listener;
	private String path;
	private Map<String, View> selectedItems;
	private TextView filePath;
	
	public FileNameDialog(Activity a, String path, MyListeners listener, Map<String, View> selectedItems) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
		this.path = path;
		// The HashMap copy means later changes to the caller's map do not change the set of
		// entries handed to MergeUtil.
		this.selectedItems = new HashMap<String, View>(selectedItems);
	}
	
	public FileNameDialog(Activity a) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}
	public FileNameDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}
	public FileNameDialog(Activity a, int number) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.output_file_name_dialog);
		fileName = (EditText) findViewById(R.id.file_name_input);
		filePath = (TextView) findViewById(R.id.file_path);
		ok = (Button) findViewById(R.id.btn_yes);
		cancel = (Button) findViewById(R.id.btn_no);
		// Default name offered to the user; filePath shows the target folder passed to the
		// constructor.
		fileName.setText("Merged.pdf");
		filePath.setText(path);
		/** Set the event listeners to the buttons */
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		/** Show the soft keyboard */
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// Appending "" turns the Editable into a plain String.
			String tmp = fileName.getText() + "";
			// The extension check ignores case, so "a.PDF" is kept as is, while "report" becomes
			// "report.pdf".
			if(!tmp.toLowerCase().endsWith(".pdf")) tmp += ".pdf";
			// Creates the target folder when it is missing; mkdir makes only that last level, not
			// any missing parents.
			if(!new File(path).exists())
				(new File(path)).mkdir();
			// Example: path "/sdcard/out" and name "Merged" give "/sdcard/out/Merged.pdf".
			MergeUtil mu = new MergeUtil(path + File.separator + tmp, listener, FileNameDialog.this, selectedItems);
			mu.start();
			// The dialog is dismissed once start returns; the outcome is reported later through
			// complete.
			dismiss();
			break;

		case R.id.btn_no:
			dismiss();
			break;

		default:
			break;
		}
		
		// Runs for every click, cancel included, so the keyboard forced open in onCreate is
		// closed.
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(fileName.getWindowToken(), 0);
	}

	/**
	 * Passes 600 as the third argument; ZipNameDialog passes 400 in the same call.
	 */
	public void complete(String path, boolean success) {
		listener.showZipCompletionDialog(path, success, 600);
	}
	
}
