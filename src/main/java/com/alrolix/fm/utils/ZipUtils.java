/*
 * Writes the files listed in map into one zip at zipName on its own thread. Callers fill map with
 * generateFileList before start(), since zipIt only reads it. After zipping, run calls refresh. It
 * then either starts an ACTION_SEND intent for the zip (when sendFlag is set, which needs context)
 * or reports complete with successFlag. The send path never calls complete.
 */
package com.alrolix.fm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alrolix.fm.listeners.ConversionCompleteListeners;
import com.alrolix.fm.listeners.MyListeners;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils extends Thread {

	private MyListeners listener;
	private String zipName;
	/**
	 * The key is the file's path on disk; the value is the entry name inside the zip, relative to
	 * the source folder.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private ConversionCompleteListeners completionListener;
	private boolean successFlag = true;
	private Context context;
	private boolean sendFlag;

	public ZipUtils(String zipName, MyListeners listener) {
		this.zipName = zipName;
		this.listener = listener;

	}

	public ZipUtils(String zipName, MyListeners listener, Context context, boolean sendFlag, ConversionCompleteListeners completionListener) {
		this.zipName = zipName;
		this.listener = listener;
		this.context = context;
		this.sendFlag = sendFlag;
		this.completionListener = completionListener;
	}

	@Override
	public void run() {
		zipIt(zipName);
		listener.refresh();
		if (sendFlag) {
			Uri uri = Uri.fromFile(new File(zipName));
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("application/zip");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			completionListener.complete(zipName, successFlag);
		}
	}

	public void zipIt(String zipFile) {
		byte[] buffer = new byte[1024];

		ZipOutputStream zos = null;
		try {

			int currentCount = 0;
			FileOutputStream fos = new FileOutputStream(zipFile);
			zos = new ZipOutputStream(fos);
			final int count = map.size();
			
			FileInputStream in = null;
			for (String fp : map.keySet()) {
				File fe = new File(fp);
				currentCount++;
				long fileSize = fe.length();
				long processedSize = 0;
				String p = map.get(fp);
				ZipEntry ze = new ZipEntry(p);
				// putNextEntry closes any entry still open, so only the last entry needs the
				// closeEntry after the loop.
				zos.putNextEntry(ze);
				try {
					in = new FileInputStream(fe.getAbsoluteFile());
					int len;
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
						processedSize += len;
						// Gives the percent of the current file only: a 2048-byte file posts 50%
						// after the first 1024-byte read. An empty file reads nothing, so this
						// division never runs for it.
						int percntg = (int) ((float) processedSize / fileSize * 100);
						listener.updateZipStatus("Zipping: "+currentCount+" of "+count+" - "+percntg+"%");
					}
				} catch (Exception ex) {
					successFlag = false;
				} finally {
					if (in != null)
						in.close();
				}
			}
			zos.closeEntry();
		} catch (IOException e) {
			e.printStackTrace();
			successFlag = false;
		} finally {

			try {
				if (zos != null) {
					zos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void generateFileList(File node, String sourcePath) {

		// add file only
		if (node.isFile()) {
			String tmpP = node.getPath();
			// Strips sourcePath and the separator after it: with sourcePath /sdcard/docs,
			// /sdcard/docs/a/b.txt becomes entry a/b.txt.
			map.put(tmpP, tmpP.substring(sourcePath.length() + 1, tmpP.length()));

		}

		// Folders add no entry of their own, only their files, so an empty folder leaves nothing
		// in the zip.
		if (node.isDirectory()) {
			File[] subNote = node.listFiles();
			// listFiles() returns null for unreadable directories
			if (subNote != null) {
				for (File filename : subNote) {
					generateFileList(filename, sourcePath);
				}
			}
		}

	}
}
