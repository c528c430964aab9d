package com.alrolix.fm.helper;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Watches path and every folder below it, and keeps the file index current: what is created or
 * moved in is indexed (new folders are watched too), what is deleted or moved out is removed.
 */
public class RecursiveFileObserver extends FileObserver {

	private static final int MASK = CREATE | MOVED_TO | DELETE | MOVED_FROM | DELETE_SELF;

	private final String path;
	private final DBHelper db;
	private final Map<String, FileObserver> observers = new HashMap<String, FileObserver>();

	public RecursiveFileObserver(String path, DBHelper db) {
		super(path, MASK);
		this.path = path;
		this.db = db;
	}

	@Override
	public void startWatching() {
		watchTree(new File(path), false);
	}

	@Override
	public synchronized void stopWatching() {
		for (FileObserver o : observers.values())
			o.stopWatching();
		observers.clear();
	}

	/** Watches root and the folders below it; with index, also indexes everything below root. */
	private synchronized void watchTree(File root, boolean index) {
		Stack<File> dirs = new Stack<File>();
		dirs.push(root);
		while (!dirs.isEmpty()) {
			File dir = dirs.pop();
			if (observers.containsKey(dir.getPath()))
				continue;
			FileObserver o = new SingleObserver(dir.getPath());
			observers.put(dir.getPath(), o);
			o.startWatching();
			File[] children = dir.listFiles();
			if (children != null)
				for (File f : children) {
					if (index)
						db.addIndex(f.getName(), f.getParent());
					if (f.isDirectory())
						dirs.push(f);
				}
		}
	}

	@Override
	public void onEvent(int event, String file) {
		if (file == null)
			return;
		File f = new File(file);
		switch (event & ALL_EVENTS) {
			case CREATE:
			case MOVED_TO:
				db.addIndex(f.getName(), f.getParent());
				if (f.isDirectory())
					watchTree(f, true);
				break;
			case DELETE:
			case MOVED_FROM:
				db.removeIndex(f.getName(), f.getParent());
				break;
			case DELETE_SELF:
				synchronized (this) {
					FileObserver o = observers.remove(file);
					if (o != null)
						o.stopWatching();
				}
				break;
			default:
				break;
		}
	}

	/** Watches one folder and hands each event on with the full path. */
	private class SingleObserver extends FileObserver {
		private final String dir;

		SingleObserver(String dir) {
			super(dir, MASK);
			this.dir = dir;
		}

		@Override
		public void onEvent(int event, String name) {
			RecursiveFileObserver.this.onEvent(event, name == null ? dir : dir + File.separator + name);
		}
	}
}
