/*
 * A dialog that creates a new folder under currDir. It opens with "New folder" in the name box and
 * the soft keyboard forced open. Yes calls mkdir; a false result shows a toast, success hides the
 * keyboard, and in either case the result is 1. No hides the keyboard and sets
 * FileBrowserIcon.customDialogResult to 0.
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
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;

import java.io.File;

public class CustomDialogClass extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button yes, no;
	public EditText folderName;
	public String currDir;

	public CustomDialogClass(Activity a, String curr_dir) {
		super(a);
		this.c = a;
		this.currDir = curr_dir;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.custom_dialog);

		folderName = (EditText)findViewById(R.id.folder_name_edittext) ;
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		yes.setOnClickListener(this);

		no.setOnClickListener(this);
		
		folderName.setText("New folder");
		InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			try {
				// Joins with "/", so currDir "/sdcard" and name "docs" give "/sdcard/docs"; mkdir
				// creates only that last level.
				File new_file = new File(currDir+"/"+folderName.getText());
				
				// mkdir returns false instead of throwing when the folder is not created.
				boolean bool = new_file.mkdir();
				if(!bool)
				{
					Toast.makeText(c,
							"Folder already exists\nTry different name",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(folderName.getWindowToken(),0);
				}
			} catch (Exception e) {
				Toast.makeText(c,
						"Error while creating folder\nPlease try again",
						Toast.LENGTH_LONG).show();
			}
			dismiss();
			FileBrowserIcon.customDialogResult = 1;
			break;
		case R.id.btn_no:
			InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(folderName.getWindowToken(),0);
			dismiss();
			FileBrowserIcon.customDialogResult = 0;
			break;
		default:
			break;
		}
		dismiss();
	}
}
