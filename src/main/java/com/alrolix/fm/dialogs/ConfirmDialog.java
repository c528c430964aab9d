/*
 * A yes/no dialog whose layout and action are chosen by dialogNumber. A value of 1 shows a rename
 * box prefilled with the file's name and renames the file on yes. Any other value shows the
 * confirmation layout; for values other than 2, it asks about deleting as many items as
 * FileBrowserIcon.selectedItems holds. Yes sets FileBrowserIcon.customDialogResult to 1 and no
 * sets it to 0, so the caller reads that static field after the dialog closes; the dialog deletes
 * nothing itself. copyFolder is a standalone recursive copy that uses no dialog state.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity c;
	public Dialog d;
	public Button yes, no;
	/**
	 * The default of -1 leads onCreate and onClick into the delete-confirmation branches.
	 */
	public int dialogNumber = -1;
	public EditText renameTo;
	private TextView confirm_text;
	public String currName = "";
	/**
	 * Holds the last path segment, for example "b.txt" for "/sdcard/a/b.txt".
	 */
	public String fileName = "";
	private File file;

	public ConfirmDialog(Activity a) {
		super(a);
		this.c = a;
	}
	public ConfirmDialog(Activity a, int number) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
	}
	/**
	 * Only this constructor sets file and fileName, so dialogNumber 1 depends on it.
	 */
	public ConfirmDialog(Activity a, int number, String name) {
		super(a);
		this.c = a;
		this.dialogNumber = number;
		this.currName = name;
		file = new File(currName);
		// If the path has no separator, lastIndexOf gives -1 and the whole string is kept.
		fileName = currName.substring(currName.lastIndexOf(File.separator)+1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		switch (dialogNumber) {
			case 1:
				setContentView(R.layout.rename_dialog);
				renameTo = (EditText)findViewById(R.id.rename_edittext) ;
				renameTo.setText(fileName);
				if (file.isFile()) {
					// select the name without its extension, or the whole name if it has none
					int dot = fileName.lastIndexOf(".");
					renameTo.setSelection(0, dot >= 0 ? dot : fileName.length());
				}
				else
					renameTo.setSelection(0, fileName.length());	
				// Forces the soft keyboard open so the user can type at once; both buttons hide it
				// again in the rename case.
				InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				break;
			case 2:
				setContentView(R.layout.confirm_dialog);
				break;
			default:
				setContentView(R.layout.confirm_dialog);

				confirm_text = (TextView) findViewById(R.id.confirm_text);
				// With an empty selection neither branch runs, and the layout's own text stays.
				if(FileBrowserIcon.selectedItems.size() == 1)
					confirm_text.setText("Do you really want to delete this?");
				else if( FileBrowserIcon.selectedItems.size() > 1)
					confirm_text.setText("Do you really want to delete these " + FileBrowserIcon.selectedItems.size() + " items?");
				break;
		}
		
		
		// The buttons are looked up after the switch, so every layout used must contain btn_yes
		// and btn_no.
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		yes.setOnClickListener(this);

		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			switch (dialogNumber) {
				case 1:
					// Cuts the path at the last separator to get the parent, so "/sdcard/a/b.txt"
					// gives "/sdcard/a".
					String curr_dir = currName.substring( 0, currName.lastIndexOf(File.separator));
					// renameTo reports failure through its return value rather than an exception;
					// the dialog still closes with result 1 after the toast.
					boolean bool = file.renameTo(new File(curr_dir+File.separator+renameTo.getText()));
					if(!bool)
					{
						Toast.makeText(c,
								"Error while renaming\nPlease try again\n", Toast.LENGTH_LONG).show();
					}
					InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(renameTo.getWindowToken(),0);	
					break;
				case 2:
				default:
					break;
			}
			dismiss();
			FileBrowserIcon.customDialogResult = 1;
			break;
		case R.id.btn_no:
			switch (dialogNumber) {
				case 1:
					InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(renameTo.getWindowToken(),0);						
					break;
				case 2:
				default:
					break;
			}
			dismiss();
			FileBrowserIcon.customDialogResult = 0;
			break;
		default:
			break;
		}
		dismiss();
	}
	/**
	 * Copies a file, or a whole directory tree, from src to dest. Directories are created level by
	 * level before their children are copied into them. Existing destination files are
	 * overwritten.
	 */
	public void copyFolder(File src, File dest)
	    	throws IOException{
	    	if(src.isDirectory()){
		    		//if directory not exists, create it
		    		if(!dest.exists()){
		    		   // mkdir creates only one level, so at the top call dest's parent must
		    		   // already exist.
		    		   dest.mkdir();
		    		}
	    		//list all the directory contents
	    		String files[] = src.list();
	    		// src.list() returns null for an unreadable directory, which this loop does not
	    		// guard.
	    		for (String file : files) {
	    		   //construct the src and dest file structure
	    		   File srcFile = new File(src, file);
	    		   File destFile = new File(dest, file);
	    		   //recursive copy
	    		   copyFolder(srcFile,destFile);
	    		}
	    	}else{
	    		//if file, then copy it
	    		//Use bytes stream to support all file types
	    		InputStream in = new FileInputStream(src);
	    	        OutputStream out = null;
	    	        try{
	    	        	out = new FileOutputStream(dest); 
	                	byte[] buffer = new byte[1024];
	                	int length;
	                	//copy the file content in bytes 
	                	while ((length = in.read(buffer)) > 0){
	    	   			out.write(buffer, 0, length); 
	    			}
	    	        }finally{
	    	        	in.close();
	    	        	if(out != null)
	    	        		out.close();
	    	        }
	    		}
	    	}
}
