/*
 * Joins the PDFs whose paths are the keys of selectedItems into one file at mergeName, on its own
 * thread. run calls mergeIt, then refresh, then complete with successFlag. It therefore needs the
 * four-argument constructor to have set selectedItems and completionListener. Pages are copied in
 * the map's key order.
 */
package com.alrolix.fm.utils;

import android.view.View;

import com.alrolix.fm.listeners.ConversionCompleteListeners;
import com.alrolix.fm.listeners.MyListeners;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeUtil extends Thread {

	private MyListeners listener;
	private String mergeName;
	private ConversionCompleteListeners completionListener;
	private Map<String, View> selectedItems;
	/**
	 * Cleared in mergeIt when the merge throws, so complete() reports the failure.
	 */
	private boolean successFlag = true;
	static final int FIND_TOTAL_PAGES = 1;
	static final int MERGE_PAGES = 2;

	public MergeUtil(String mergeName, MyListeners listener) {
		this.mergeName = mergeName;
		this.listener = listener;

	}

	public MergeUtil(String mergeName, MyListeners listener, ConversionCompleteListeners completionListener, Map<String, View> selectedItems) {
		this.mergeName = mergeName;
		this.listener = listener;
		this.completionListener = completionListener;
		this.selectedItems = selectedItems;

	}

	@Override
	public void run() {
		mergeIt(mergeName);
		listener.refresh();
		completionListener.complete(mergeName, successFlag);
	}

	public void mergeIt(String mergeFile) {
		Document document = new Document();
		try {
			publishProgress(0, FIND_TOTAL_PAGES, 0);
			List<InputStream> pdfs = new ArrayList<InputStream>();
			
			// Opening every input first means a missing or unreadable file throws before the
			// output file is created. The streams are then closed again straight away.
			for (String locaitonPath : selectedItems.keySet()) {
				pdfs.add(new FileInputStream(locaitonPath));
			}
			for (InputStream in : pdfs)
				in.close();

			PdfCopy copy = new PdfCopy(document, new FileOutputStream(mergeFile));
			document.open();
			PdfReader reader = null;
			int n;
			int combinedPageCount = 0;
			int pageCount = 0;
			for (String d : selectedItems.keySet()) {
				reader = new PdfReader(d);
				n = reader.getNumberOfPages();
				combinedPageCount += n;
				int page = 0;
				while (page < n) {
					page++;
					pageCount = page;
					copy.addPage(copy.getImportedPage(reader, pageCount));
					

					// The percentage is per file, while the total is the running sum of pages read
					// so far. For files of 4 and 6 pages, page 2 of the second posts 33% with
					// total 10.
					publishProgress((int) ((float) pageCount / n * 100), MERGE_PAGES, pageCount, combinedPageCount);
				}
				// Releases the reader's data held by copy before the next file is read.
				copy.freeReader(reader);
				reader.close();
			}
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
			successFlag = false;
		} finally {
			// Reached when an exception left the document open, so close is tried once more.
			if (document.isOpen()) {
				try {
					document.close();
				} catch (Exception e) {
					// With no page added yet, closing throws "The document has no pages".
					e.printStackTrace();
				}
			}

		}
	}
	
	
	/**
	 * values holds percent, mode, page and, for MERGE_PAGES only, total. publishProgress(0,
	 * FIND_TOTAL_PAGES, 0) posts "Calculating Total Pages: 0 - 0%", and an unknown mode posts only
	 * the " - N%" part.
	 */
	private void publishProgress(Integer... values) {
		int percentDone = values[0];
		int mode = values[POSITION_MODE];
		String msg = "";
		switch (mode) {
            case FIND_TOTAL_PAGES:
            	int page = values[POSITION_PAGE];
            	msg = "Calculating Total Pages: "+page;
                break;
            case MERGE_PAGES:
            	page = values[POSITION_PAGE];
            	int total = values[3];
            	msg = "Merging: page "+page+" of Total "+total+ " pages";
                break;
            default:
            	break;
        }
		
        listener.updateZipStatus(msg + " - "+percentDone+"%");
		
	}
	
	private static final int POSITION_MODE=1, POSITION_PAGE=2;

}
