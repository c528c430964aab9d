package com.alrolix.fm.async_tasks;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alrolix.fm.FileBrowserIcon;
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
		final String free = FileBrowserIcon.formatSize(storage.getUsableSpace());
		final String total = FileBrowserIcon.formatSize(storage.getTotalSpace());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.setFreeSpace(free);
				listener.setTotalSpace(total);
			}
		});
	}
}
