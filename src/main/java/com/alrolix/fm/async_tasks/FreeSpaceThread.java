package com.alrolix.fm.async_tasks;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alrolix.fm.listeners.MyListeners;

import java.io.File;

/**
 * Reads the free and total space of external storage and hands both, formatted in KB, MB or GB,
 * to the listener on the main thread.
 */
public class FreeSpaceThread extends Thread {

	private MyListeners listener;

	public FreeSpaceThread(MyListeners l) {
		listener = l;
	}

	@Override
	public void run() {
		File storage = Environment.getExternalStorageDirectory();
		final String free = format(storage.getUsableSpace());
		final String total = format(storage.getTotalSpace());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.setFreeSpace(free);
				listener.setTotalSpace(total);
			}
		});
	}

	/** Two decimals, dividing by 1024 per step, as FileBrowserIcon.formatSize does. */
	static String format(double bytes) {
		double kb = bytes / 1024;
		String[] units = { " KB", " MB", " GB" };
		int u = kb > 1048576 ? 2 : kb > 1024 ? 1 : 0;
		return String.valueOf(Math.round(kb / Math.pow(1024, u) * 100) / 100.0) + units[u];
	}
}
