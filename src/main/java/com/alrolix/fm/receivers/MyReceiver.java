package com.alrolix.fm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.helper.RecursiveFileObserver;

/**
 * The first broadcast creates a RecursiveFileObserver on the external storage root, backed by a
 * DBHelper; it is kept for the life of the process, and later broadcasts reuse it.
 */
public class MyReceiver extends BroadcastReceiver {
	
	private static RecursiveFileObserver rfo;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MyReceiver", ""+context);
		if (rfo != null)
			return;
		DBHelper db = new DBHelper(context);
		rfo = new RecursiveFileObserver(""+Environment.getExternalStorageDirectory().getPath(), db);
		rfo.startWatching();
	}
	
}
