package com.alrolix.fm.async_tasks;

import android.content.Context;
import android.os.Environment;

import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.listeners.MyListeners;

import java.io.File;
import java.util.Stack;

/**
 * This thread is responsible for creating the file index in the database
 * */
public class FileIndexThread extends Thread{
	
	/**
	 * It is a DBHelper object that helps in storing the index of directories
	 * */
	private DBHelper db;
	/**
	 * Static: true from the start of indexing until the insert thread has finished.
	 */
	public static boolean isRunning = false;
	
	private Stack<File> fileStack;
	private MyListeners listener;

	private Context context;
	
	private File f;
	
	/**
	 * Constructor that indexes the external storage directory.
	 * 
	 * @param d(DBHelper) DBHelper object that is used by the thread to store data
	 * 			l(MyListeners) listener notified when indexing finishes
	 * */
	public FileIndexThread(DBHelper d,MyListeners l,Context c){
		db = d;
		listener = l;
		fileStack = new Stack<File>();
		this.context = c;
		f = Environment.getExternalStorageDirectory();
	}
	
	
	/**
	 * Constructor that indexes the given directory path.
	 * 
	 * @param d(DBHelper) DBHelper object that is used by the thread to store data
	 *          l(MyListeners) listener notified when indexing finishes
	 *          indexPath(String) directory to index
	 * */
	public FileIndexThread(DBHelper d,MyListeners l,Context c,String indexPath){
		db = d;
		listener = l;
		fileStack = new Stack<File>();
		this.context = c;
		f = new File(indexPath);
	}
	
	@Override
	public void run() {
		// Indexing
		db.updateServiceStatus("file_index", "S");
		
		isRunning = true;
		try {
			// The root is pushed first, so it is popped last and indexed too.
			fileStack.add(f);
			collectFiles(f);
			
		} catch (Exception e) {
			db.updateServiceStatus("file_index", "N");
			e.printStackTrace();
		}
		
		// Written whether or not collecting threw.
		db.updateServiceStatus("file_index", "C");
		
		db = new DBHelper(context);
		// Database inserts run on a separate thread, started only after collecting has finished.
		// That thread gets its own DBHelper instance.
		new DBAddIndexThread_New(db).start();
	}
	
	/**
	 * This method recursively collects the files below the given directory
	 * on the stack
	 * */
	private void collectFiles(File f) {
		try {
			// listFiles returns null for unreadable folders. The resulting exception is caught and
			// that subtree is skipped.
			File[] files = f.listFiles();
			for (File file : files) {
				fileStack.push(file);
				// Folders named "emulated" are pushed but never descended into, at any depth.
				if(file.isDirectory() && !file.getName().equalsIgnoreCase("emulated")){
					// The "emulated" directory is skipped
					collectFiles(file);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class DBAddIndexThread_New extends Thread{
		DBHelper db;
		
		/**
		 * @param d(DBHelper) DBHelper object that is used by the thread to store data
		 * */
		public DBAddIndexThread_New(DBHelper d){
			db = d;
		}
		
		@Override
		public void run() {
			try {
				
				// Pops the collected files one at a time and inserts them
				// into the database until the stack is empty
				while(!fileStack.isEmpty()){
					// Last in, first out: entries are inserted in reverse of collection order.
					File f1 = fileStack.pop();
					db.addIndex(f1.getName(), f1.getParent());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			isRunning = false;
			listener.fileIndexFinished();
		}
		
	}
	
}
