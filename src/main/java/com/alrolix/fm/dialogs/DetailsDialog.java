/*
 * Shows details of the path given to the (Activity, String) constructor: name, type, parent
 * folder, total size, child count and a timestamp. For a folder the size is the recursive sum of
 * the lengths of all files below it, which getDirSize adds into longSize. formatSize then turns
 * that byte count into KB, MB or GB with two decimals. For a file, the items row and its separator
 * are hidden.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;

public class DetailsDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button no;
	public Button yes;
	public int dialogNumber = -1;
	private TextView name, type, location, size, items, date_created,
			date_modified;
	private String srcPath;
	private LinearLayout items_layout;
	private View seperator;

	public DetailsDialog(Activity a, int number) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	public DetailsDialog(Activity a, int number, String name) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}

	public DetailsDialog(Activity a, String src) {
		super(a);
		this.c = a;
		this.srcPath = src;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.details_dialog);

		no = (Button) findViewById(R.id.btn_no);
		name = (TextView) findViewById(R.id.file_name);
		type = (TextView) findViewById(R.id.file_type);
		location = (TextView) findViewById(R.id.file_location);
		size = (TextView) findViewById(R.id.file_size);
		items = (TextView) findViewById(R.id.file_items);
		date_created = (TextView) findViewById(R.id.creation_date);
		date_modified = (TextView) findViewById(R.id.modified_date);
		items_layout = (LinearLayout) findViewById(R.id.items_layout);
		seperator = findViewById(R.id.details_seperator);

		no.setOnClickListener(this);

		// srcPath is set only by the (Activity, String) constructor.
		File f = new File(srcPath);
		type.setText((f.isFile()) ? "File" : "Folder");
		name.setText(f.getName());
		location.setText(f.getParent());
		size.setText(getSize(f));
		if (f.isFile()) {
			items_layout.setVisibility(View.GONE);
			seperator.setVisibility(View.GONE);
		} else
			items.setText("" + f.listFiles().length);
		// Both date fields show the last-modified time. The pattern gives year, abbreviated month,
		// day and 24-hour time in the default locale and time zone.
		java.sql.Date d = new java.sql.Date(f.lastModified());
		Format format = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
		String strDate = format.format(d);
		date_created.setText(strDate);
		date_modified.setText(strDate);
	}

	String getSize(File dir) {
		if (dir.isFile())
			return formatSize(dir.length());
		else {
			// getDirSize adds onto longSize, which starts at 0 and is read right after this single
			// call.
			getDirSize(dir);
			return formatSize(longSize);
		}
	}

	private long longSize = 0;

	/**
	 * Entries that are not files are treated as directories and descended into; unreadable
	 * directories, where listFiles is null, add nothing.
	 */
	void getDirSize(File dir) {
		File files[] = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isFile()) {
				longSize += f.length();
			} else
				getDirSize(f);
		}
	}

	/**
	 * Bytes are first divided by 1024 to get KB. For example, 5,000,000 bytes is about 4882.8 KB,
	 * which is above 1024, so it becomes 4.768 MB. Multiplying by 100 and rounding gives 477,
	 * shown as "4.77 MB". The comparisons are strict, so exactly 1024 KB shows as "1024.0 KB", and
	 * 0 bytes shows as "0.0 KB".
	 */
	String formatSize(double sz) {
		double size = sz / 1024;
		String file_size;
		int r;
		String s = null;
		if (size > 1024 * 1024) {
			r = (int) Math.round((size / (1024 * 1024)) * 100);
			s = String.valueOf(r / 100.0);
			file_size = s + " GB";
		} else if (size > 1024) {
			r = (int) Math.round((size / (1024)) * 100);
			s = String.valueOf(r / 100.0);
			file_size = s + " MB";
		} else {
			r = (int) Math.round((size) * 100);
			s = String.valueOf(r / 100.0);
			file_size = s + " KB";
		}
		return file_size;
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
