package com.alrolix.fm.beans;

import android.graphics.drawable.Drawable;

/**
 * One entry of a list: its name, size text ("N items" for folders), icon, parent folder path and
 * last-modified time in milliseconds as text.
 */
public class IconifiedText {

	private String mText;
	private String mFileSize;
	private Drawable mIcon;
	private String path;
	private String date;

	public IconifiedText(String text, String fileSize, Drawable icon, String path) {
		this(text, fileSize, icon, path, "");
	}

	public IconifiedText(String text, String fileSize, Drawable icon, String path, String date) {
		this.mText = text;
		this.mFileSize = fileSize;
		this.mIcon = icon;
		this.path = path;
		this.date = date;
	}

	public String getmText() {
		return mText;
	}

	public String getmFileSize() {
		return mFileSize;
	}

	public Drawable getmIcon() {
		return mIcon;
	}

	public String getPath() {
		return path;
	}

	public String getDate() {
		return date;
	}
}
