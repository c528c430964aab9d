/*
 * Covers the PDF tools: merging several selected PDFs, locking one with a password and removing a
 * password. Input PDFs are built in the test with the com.lowagie library, actions go through the
 * menu and password or name dialogs, and results are read back from FileCM with PdfReader or
 * detected through completion dialogs and error toasts.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Merge PDFs, lock a PDF with a password and unlock it. */
public class PdfTest extends AppCase {

	/**
	 * Writes a PDF with one paragraph on each page, naming the file and the page number.
	 */
	private File pdf(String name, int pages) throws Exception {
		File f = new File(root, name);
		Document d = new Document();
		PdfWriter.getInstance(d, new FileOutputStream(f));
		d.open();
		for (int i = 0; i < pages; i++) {
			d.newPage();
			d.add(new Paragraph(name + " page " + (i + 1)));
		}
		d.close();
		return f;
	}

	@Test
	public void mergeTwoPdfsIntoOne() throws Exception {
		pdf("a.pdf", 2);
		pdf("b.pdf", 3);
		start();
		longPress("a.pdf");
		tap("b.pdf");
		choose("Merge");
		answer(R.id.file_name_input, "Both", R.id.btn_yes);
		waitForDialog("Merging Complete!");
		// The merged file holds 2 + 3 = 5 pages.
		assertEquals(5, new PdfReader(new File(root, "FileCM/Both.pdf").getPath()).getNumberOfPages());
	}

	@Test
	public void aMergeWithABrokenPdfReportsTheError() throws Exception {
		pdf("a.pdf", 2);
		write(new File(root, "broken.pdf"), "not a pdf");
		start();
		longPress("a.pdf");
		tap("broken.pdf");
		choose("Merge");
		answer(R.id.file_name_input, "Both", R.id.btn_yes);
		// A file that cannot be read as a PDF makes the merge fail with an error toast.
		waitFor(() -> "Error occured while merging, please try again".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void lockAPdfWithAPassword() throws Exception {
		pdf("a.pdf", 2);
		start();
		longPress("a.pdf");
		choose("Set Password");
		answer(R.id.password_input, "s3cret", R.id.btn_yes);
		waitForDialog("PDF locked!");
		// The locked copy is written to FileCM with a "secure_" prefix.
		String locked = new File(root, "FileCM/secure_a.pdf").getPath();
		try {
			// Opening without any password throws BadPasswordException, which proves the file is
			// encrypted.
			new PdfReader(locked);
			fail("opened without the password");
		} catch (BadPasswordException expected) {
		}
		assertEquals(2, new PdfReader(locked, "s3cret".getBytes()).getNumberOfPages());
	}

	private File locked() throws Exception {
		File plain = pdf("plain.pdf", 1);
		File locked = new File(root, "locked.pdf");
		PdfStamper st = new PdfStamper(new PdfReader(plain.getPath()), new FileOutputStream(locked));
		// Uses "pw" as both the user and owner password, with AES-128 encryption and only printing
		// allowed.
		st.setEncryption("pw".getBytes(), "pw".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
		st.close();
		// Removes the plain source so locked.pdf is the only PDF shown in the list.
		plain.delete();
		return locked;
	}

	@Test
	public void unlockWithTheRightPassword() throws Exception {
		locked();
		start();
		longPress("locked.pdf");
		choose("Remove Password");
		answer(R.id.password_input, "pw", R.id.btn_yes);
		waitForDialog("PDF unlocked!");
		// The unlocked copy is written to FileCM with an "unlocked_" prefix and opens without a
		// password.
		PdfReader r = new PdfReader(new File(root, "FileCM/unlocked_locked.pdf").getPath());
		assertEquals(1, r.getNumberOfPages());
	}

	@Test
	public void aWrongPasswordUnlocksNothing() throws Exception {
		locked();
		start();
		longPress("locked.pdf");
		choose("Remove Password");
		answer(R.id.password_input, "nope", R.id.btn_yes);
		waitFor(() -> "Error occured while decrypting, please try again".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password produces no output file and leaves the locked original in place.
		assertFalse(new File(root, "FileCM/unlocked_locked.pdf").exists());
		assertTrue(new File(root, "locked.pdf").exists());
	}
}
