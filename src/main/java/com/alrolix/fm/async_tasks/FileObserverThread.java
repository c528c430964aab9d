/*
 * Starts a RecursiveFileObserver on the given path, passing it the DBHelper, from a separate
 * thread. run returns once startWatching does.
 */
package com.alrolix.fm.async_tasks;

import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.helper.RecursiveFileObserver;

// Starts watching the given path for file changes
public class FileObserverThread extends Thread {
	DBHelper db;
	String path;
	
	public FileObserverThread(DBHelper d,String p){
		db = d;
		path = p;
	}
	
	@Override
	public void run() {
		RecursiveFileObserver rfo = new RecursiveFileObserver(path, db);
		rfo.startWatching();
	}
}
