/*
 * Asks for a zip file name, then builds a ZipUtils for the output path, registers each selected
 * path with generateFileList, starts it and dismisses. The dialog passes itself as the
 * ConversionCompleteListeners, so complete later forwards the archive path and success flag to the
 * listener's completion dialog. sendFlag, set only by the five-argument constructor, is handed to
 * ZipUtils unchanged. The soft keyboard is forced open on create and hidden after any click.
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
import com.alrolix.fm.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZipNameDialog extends Dialog implements android.view.View.OnClickListener, ConversionCompleteListeners{

	public Activity c;
	public Dialog d;
	public Button ok, cancel;
	private EditText zipName;
	public static List<IconifiedText> list = new ArrayList<IconifiedText>();
	private MyListeners listener;
	private String path;
	private Map<String, View> selectedItems;
	private TextView zipPath;
	/**
	 * Stays false unless the five-argument constructor sets it.
	 */
	private boolean sendFlag = false;
	
	public ZipNameDialog(Activity a, String path, MyListeners listener, Map<String, View> selectedItems) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
		this.path = path;
		// The HashMap copy keeps later changes to the caller's map out of the selection zipped
		// here.
		this.selectedItems = new HashMap<String, View>(selectedItems);
	}
	public ZipNameDialog(Activity a, String path, MyListeners listener, Map<String, View> selectedItems, boolean sendFlag) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
		this.path = path;
		this.selectedItems = new HashMap<String, View>(selectedItems);
		this.sendFlag = sendFlag;
	}
	
	public ZipNameDialog(Activity a) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}
	public ZipNameDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}
	public ZipNameDialog(Activity a, int number) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zip_name_dialog);
		zipName = (EditText) findViewById(R.id.zip_name_input);
		zipPath = (TextView) findViewById(R.id.zip_path);
		ok = (Button) findViewById(R.id.btn_yes);
		cancel = (Button) findViewById(R.id.btn_no);
		// Default name offered; zipPath shows the destination folder passed to the constructor.
		zipName.setText("myZip.zip");
		zipPath.setText(path);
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
			String tmp = zipName.getText() + "";
			// This check is case-sensitive: "backup" becomes "backup.zip", and "a.ZIP" becomes
			// "a.ZIP.zip".
			if(!tmp.endsWith(".zip")) tmp += ".zip";
			// Example: path "/sdcard" with name "backup" gives "/sdcard/backup.zip".
			ZipUtils appZip = new ZipUtils(path + File.separator + tmp, listener, c, sendFlag, this);
			for (String fpath : selectedItems.keySet()) {
				File f = new File(fpath);
				// Each selection is added with its own parent folder as the second argument; all
				// entries are registered before start is called.
				appZip.generateFileList(f, f.getParent());
			}
			appZip.start();
			dismiss();
			break;

		case R.id.btn_no:
			dismiss();
			break;

		default:
			break;
		}
		
		// Runs after every click, cancel included, closing the keyboard forced open in onCreate.
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(zipName.getWindowToken(), 0);
	}
	@Override
	public void complete(String path, boolean success) {
		// Passes 400 as the third argument, where FileNameDialog passes 600 in the same call.
		listener.showZipCompletionDialog(path, success, 400);
	}
	
}
