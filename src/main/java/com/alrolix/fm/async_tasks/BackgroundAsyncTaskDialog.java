/*
 * Converts the items selected in ConvertDialog to PDF on a background thread, showing progress in
 * the dialog's static text views and reporting the output path to a ConversionCompleteListeners.
 * doInBackground matches each file's extension against the entries of FileBrowserIcon.appConfig.
 * Text files are converted at once with Convert2PDF, images are gathered and merged into one PDF
 * after the loop, and other matched types go to the remote service through doRequest, which
 * downloads the returned PDF into opDir. The static flag links doRequest to registerWrite, so
 * upload progress is published only while a request is being sent. Unless the stored app status is
 * "pro", a DBHelper counter limits how many conversions run.
 */
package com.alrolix.fm.async_tasks;

import android.os.AsyncTask;
import android.os.Handler;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.beans.AppConfig;
import com.alrolix.fm.dialogs.ConvertDialog;
import com.alrolix.fm.helper.Convert2PDF;
import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.helper.MultipartEntityWithProgressBar;
import com.alrolix.fm.listeners.ConversionCompleteListeners;
import com.alrolix.fm.listeners.WriteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class converts the selected files to PDF, either locally (text and images)
 * or through the remote conversion service.
 * */
public class BackgroundAsyncTaskDialog extends AsyncTask<Void, Integer, Void> implements WriteListener{
	
	/**
	 * This is the name of output file of conversion.
	 * */
	public static String output_filename = "$test$.pdf";
	/**
	 * Shared by all instances. registerWrite reports upload progress only while this is 1.
	 * doRequest sets it to 1 before each upload and back to 0 after a completed download.
	 */
	public static int flag = 0;
	Handler handle;
	
	ArrayList<Integer> serverList = new ArrayList<Integer>();
	
	/**
	 * Path of the source file needed in conversion
	 * */
	String srcpath;
	/**
	 * Base URL of the remote service, read from the "convert.api" system property when it is set.
	 * doRequest appends API to it to form the endpoint.
	 */
	private String CONVERT_API = System.getProperty("convert.api", "https://do.convertapi.com/");
	private String WORD2PDF = "Word2PDF";
	
	/**
	 * Name of the conversion API appended to CONVERT_API
	 * */
	private String API = "Word2PDF";
	
	
	private String APIKEY = "YOUR_CONVERTAPI_KEY";
	/**
	 * Set before each upload to the source file's length. registerWrite divides by it to get the
	 * upload percentage.
	 */
	long filesize;
	String fileName;
	/**
	 * Set by any successful conversion in the run. It is cleared only when an exception ends
	 * doInBackground.
	 */
	boolean conversionFlag = false;
	
	/**
	 * It contains the path to where converted files are stored.
	 * */
	String opDir;
	ConversionCompleteListeners listener;
	private DBHelper db;
	
	/**
	 * Leaves opDir, listener and db null, so this instance can't run doInBackground or
	 * onPostExecute without them.
	 */
	BackgroundAsyncTaskDialog(){}
	
	/**
	 * Constructor that takes input params needed for conversion
	 * 
	 * @params opDir(String): Path to where converted files should be stored
	 * 			l(ConversionCompleteListeners): Conversion Completion listener
	 * 			d(DBHelper): DBHelper object
	 * */
	public BackgroundAsyncTaskDialog(String opDir,ConversionCompleteListeners l,DBHelper d){
		this.opDir = opDir;
		this.listener = l;
		this.db = d;
		flag = 0;
		this.serverList.clear();
	}
	
	@Override
	public void registerWrite(long amountOfBytesWritten) {
		if(flag == 1)
		{
			 // For example, 512000 of 1024000 bytes gives 0.5 × 100 = 50. With filesize 0 the
			 // float division yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, then
			 // clamped to 100).
			 int p = (int) (((float)amountOfBytesWritten / (float)this.filesize) * 100);
			 if(p>100)
				 p = 100;
			 // Values are the option code, the percent, and KB sent and KB total by integer
			 // division, so 1500 bytes shows as 1 KB.
			 publishProgress(UPLOAD_OPT,p,((int)amountOfBytesWritten)/1024,((int)this.filesize)/1024);
			 if(p == 100)
				 publishProgress(CONVERT_OPT,0);
		}

	}
	
	@Override
	protected void onPostExecute(Void result) {
		// output_filename is static and is overwritten by every text, image or downloaded
		// conversion, so the listener receives only the path of the last one written.
		listener.complete(opDir+File.separator+output_filename,conversionFlag);
	}

	@Override
	protected void onPreExecute() {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Void doInBackground(Void... params) {
		try{
			// This string contains source paths of images to be converted to PDF
			String image2pdf="";
			
			@SuppressWarnings("unused")
			int i=0;
			System.out.println("do in background");
			for(String path:ConvertDialog.selectedItems.keySet()){
				// Everything after the last dot, e.g. "pdf" for "/sdcard/a.b/report.pdf". A path
				// with no dot yields the whole path.
				String ext = path.substring(path.lastIndexOf(".")+1);
				srcpath = path;
				if(new File(path).isDirectory())
					continue;
				
				// Once the stored count passes 3 without "pro" status, the remaining selected
				// files are not processed at all.
				if(db.getCount() >3 && !db.getServiceStatus("app_status").equalsIgnoreCase("pro"))
				{
					break;
				}
				
				for(String s:FileBrowserIcon.appConfig.keySet()){
					AppConfig a = FileBrowserIcon.appConfig.get(s);
					String value = a.getValue();
					String api = a.getApi();
					value = value.toLowerCase();
					ext = ext.toLowerCase();
					// Cancelling breaks only this inner loop. Each later path re-enters it and
					// breaks again at once.
					if(ConvertDialog.isCancelled)
						break;
					// The match is a substring test on the entry's lower-cased value, so "doc"
					// also matches any value containing "docx".
					if(value.contains(ext) && (s.equalsIgnoreCase("IMAGE_TYPE") || s.equalsIgnoreCase("TEXT_TYPE"))){
						System.out.println("API Key1:"+api);
						if(s.equalsIgnoreCase("TEXT_TYPE")){
							i++;
						Date d = new Date();
						// Keeps the file name up to and including its last dot, then appends
						// "pdf": "/sdcard/notes.txt" becomes "notes.pdf".
						output_filename = srcpath.substring(srcpath.lastIndexOf(File.separator)+1,srcpath.lastIndexOf(".")+1)+"pdf";
						Convert2PDF i2p = new Convert2PDF();
						publishProgress(CONVERT_OPT,50);
						i2p.Text2PDF(srcpath,opDir+File.separator+output_filename);
						db.increaseCount();
						}
						else if(s.equalsIgnoreCase("IMAGE_TYPE")){
							// Image paths are joined with ";" (e.g. "/a.jpg;/b.png;") and merged
							// into one PDF after every item is handled.
							image2pdf += srcpath+";";
							i++;
						}
						conversionFlag = true;
						
					}
					else if(value.contains(ext) && !api.trim().isEmpty()){
						i++;
						API = api;
						filesize = (new File(srcpath)).length();
						publishProgress(UPLOAD_OPT,0,0,((int)filesize)/1024);
						// doRequest returns the server's "result" header. It returns "0" when no
						// header arrives or the request throws, and "" when the download is
						// cancelled.
						String resultcode = doRequest();
						db.increaseCount();
						// Only a PDF that came back counts as converted.
						if("True".equals(resultcode))
							conversionFlag = true;
					}
				}
			}
			System.out.println("IMAGE2PDF:"+image2pdf);
			boolean check = false;
			// The merged image PDF is allowed when the counter is below 3 or the status is "pro".
			if(!db.getServiceStatus("app_status").equalsIgnoreCase("pro") && db.getCount() < 3)
			{
				check = true;
			}
			else if(db.getServiceStatus("app_status").equalsIgnoreCase("pro"))
			{
				check = true;
			}

			if(!image2pdf.equalsIgnoreCase("") && check ){
				Date d = new Date();
				// Date fields are concatenated without separators, padded to two digits so that two
				// different times can't yield the same name. getMonth is 0-based and getYear counts
				// from 1900.
				output_filename= "images2pdf_"+String.format("%02d%02d%d%02d%02d%02d", d.getDate(), d.getMonth(), d.getYear(), d.getHours(), d.getMinutes(), d.getSeconds())+".pdf";
				Convert2PDF i2p = new Convert2PDF();
				publishProgress(CONVERT_OPT,50);
				// Image2PDF receives the whole semicolon-joined list and writes one file for all
				// images.
				i2p.Image2PDF(image2pdf,opDir+File.separator+output_filename);
				db.increaseCount();
			}
			if(!db.getServiceStatus("app_status").equalsIgnoreCase("pro")){
	       		 
	       		 // Stores the conversions left as max(3 − count, 0): a count of 1 gives "2
	       		 // Conversions" and a count of 5 gives "0 Conversions".
	       		 db.updateServiceStatus("expiry_status", ((3-db.getCount())>0?(3-db.getCount()):0)+" Conversions");
	       	 }
			
		}
		catch(Exception e){
			// A failure ends the run, and it is reported as not converted.
			e.printStackTrace();
			conversionFlag = false;
		}
		return null;
	}
	
	
	
	
	/**
	 * This method performs conversions and writes the data to respective output files
	 * */
	public String doRequest() throws UnsupportedEncodingException
	{
		if(!new File(opDir).exists()){
			// mkdir creates only the last directory of opDir, not missing parents.
			new File(opDir).mkdir();
		}
		
	      String resultcode = "0";
	      File file1 = new File(srcpath);
	      // Turns on registerWrite's progress reports, which the entity below triggers as it
	      // writes the request body.
	      flag = 1;
	      HttpPost httppost = new HttpPost(CONVERT_API+API);
	      MultipartEntityWithProgressBar entity = new MultipartEntityWithProgressBar(
                  HttpMultipartMode.BROWSER_COMPATIBLE,this);
	      entity.addPart("file", new FileBody(file1, "binary/octet-stream"));
	      entity.addPart("ApiKey", new StringBody(APIKEY));
	      httppost.setEntity(entity);
	      HttpClient httpclient = new DefaultHttpClient();
	      try{
	    	  System.out.println("Submitting request");
		    	// Blocks until the server answers. The dialog then switches to "Converting" at 0%.
		    	HttpResponse response = httpclient.execute(httppost);
		    	System.out.println("Done Submitting request");
		    	publishProgress(CONVERT_OPT,0);
		        System.out.println("Converting");
		        // Success is signalled by a "result" header equal to "True", and the PDF's size
		        // comes in a "filesize" header.
		        Header rcHeader = response.getFirstHeader("result");
		        if (rcHeader != null){
		          resultcode = rcHeader.getValue();
		          long len = 0;
		          if ("True".equals(resultcode)){
		        	  System.out.println("DOwnloading....");
		        	  long fs = Long.parseLong(response.getFirstHeader("filesize").getValue());
		        	  publishProgress(DOWNLOAD_OPT,0,0,((int)fs)/1024);
		        	  
		        	  output_filename = srcpath.substring(srcpath.lastIndexOf(File.separator)+1,srcpath.lastIndexOf(".")+1)+"pdf";
		            HttpEntity hentity = response.getEntity();
		            if (hentity != null) {
		            	System.out.println("DOwnloading about to start....");
		              InputStream istream = hentity.getContent(); 
		              File file = new File(opDir+File.separator+output_filename);
		              FileOutputStream ostream = new FileOutputStream(file);
		              // Copies 1 KB at a time until read returns -1 (or 0), publishing download
		              // progress after each chunk.
		              byte[] b = new byte[1024];
		              while (true)
		              {
		                int num = istream.read(b, 0, b.length);
		                if (num <= 0)
		                {
		                  break;
		                }
		                // On cancel it returns "" without counting a conversion, and the bytes
		                // already written stay in the output file.
		                if(ConvertDialog.isCancelled)
		                {
		                	return "";
		                }
		                ostream.write(b, 0, num);
		                len += num;
		                // For example, 300 KB received of a 600 KB file gives 50%. Values above
		                // 100 are clamped.
		                int p = (int) (((float)len / (float)fs) * 100);
		                if(p>100)
		                	p = 100;
		                publishProgress(DOWNLOAD_OPT,p,((int)len)/1024,((int)fs)/1024);
		              }
		              istream.close();
		              ostream.flush();
		              ostream.close();
		              // The upload flag is cleared only after a completed download.
		              flag = 0;
		            }
		          }
		        }
	      }
	      catch (Exception e){
	        e.printStackTrace();
	      }
	      return resultcode;
    }
	
	/**
	 * Each code is the first value passed to publishProgress. UPLOAD_OPT and DOWNLOAD_OPT carry
	 * four values, and CONVERT_OPT carries two.
	 */
	private static final int CONVERT_OPT = 1;
	private static final int DOWNLOAD_OPT = 2;
	private static final int UPLOAD_OPT = 0;
	private static final int EXCEPTION_OPT = 3;
	
	/**
	 * Extracts every entry of the archive at src into des, setting `password` first if the archive
	 * is encrypted. A ZipException is printed and swallowed.
	 */
	public void unzip(String src,String des){
		String password = "password";
		try {
		  ZipFile zipFile = new ZipFile(src);
		  if (zipFile.isEncrypted()) {
			   zipFile.setPassword(password);
		  }
		  zipFile.extractAll(des);

		} catch (ZipException e) {
		  e.printStackTrace();
		}
		 
	}

	
	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[2] and values[3] are read only in the upload and download cases, the ones
		// published with four values.
		int opt = values[0];
		int percentage = values[1];
		String text = "";
		// After cancellation, progress updates still arrive but are dropped.
		if(!ConvertDialog.isCancelled)
		{
			switch(opt){
				case UPLOAD_OPT: // Upload
						int ul_size = values[2];
						int total_size = values[3];
						text = "Uploading File...";
						ConvertDialog.up_dl_percentage.setText(percentage+"%");
						ConvertDialog.up_dl_size.setText(ul_size+" KB out of "+total_size+" KB");
						break;
						
				case CONVERT_OPT: // Converting
						text = "Converting File...";
						ConvertDialog.up_dl_percentage.setText(percentage+"%");
						break;
						
				case DOWNLOAD_OPT: // Download
						int dl_size = values[2];
						int dl_total_size = values[3];
						text = "Downloading File...";
						ConvertDialog.up_dl_percentage.setText(percentage+"%");
						ConvertDialog.up_dl_size.setText(dl_size+" KB out of "+dl_total_size+" KB");
						break;
				case EXCEPTION_OPT:
						text = "Try Again";
						ConvertDialog.up_dl_percentage.setText("Some error occured while conversion. Sorry for inconvenience cause!\nCancel This request and try again");
						ConvertDialog.up_dl_size.setText("");
						break;
						
				
			}
			ConvertDialog.up_dl_desc.setText(text);
		}
}

}
