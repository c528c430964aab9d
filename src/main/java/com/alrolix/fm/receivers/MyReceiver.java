package com.alrolix.fm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.helper.RecursiveFileObserver;

/**
 * Each broadcast creates a new RecursiveFileObserver on the external storage root, backed by a new
 * DBHelper.
 */
public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MyReceiver", ""+context);
		DBHelper db = new DBHelper(context);
		RecursiveFileObserver rfo = new RecursiveFileObserver(""+Environment.getExternalStorageDirectory().getPath(), db);
		rfo.startWatching();
	}
	
}
