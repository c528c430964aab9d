/*
 * A dialog shown when a conversion finishes. It shows the output path and offers to open the
 * output folder, open the file itself, or close. Either open button dismisses the dialog, sets
 * FileBrowserIcon.customDialogResult to 1 and asks the MyListeners callback to navigate to opdir
 * or to path. Cancel sets the result to 0. Only the constructors that take a path and a listener
 * fill those fields, so the open buttons need one of them.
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
import com.alrolix.fm.listeners.MyListeners;

public class ConversionCompleteDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button cancel, open_folder, open_file;
	public int dialogNumber = -1;
	private TextView title, filepath;
	/**
	 * Stays null unless the five-argument constructor supplies a title, in which case onCreate
	 * replaces the layout's default heading.
	 */
	private String strTitle = null;
	private String path, opdir;
	private MyListeners listener;

	public ConversionCompleteDialog(Activity a, int number) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	public ConversionCompleteDialog(Activity a, int number, String name) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	public ConversionCompleteDialog(Activity a, String path, MyListeners lis,
			String op) {
		super(a);
		this.c = a;
		this.path = path;
		this.opdir = op;
		this.listener = lis;
	}

	public ConversionCompleteDialog(Activity a, String path, MyListeners lis,
			String op, String title) {
		super(a);
		this.c = a;
		this.path = path;
		this.opdir = op;
		this.listener = lis;
		this.strTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.conversion_complete_dialog);

		title = (TextView) findViewById(R.id.txt_dia);
		if (strTitle != null)
			title.setText(strTitle);
		open_folder = (Button) findViewById(R.id.btn_open_folder);
		open_file = (Button) findViewById(R.id.btn_open_file);
		cancel = (Button) findViewById(R.id.btn_no);
		filepath = (TextView) findViewById(R.id.file_path);
		open_folder.setOnClickListener(this);
		open_file.setOnClickListener(this);

		cancel.setOnClickListener(this);

		// Shows the full output path passed to the constructor.
		filepath.setText(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_open_folder:
				dismiss();
				FileBrowserIcon.customDialogResult = 1;
				listener.goToPath(opdir);
				break;
			case R.id.btn_open_file:
				dismiss();
				FileBrowserIcon.customDialogResult = 1;
				listener.goToPath(path);
				break;
			case R.id.btn_no:
				dismiss();
				FileBrowserIcon.customDialogResult = 0;
				break;
			default:
				break;
		}
		// Dismissing an already closed dialog does nothing, so the branch calls and this one close
		// it only once.
		dismiss();
	}
}
