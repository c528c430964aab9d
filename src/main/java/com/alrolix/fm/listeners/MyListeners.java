/*
 * Callbacks for the worker threads and views. MergeUtil, ZipUtils and EncryptDecryptUtil post
 * status text through updateZipStatus and finish through refresh or showZipCompletionDialog.
 */
package com.alrolix.fm.listeners;

import android.view.View;

public interface MyListeners {

	public void onGridClick_View1(View arg1, int position);
	public void onGridClick_View2(View arg1, int position);
	public void onGridLongClick_View1(View arg1, int pos);
	public void onGridLongClick_View2(View arg1, int pos);
	public void setFreeSpace(String s);
	public void setTotalSpace(String s);
	public void goToPath(String targetPath);
	public void refresh();
	public void closeDialog(int id);
	public void fileIndexFinished();
	public void updateZipStatus(String message);
	public void showZipCompletionDialog(String filePath, boolean status, int id);
}
