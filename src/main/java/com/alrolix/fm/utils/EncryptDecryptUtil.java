/*
 * Runs one PDF operation off the caller's thread. run creates dest's folder and calls encryptPdf
 * or decryptPdf. For either of those operations it then reports the outcome through
 * showZipCompletionDialog, with id 700 for locking and 800 for unlocking. Both methods read src
 * with PdfReader, rewrite it to dest with PdfStamper, and post progress text through
 * updateZipStatus.
 */
package com.alrolix.fm.utils;

import com.alrolix.fm.constants.Constants;
import com.alrolix.fm.listeners.MyListeners;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Locks or unlocks a PDF on its own thread. Constants.ENCRYPT locks and Constants.DECRYPT unlocks.
 * Any other operation does nothing and shows no dialog.
 */
public class EncryptDecryptUtil extends Thread {

	private MyListeners listener;
	private String src;
	private String dest;
	private int operation;
	/**
	 * Used as both the user and the owner password when locking, and as the password that opens
	 * src when unlocking.
	 */
	private String pwd;

	public EncryptDecryptUtil(String src, String dest, String pwd, int operation, MyListeners listener) {
		this.src = src;
		this.dest = dest;
		this.pwd = pwd;
		this.operation = operation;
		this.listener = listener;

	}

	@Override
	public void run() {
		boolean response = false;
		try {
			// If this line or either PDF method throws, the error is printed and response stays
			// false, so the dialog below still appears and reports failure.
			new File(dest).getParentFile().mkdirs();
			if (operation == Constants.ENCRYPT) {
				response = encryptPdf(src, dest);
			} else if (operation == Constants.DECRYPT) {
				response = decryptPdf(src, dest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (operation == Constants.ENCRYPT) {
			listener.showZipCompletionDialog(dest, response, 700);
		} else if (operation == Constants.DECRYPT) {
			listener.showZipCompletionDialog(dest, response, 800);
		}
	}

	public boolean encryptPdf(String src, String dest) throws Exception {
		boolean result = false;
		listener.updateZipStatus("PDF locking: inprogress");
		PdfReader reader = null;
		// A src that needs a password cannot be opened without one, so BadPasswordException ends
		// locking here with false and no dest written.
		try { reader = new PdfReader(src); }
		catch (BadPasswordException bpe) { 
			listener.updateZipStatus("PDF locking: error");
			System.out.print(bpe); 
			return result; 
		}
		
		long startTime = new Date().getTime();
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
		// Both passwords are pwd's bytes in the platform charset. Readers get printing only, with
		// 128-bit AES.
		stamper.setEncryption(pwd.getBytes(), pwd.getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
		stamper.close();
		listener.updateZipStatus("PDF locking: completed");
		long endTime = new Date().getTime();
		System.out.println("Adding Time: " + (endTime - startTime) + "\n\n");
		
		return true;
	}

	public boolean decryptPdf(String src, String dest) throws Exception {
		boolean result = false;
		listener.updateZipStatus("PDF unlocking: inprogress");
		PdfReader reader = null;
		try {
			// A wrong pwd raises BadPasswordException, which returns false before dest is created.
			reader = new PdfReader(src, pwd.getBytes());
		} catch (BadPasswordException bpe) {
			System.out.print(bpe);
			listener.updateZipStatus("PDF unlocking: error");
			return result;
		}
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
		stamper.setEncryption(null, null, PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_MODIFY_CONTENTS | PdfWriter.ALLOW_FILL_IN | PdfWriter.ALLOW_SCREENREADERS | PdfWriter.ALLOW_ASSEMBLY | PdfWriter.ALLOW_DEGRADED_PRINTING | PdfWriter.ALLOW_COPY, 0);
		stamper.close();
		listener.updateZipStatus("PDF unlocking: completed");
		
		return true;

	}
}
