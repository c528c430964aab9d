package com.alrolix.fm.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileOpen {

	/**
	 * Builds a file URI for the file and attaches it as the intent's data together with the chosen
	 * type, then starts the app that handles that pair. If no app does, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void openFile(Context context, File url) throws IOException {
		Uri uri = Uri.fromFile(url);
		String mimeType = null;
		String fileName = uri.toString();
		fileName = fileName.toLowerCase();
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		
		// Each test uses contains and the first true branch wins, so the order matters:
		// report.docx is caught here by .doc, and a path such as /x.zip/notes.txt hits the .zip
		// branch before .txt is ever checked.
		if (fileName.contains(".doc") || fileName.contains(".docx") || fileName.contains(".dot") || fileName.contains(".dotx") || fileName.contains(".wpd") || fileName.contains(".wps")) {
			mimeType = "application/msword";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".pdf")) {
			mimeType = "application/pdf";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
			mimeType = "application/vnd.ms-powerpoint";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".xls") || fileName.contains(".xlsx") || fileName.contains(".xlsb") || fileName.contains(".xlt") || fileName.contains(".xltx")) {
			mimeType = "application/vnd.ms-excel";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".zip") || fileName.contains(".rar")) {
			mimeType = "application/zip";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".rtf")) {
			mimeType = "application/rtf";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".wav") || fileName.contains(".mp3")) {
			mimeType = "audio/x-wav";
			intent.setDataAndType(uri, mimeType);
					
		}else if (fileName.contains(".au") || fileName.contains(".snd") || fileName.contains(".mid") || fileName.contains(".aif") || fileName.contains(".aifc") || fileName.contains(".aiff") || fileName.contains(".mp3u") || fileName.contains(".ra") || fileName.contains(".ram")) {
			mimeType = "audio/*";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".gif")) {
			mimeType = "image/gif";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")) {
			mimeType = "image/jpeg";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".txt")) {
			mimeType = "text/plain";
			intent.setDataAndType(uri, mimeType);
		}else if (fileName.contains(".3gp") || fileName.contains(".mpg") || fileName.contains(".mpeg") || fileName.contains(".mpe") || fileName.contains(".mp4") || fileName.contains(".avi")){
			mimeType = "video/*";
			intent.setDataAndType(uri,mimeType);
		}else if (fileName.contains(".msg")) {
			mimeType = "application/vnd.ms-outlook";
			intent.setDataAndType(uri,mimeType);
		}else if (fileName.contains(".mpp")) {
			mimeType = "application/vnd.ms-project";
			intent.setDataAndType(uri,mimeType);
		}else if (fileName.contains(".latex")) {
			mimeType = "application/x-latex";
			intent.setDataAndType(uri,mimeType);
		}else if (fileName.contains(".pub")) {
			mimeType = "application/x-mspublisher";
			intent.setDataAndType(uri,mimeType);
		}else if (fileName.contains(".apk")) {
			mimeType = "application/vnd.android.package-archive";
			intent.setDataAndType(uri,mimeType);
		}else {
			// No test matched, so the wildcard type lets any handler of the URI match.
			mimeType = "*/*";
			intent.setDataAndType(uri, mimeType);
		}
		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, and without it startActivity throws for such contexts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}
	
	/**
	 * Uses the same type chain as openFile, but the file travels as an attachment. The type goes
	 * on the intent by itself and the URI goes into EXTRA_STREAM, which is where ACTION_SEND
	 * receivers read the stream from.
	 */
	public static void sendFile(Context context, File url) throws IOException {
		Uri uri = Uri.fromFile(url);
		String mimeType = null;
		String fileName = uri.toString();
		fileName = fileName.toLowerCase();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		
		if (fileName.contains(".doc") || fileName.contains(".docx") || fileName.contains(".dot") || fileName.contains(".dotx") || fileName.contains(".wpd") || fileName.contains(".wps")) {
			mimeType = "application/msword";
			// setType is used here instead of setDataAndType because the file is passed as an
			// extra, not as data; setType also clears any data set earlier.
			intent.setType(mimeType);
		}else if (fileName.contains(".pdf")) {
			mimeType = "application/pdf";
			intent.setType(mimeType);
		}else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
			mimeType = "application/vnd.ms-powerpoint";
			intent.setType(mimeType);
		}else if (fileName.contains(".xls") || fileName.contains(".xlsx") || fileName.contains(".xlsb") || fileName.contains(".xlt") || fileName.contains(".xltx")) {
			mimeType = "application/vnd.ms-excel";
			intent.setType(mimeType);
		}else if (fileName.contains(".zip") || fileName.contains(".rar")) {
			mimeType = "application/zip";
			intent.setType(mimeType);
		}else if (fileName.contains(".rtf")) {
			mimeType = "application/rtf";
			intent.setType(mimeType);
		}else if (fileName.contains(".wav") || fileName.contains(".mp3")) {
			mimeType = "audio/x-wav";
			intent.setType(mimeType);
					
		}else if (fileName.contains(".au") || fileName.contains(".snd") || fileName.contains(".mid") || fileName.contains(".aif") || fileName.contains(".aifc") || fileName.contains(".aiff") || fileName.contains(".mp3u") || fileName.contains(".ra") || fileName.contains(".ram")) {
			mimeType = "audio/*";
			intent.setType(mimeType);
		}else if (fileName.contains(".gif")) {
			mimeType = "image/gif";
			intent.setType(mimeType);
		}else if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")) {
			mimeType = "image/jpeg";
			intent.setType(mimeType);
		}else if (fileName.contains(".txt")) {
			mimeType = "text/plain";
			intent.setType(mimeType);
		}else if (fileName.contains(".3gp") || fileName.contains(".mpg") || fileName.contains(".mpeg") || fileName.contains(".mpe") || fileName.contains(".mp4") || fileName.contains(".avi")){
			mimeType = "video/*";
			intent.setType(mimeType);
		}else if (fileName.contains(".msg")) {
			mimeType = "application/vnd.ms-outlook";
			intent.setType(mimeType);
		}else if (fileName.contains(".mpp")) {
			mimeType = "application/vnd.ms-project";
			intent.setType(mimeType);
		}else if (fileName.contains(".latex")) {
			mimeType = "application/x-latex";
			intent.setType(mimeType);
		}else if (fileName.contains(".pub")) {
			mimeType = "application/x-mspublisher";
			intent.setType(mimeType);
		}else if (fileName.contains(".apk")) {
			mimeType = "application/vnd.android.package-archive";
			intent.setType(mimeType);
		}else {
			mimeType = "*/*";
			intent.setType(mimeType);
		}
		
		// Receivers read the file from this extra, typed by whatever the chain above chose.
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Needed for the same reason as in openFile.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}
}
