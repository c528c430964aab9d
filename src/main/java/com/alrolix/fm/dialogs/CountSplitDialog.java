/*
 * Shows how many entries a directory directly contains, split into folders and files, with one
 * close button. The counts are taken once in onCreate from the directory's immediate children,
 * without recursion. Any entry that is not a directory counts as a file.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrolix.fm.R;

import java.io.File;

public class CountSplitDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button no, yes;
	private TextView total_count, file_count, folder_count;
	private File currDir;

	public CountSplitDialog(Activity a, File dir) {
		super(a);
		this.c = a;
		this.currDir = dir;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.count_split_dialog);

		no = (Button) findViewById(R.id.btn_no);
		total_count = (TextView) findViewById(R.id.total_count);
		folder_count = (TextView) findViewById(R.id.folder_count);
		file_count = (TextView) findViewById(R.id.file_count);
		// If the path is not a directory, all three texts keep their layout values.
		if (currDir.isDirectory()) {
			File[] file_list = currDir.listFiles();
			int count = 0, files_ = 0, folders_ = 0;
			// listFiles returns null when the directory cannot be read; the file and folder counts
			// then show 0 and the total keeps its layout text.
			if (file_list != null) {
				count = file_list.length;
				total_count.setText(count + " Items");

				for(File f : file_list) {
					if(f.isDirectory())
						folders_++;
					else
						files_++;
				}
			}
			file_count.setText(""+files_);
			folder_count.setText(""+folders_);

		}

		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			dismiss();
			break;
		default:
			break;
		}
		// A second dismiss on a closed dialog has no effect.
		dismiss();
	}
}
