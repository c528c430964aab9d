package com.alrolix.fm.async_tasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrolix.fm.FileBrowserIcon;

/**
 * Converts one file through the conversion service for FileBrowserIcon's dialog 12 and reports to
 * its handler with end 1: err 0 on success, msg and the output filename.
 */
public class BackgroundAsyncTask extends BackgroundAsyncTaskDialog {

	public BackgroundAsyncTask(String srcpath, String opDir, Handler h) {
		this.srcpath = srcpath;
		this.opDir = opDir;
		this.handle = h;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String result = "0";
		try {
			result = doRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message m = handle.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("end", 1);
		b.putInt("err", "True".equals(result) ? 0 : 1);
		b.putString("msg", "True".equals(result) ? opDir : "Conversion failed");
		b.putString("filename", output_filename);
		m.setData(b);
		handle.sendMessage(m);
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		FileBrowserIcon.up_dl_percentage.setText(values[1] + "%");
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
