package com.alrolix.fm.async_tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.listeners.MyListeners;
import com.alrolix.fm.listeners.WriteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the selected files and folders into opDir and shows progress in the FileBrowserIcon
 * status views. For a cut, the sources are deleted afterwards.
 */
public class CopyAsyncTask extends AsyncTask<Void, Integer, Void> implements WriteListener{
	
	public static String output_filename = "$test$.pdf";
	public static int flag = 0;
	Handler handle;
	
	ArrayList<Integer> serverList = new ArrayList<Integer>();
	
	String srcpath,copyingFileName;
	long filesize;
	String fileName;
	
	private Map<String,View>selectedItems = new HashMap<String,View>();
	int totalFileCount=0,copyCount=0;
	
	
	/**
	 * It contains the path to where the selected files are copied.
	 * */
	String opDir;
	volatile boolean cancel;
	File file;
	MyListeners listener;
	String previousCommand;
	Context context;
	
	
	CopyAsyncTask(){}
	
	/**
	 * Constructor that takes input params needed for copying
	 * 
	 * @params map(Map): Selected paths and their views
	 * 			opDir(String): Path to where files should be copied
	 * 			preCommand(String): Command that started the copy (copy or cut)
	 * 			l(MyListeners): Listener notified when copying finishes
	 * */
	public CopyAsyncTask(Map<String,View>map,String opDir,Handler h,Context c,String preCommand,MyListeners l){
		// Entries are copied into this task's own map, so later changes to the caller's map don't
		// affect the copy.
		this.selectedItems.putAll(map);
		this.opDir = opDir;
		this.handle = h;
		file = new File(opDir);
		this.context = c;
		this.previousCommand = preCommand;
		this.listener = l;
		this.cancel = false;
	}
	
	@Override
	public void registerWrite(long amountOfBytesWritten) {
		if(flag == 1)
		{
			 int p = (int) (((float)amountOfBytesWritten / (float)this.filesize) * 100);
			 if(p>100)
				 p = 100;
			 
			 publishProgress(UPLOAD_OPT,p,((int)amountOfBytesWritten)/1024,((int)this.filesize)/1024);
			 if(p == 100)
				 publishProgress(CONVERT_OPT,0);
		}

	}
	
	@Override
	protected void onPostExecute(Void result) {
		if(!FileBrowserIcon.filter_text.toLowerCase().equalsIgnoreCase("*.*"))
			FileBrowserIcon.status.setText("File filter: "+FileBrowserIcon.filter_text);
		else
			FileBrowserIcon.status.setText("");
	}

	@Override
	protected void onPreExecute() {
		// The total is counted before copying starts so progress can read "x out of y".
		totalFileCount = this.getFileCount();
		FileBrowserIcon.copy_status = true;
		FileBrowserIcon.status.setText("File Copy inprogress");
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The copy runs on its own thread, so this returns at once and onPostExecute runs right
		// after the start. The end of copying is reported through listener in CopyThread.
		new CopyThread().start();
		
		return null;
	}
	
	private static final int CONVERT_OPT = 1;
	private static final int UPLOAD_OPT = 0;
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		int opt = values[0];
		int copyCount = values[1];
		int copiedSize = values[2];
		int totalSize = values[3];
		DecimalFormat df;
		double v1,v2;
		String sv1,sv2;
		switch (opt) {
		case CONVERT_OPT:
			v1 = copiedSize;
			v2 = totalSize;
			// Sizes arrive in KB. Above 1024 KB they are shown in MB: 1536 of 3072 becomes "1.5 MB
			// out of 3 MB".
			if(totalSize > 1024)
			{
				v1 = ((double)copiedSize) / 1024;
				v2 = ((double)totalSize) / 1024;
			}
			
			df = new DecimalFormat("#.##");
			sv1 = df.format(v1);
			sv2 = df.format(v2);
			
			FileBrowserIcon.copy_file_name.setText(""+copyingFileName);
			if(totalSize > 1024)
				FileBrowserIcon.copy_file_size.setText(sv1+" MB out of "+sv2+" MB");
			else
				FileBrowserIcon.copy_file_size.setText(sv1+" KB out of "+sv2+" KB");
			FileBrowserIcon.copy_file_count.setText(""+copyCount+" out of "+totalFileCount);
			FileBrowserIcon.status.setText("File Copy: "+copyCount+" out of "+totalFileCount);
			break;
			

		default:
			break;
		}
	}
	
	class CopyThread extends Thread{
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			for(String filePath:selectedItems.keySet()){
				// A cancel leaves the items that are not copied yet.
				if(cancel)
					break;
				boolean copied = false;
				try{
					File tmp = file; 
					if(new File(filePath).isDirectory())
					{
						// A folder gets a new folder of the same name under the destination, and
						// its contents are copied into it.
						tmp = new File(file.getAbsolutePath()+File.separator+filePath.substring(filePath.lastIndexOf(File.separator)));
						tmp.mkdir();
					}
					copyFolder(new File(filePath), tmp);
					copied = true;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
	
				// Clean up
				final View v = selectedItems.get(filePath);
				// Removes the selection highlight once the item has been handled, on the UI thread
				// that owns the view.
				handle.post(new Runnable() {
					@Override
					public void run() {
						v.setBackgroundColor(context.getResources().getColor(R.color.black));
					}
				});
				
				// if present command is cut, the source goes only once it is copied
				if(copied && previousCommand.equalsIgnoreCase(context.getResources().getString(R.string.cut_text))){
					try{
						DeleteFile df = new DeleteFile(new File(filePath));
						df.start();
					}
					catch(Exception e){
						Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
			// Runs once, after every selected item has been processed.
			FileBrowserIcon.copy_status = false;
			listener.refresh();
			listener.closeDialog(14);
		}
	}

	/**
	 * Recursive copy. Folders are created with mkdir, and files are copied byte for byte with a 1
	 * KB buffer.
	 */
	public void copyFolder(File src, File dest) throws IOException{

	    if(src.isDirectory()){
	    	// A folder pasted into itself would be copied into its own copy without end.
	    	if((dest.getCanonicalPath()+File.separator).startsWith(src.getCanonicalPath()+File.separator))
	    		throw new IOException("Cannot copy a folder into itself: "+src);

	        //if directory not exists, create it
	        if(!dest.exists()){
	           dest.mkdir();
	        }

	        //list all the directory contents
	        String files[] = src.list();
	        if(files == null)
	        	throw new IOException("Cannot list "+src);

	        for (String file : files) {
	           //construct the src and dest file structure
	           File srcFile = new File(src, file);
	           File destFile = new File(dest, file);
	           //recursive copy
	           copyFolder(srcFile,destFile);
	        }
	        
	    }else{
	    	// Counts files only, not folders, matching getFileCount.
	    	copyCount++;
	    	String tmp = src.getAbsolutePath();
	    	copyingFileName = tmp.substring(tmp.lastIndexOf(File.separator)+1);
	    	
	    	publishProgress(CONVERT_OPT,copyCount,0,0);
	    	
	        // A file pasted onto itself would be emptied before it is read.
	        if((dest.isDirectory() ? new File(dest,copyingFileName) : dest).getCanonicalFile().equals(src.getCanonicalFile()))
	        	throw new IOException("Cannot copy a file onto itself: "+src);
	        //if file, then copy it
	        //Use bytes stream to support all file types
	        InputStream in = new FileInputStream(src);
	        OutputStream out = null;
	        try{
		        // If dest is an existing folder, the file is written inside it under its own name.
		        if(dest.isDirectory())
		        	out = new FileOutputStream(new File(dest,copyingFileName));
		        else
			        out = new FileOutputStream(dest);

		        byte[] buffer = new byte[1024];

		        long copiedSize = 0;
		        int length;
		        long fs = src.length();
		        //copy the file content in bytes
		        while ((length = in.read(buffer)) > 0){
		        	// The cancel flag is checked per chunk; it calls AsyncTask.cancel(true) and stops
		        	// the copy.
		        	if(this.cancel)
		        	{
		        		cancel(true);
		        		throw new IOException("Copy cancelled");
		        	}
		    	   out.write(buffer, 0, length);
		    	   copiedSize += length;
		    	   publishProgress(CONVERT_OPT,copyCount,(int)(copiedSize/1024),(int)(fs/1024));
		        }
	        }finally{
	        	in.close();
	        	if(out != null)
	        		out.close();
	        }
	    } 
	}
	
	public int  getFileCount(){
		// Base Condition: File/f is directory (call recursive for this)
		// if not directory count==1 else recursive
		int count = 0;
		for(String path:selectedItems.keySet()){
			count += findFileCount(new File(path));
		}
		
		return count;
	}
	
	/**
	 * A file counts 1, and a folder counts the sum of its contents, so an empty folder counts 0.
	 */
	public int findFileCount(File file)
	{
	
	int count =0;
	if(file.isDirectory()){
		 
	  File[] files = file.listFiles();
	  if(files != null)
	  for(File f:files)
	  {
	   count +=findFileCount(f);
	  }
	  return count;
	}
	else
	return 1;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

/**
 * Same deletion as the top-level DeleteFile, but it stops itself when the task's cancel flag is
 * set.
 */
class DeleteFile extends Thread{
	File f = null;
	public DeleteFile(File file){
		this.f = file;
	}
	
	@Override
	public void run() {
		if(f!=null)
		{
			if(f.isFile())
				f.delete();
			else
			{
				if(deleteDir(f))
					f.delete();
			}
			
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean deleteDir(File dir){
		// deletes intermediate empty directories
		if(cancel)
		{
			return false;
		}
		boolean retCode = true;
		File a[]=dir.listFiles();
		if(a!=null){
			for(File file : a){
				if(file.isFile())
				{
					retCode = file.delete();
				}
				else
				{
					boolean tmp = deleteDir(file);
					if(tmp)
						file.delete();
					
				}
				
				// On the first file that fails to delete, f is set to it and false is returned, so
				// the parent folders stay.
				if(!retCode){
					f = file;
					return retCode;
				}
			}
		}
		return retCode;
	}
}
	
}
