/*
 * Deletes a file or a directory tree on its own thread. deleteDir removes files depth-first and
 * deletes a subdirectory once its own call succeeds.
 */
package com.alrolix.fm.async_tasks;

import android.os.Handler;

import java.io.File;

public class DeleteFile extends Thread{
	Handler h;
	File f = null;
	public DeleteFile(Handler handle,File file){
		h = handle;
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
	
	public boolean deleteDir(File dir){
		// deletes intermediate empty directories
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
				// On the first file that can't be deleted, it records that file in f and returns
				// false, so the enclosing directories are kept.
				if(!retCode){
					f = file;
					return retCode;
				}
			}
		}
		return retCode;
	}
}
