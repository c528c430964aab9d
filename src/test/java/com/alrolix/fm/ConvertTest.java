/*
 * Checks conversion to PDF: text files and images are converted inside the app, and other types go
 * to an HTTP conversion service whose address the test sets through the convert.api system
 * property. Conversions run in the background, so the tests wait for the "Conversion Complete!"
 * dialog or for a toast. They also cover failed conversions, the count of demo conversions left
 * and the dialog shown when no network is connected.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import conversion.ConvertServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Convert to PDF, locally and through the conversion service, with the demo limit. */
public class ConvertTest extends AppCase {

	/**
	 * Selects the file with a long press, taps convert, waits for the completion dialog and
	 * returns the output path that dialog shows.
	 */
	private String convert(String name) {
		longPress(name);
		click(R.id.convert_icon_id);
		waitForDialog("Conversion Complete!");
		return text(dialog(), R.id.file_path);
	}

	private static String textOf(File pdf) throws Exception {
		// Returns only the text of page 1, which is enough for these short inputs.
		return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
	}

	@Test
	public void aTextFileBecomesAPdfWithItsText() throws Exception {
		write(new File(root, "notes.txt"), "first line\nsecond line");
		start();
		String out = convert("notes.txt");
		// Output goes to the FileCM folder under storage, with the extension replaced by .pdf.
		assertEquals(new File(root, "FileCM/notes.pdf").getPath(), out);
		String text = textOf(new File(out));
		assertTrue(text, text.contains("first line") && text.contains("second line"));
		answer(0, null, R.id.btn_open_folder);
		assertEquals(new File(root, "FileCM"), app.currentDirectory);
		// After one conversion in demo mode, the stored status reads "2 Conversions".
		assertEquals("2 Conversions", FileBrowserIcon.db.getServiceStatus("expiry_status"));
	}

	@Test
	public void proTurnsSelectedImagesIntoOnePdfAPageEach() throws Exception {
		for (String n : new String[] { "a.png", "b.jpg" })
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), n.substring(2), new File(root, n));
		start();
		// Sets the Pro status in the app's database once start has created it, before any
		// conversion runs.
		FileBrowserIcon.db.updateServiceStatus("app_status", "Pro");
		longPress("a.png");
		tap("b.jpg");
		click(R.id.convert_icon_id);
		waitForDialog("Conversion Complete!");
		File pdf = new File(text(dialog(), R.id.file_path));
		assertTrue(pdf.getName().startsWith("images2pdf_"));
		// The two selected images are combined into a single PDF with one page for each image.
		assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
	}

	@Test
	public void otherKindsGoThroughTheConversionService() throws Exception {
		ConvertServer server = new ConvertServer(0);
		// Points the conversion service at the local test server; the finally block stops the
		// server and removes the property so other tests are unaffected.
		System.setProperty("convert.api", "http://127.0.0.1:" + server.port() + "/");
		try {
			write(new File(root, "letter.rtf"), "{\\rtf1\\ansi Dear reader, hello from RTF.\\par}");
			start();
			String out = convert("letter.rtf");
			assertEquals(new File(root, "FileCM/letter.pdf").getPath(), out);
			assertTrue(textOf(new File(out)).contains("hello from RTF"));
		} finally {
			server.stop();
			System.clearProperty("convert.api");
		}
	}

	@Test
	public void failedConversionsAreReportedAsNotConverted() throws Exception {
		String none = "None of the selected file could be converted to PDF";
		write(new File(root, "broken.jpg"), "not an image");
		write(new File(root, "letter.rtf"), "{\\rtf1\\ansi hello\\par}");
		ConvertServer server = new ConvertServer(0);
		// The server is stopped at once, so its port refuses connections and the service call for
		// the .rtf file has to fail.
		server.stop();
		System.setProperty("convert.api", "http://127.0.0.1:" + server.port() + "/");
		try {
			start();
			longPress("broken.jpg");
			click(R.id.convert_icon_id);
			waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
			// Clearing the recorded toasts makes the second wait see only the toast from the
			// second attempt.
			ShadowToast.reset();
			app.goToPath(root.getPath());
			idle();
			longPress("letter.rtf");
			click(R.id.convert_icon_id);
			waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("convert.api");
		}
	}

	@Test
	public void theDemoStopsAfterThreeConversions() throws Exception {
		for (int i = 1; i <= 4; i++)
			write(new File(root, "n" + i + ".txt"), "text " + i);
		start();
		for (int i = 1; i <= 3; i++) {
			convert("n" + i + ".txt");
			answer(0, null, R.id.btn_no);
			app.goToPath(root.getPath());
			idle();
		}
		longPress("n4.txt");
		click(R.id.convert_icon_id);
		answer(0, null, R.id.btn_purchase);
		// Builds "0 Conversions", which the purchase dialog must show once three conversions have
		// used up the demo.
		assertEquals("3 Conversions".replace("3", "0"), text(dialog(), R.id.expiry_date));
		// The fourth conversion is refused, so no PDF is written for n4.txt.
		assertFalse(new File(root, "FileCM/n4.pdf").exists());
		assertEquals("0 Conversions", FileBrowserIcon.db.getServiceStatus("expiry_status"));
	}

	@Test
	public void withoutANetworkTheNoInternetDialogShows() throws Exception {
		write(new File(root, "notes.txt"), "text");
		// Prepares the device again with the network disconnected, replacing the online state set
		// by resetState.
		Device.prepare(root, false);
		start();
		longPress("notes.txt");
		click(R.id.convert_icon_id);
		dialog().findViewById(R.id.btn_yes).performClick();
		// Yes on the no-internet dialog opens the wireless settings, and the missing FileCM folder
		// shows no conversion started.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(new File(root, "FileCM").exists());
	}
}
