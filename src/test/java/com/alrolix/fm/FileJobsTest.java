/*
 * Tests file operations started from the selection tools, the options menu and the drawer: rename,
 * delete, copy and cut with paste, share, zip, zip and share, tabs, and the drawer's Converted
 * Files, Rate and Exit entries. Delete, paste and zip work in the background, so tests wait with
 * waitFor or waitForDialog before checking the files on disk or the list.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alrolix.fm.dialogs.TabsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rename, delete, copy or cut and paste, share, zip, tabs, drawer. */
public class FileJobsTest extends AppCase {

	/**
	 * Docs contains a nested Sub folder, so copy, move and zip all have to recurse through it.
	 */
	private void files() throws Exception {
		write(new File(root, "notes.txt"), "some notes");
		write(new File(root, "Docs/a.doc"), "a");
		write(new File(root, "Docs/Sub/b.doc"), "b");
		new File(root, "Music").mkdirs();
	}

	@Test
	public void renameWithTheRenameTool() throws Exception {
		files();
		start();
		longPress("notes.txt");
		click(R.id.rename_icon_id);
		answer(R.id.rename_edittext, "todo.txt", R.id.btn_yes);
		assertTrue(new File(root, "todo.txt").isFile());
		assertFalse(new File(root, "notes.txt").exists());
		// After the rename, files are still listed before folders in name order.
		assertEquals(Arrays.asList("todo.txt", "Docs", "Music"), shown());
	}

	@Test
	public void deleteFromTheMenuAfterConfirming() throws Exception {
		files();
		start();
		longPress("Docs");
		tap("notes.txt");
		choose("Delete");
		// The confirmation counts both selected entries, the folder and the file.
		assertEquals("Do you really want to delete these 2 items?", text(dialog(), R.id.confirm_text));
		answer(0, null, R.id.btn_yes);
		// Deletion runs in the background, so the test waits for both paths to disappear and then
		// refreshes the list.
		waitFor(() -> !new File(root, "Docs").exists() && !new File(root, "notes.txt").exists());
		choose("Refresh");
		assertEquals(Arrays.asList("Music"), shown());
	}

	@Test
	public void copyAFolderIntoAnotherAndPaste() throws Exception {
		files();
		start();
		longPress("Docs");
		choose("Copy");
		tap("Music");
		choose("Paste");
		assertEquals("Copying Files...", text(dialog(), R.id.txt_dia));
		waitFor(() -> shown().contains("Docs"));
		// The whole Docs tree is copied under Music, and the original stays in place.
		assertEquals("b", read(new File(root, "Music/Docs/Sub/b.doc")));
		assertTrue(new File(root, "Docs/Sub/b.doc").exists());
	}

	@Test
	public void cutAndPasteMovesTheSources() throws Exception {
		files();
		start();
		longPress("notes.txt");
		tap("Docs");
		choose("Cut");
		tap("Music");
		choose("Paste");
		assertEquals("Moving Files...", text(dialog(), R.id.txt_dia));
		// A move deletes its sources once they have been copied.
		waitFor(() -> !new File(root, "notes.txt").exists() && !new File(root, "Docs").exists());
		assertEquals("some notes", read(new File(root, "Music/notes.txt")));
		assertEquals("a", read(new File(root, "Music/Docs/a.doc")));
	}

	@Test
	public void aPasteThatCannotCopyKeepsTheSource() throws Exception {
		files();
		// A folder named notes.txt inside Music blocks a copy of the file onto that path.
		new File(root, "Music/notes.txt").mkdirs();
		start();
		longPress("notes.txt");
		choose("Copy");
		// The paste here happens in the same folder as the source; either way the original file
		// has to keep its content.
		choose("Paste");
		// copy_status goes false when the paste job finishes.
		waitFor(() -> !FileBrowserIcon.copy_status);
		assertEquals("some notes", read(new File(root, "notes.txt")));
		longPress("notes.txt");
		choose("Cut");
		tap("Music");
		choose("Paste");
		waitFor(() -> !FileBrowserIcon.copy_status);
		idle();
		assertEquals("some notes", read(new File(root, "notes.txt")));
	}

	@Test
	public void cancellingACutStopsItAndKeepsTheSource() throws Exception {
		files();
		File big = new File(root, "big.bin");
		try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
			// A 64 MiB (67108864-byte) file makes the cut run long enough to be cancelled while it
			// is still copying.
			f.setLength(64 << 20);
		}
		start();
		longPress("big.bin");
		choose("Cut");
		tap("Music");
		// Calls the menu handler directly, without choose's idle, so No on the progress dialog is
		// pressed while the copy is running.
		app.onOptionsItemSelected(menuItem("Paste"));
		dialog().findViewById(R.id.btn_no).performClick();
		waitFor(() -> !FileBrowserIcon.copy_status);
		idle();
		assertEquals(64 << 20, big.length());
		// The cancelled move leaves the source at full size and only part of the copy at the
		// destination.
		assertTrue(new File(root, "Music/big.bin").length() < big.length());
	}

	@Test
	public void shareASelectedFile() throws Exception {
		files();
		start();
		longPress("notes.txt");
		// With a selection made, this icon shares the file through an ACTION_SEND intent.
		click(R.id.rate_icon_id);
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(new File(root, "notes.txt").getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		longPress("Docs");
		click(R.id.rate_icon_id);
		// A folder cannot be shared directly, and a toast suggests zipping it instead.
		assertEquals("Can't share folder, try Zip n Share option", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zipNamesEntriesFromTheSelectionsFolder() throws Exception {
		files();
		start();
		longPress("Docs");
		tap("notes.txt");
		choose("Zip");
		answer(R.id.zip_name_input, "bundle", R.id.btn_yes);
		waitForDialog("Zipping Complete!");
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(new File(root, "bundle.zip"))) {
			for (ZipEntry e : Collections.list(zip.entries()))
				names.add(e.getName());
		}
		Collections.sort(names);
		// Entry names are relative to the folder holding the selection, so Docs keeps its
		// subfolders and notes.txt sits at the top level.
		assertEquals(Arrays.asList("Docs/Sub/b.doc", "Docs/a.doc", "notes.txt"), names);
		assertTrue(shown().contains("bundle.zip"));
	}

	@Test
	public void zipAndShare() throws Exception {
		files();
		start();
		longPress("notes.txt");
		choose("Zip and Share");
		// Accepting without typing a name uses the default name myZip.zip in the current folder.
		answer(0, null, R.id.btn_yes);
		// Zipping runs in the background, so the test waits for the share intent to be started.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals("application/zip", send.getType());
		assertEquals(new File(root, "myZip.zip").getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(new File(root, "myZip.zip").length() > 0);
	}

	/**
	 * Builds each row of the tabs dialog's list and clicks the one whose name label matches.
	 */
	private void tapTab(String name) {
		ListView tabs = TabsDialog.tabList;
		for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
			android.view.View row = tabs.getAdapter().getView(i, null, tabs);
			if (name.equals(text(row, R.id.tab_row_name)))
				tabs.performItemClick(row, i, i);
		}
		idle();
	}

	@Test
	public void tabsNewUniqueAtMostFiveOpenAndDelete() throws Exception {
		files();
		start();
		tap("Docs");
		drawer("Tabs");
		answer(0, null, R.id.btn_new_tab);
		answer(R.id.tab_name_input, "Tab1", R.id.btn_yes);
		// Tab1 is the current tab's default name, so reusing it is refused.
		assertEquals("Tab name already used\nTry some other name", ShadowToast.getTextOfLatestToast());
		answer(R.id.tab_name_input, "Work", R.id.btn_yes);
		// The new tab records the storage root as its path.
		assertEquals(root.getPath(), TabsDialog.tabs.get("Work"));
		assertEquals(2, TabsDialog.tabList.getAdapter().getCount());
		tapTab("Tab1");
		// Tab1 kept the folder it had open, which was Docs.
		assertEquals(new File(root, "Docs"), app.currentDirectory);
		drawer("Tabs");
		tapTab("Work");
		assertEquals(root, app.currentDirectory);
		assertEquals("Work", FileBrowserIcon.tab_name);
		drawer("Tabs");
		answer(0, null, R.id.btn_new_tab);
		// Declining the name prompt still lets the tab list be used afterwards.
		answer(0, null, R.id.btn_no);
		tapTab("Tab1");
		assertEquals(new File(root, "Docs"), app.currentDirectory);
		// Three more tabs created under their default names bring the total to five.
		for (int i = 3; i <= 5; i++) {
			drawer("Tabs");
			answer(0, null, R.id.btn_new_tab);
			answer(0, null, R.id.btn_yes);
		}
		assertEquals(5, TabsDialog.tabs.size());
		// Asking for a sixth tab is refused with a toast.
		answer(0, null, R.id.btn_new_tab);
		assertEquals("Max 5 tabs are allowed", ShadowToast.getTextOfLatestToast());
		ListView tabs = TabsDialog.tabList;
		int before = tabs.getAdapter().getCount();
		// The delete icon on the first row removes that tab from both the map and the shown list.
		tabs.getAdapter().getView(0, null, tabs).findViewById(R.id.tab_delete_image).performClick();
		idle();
		assertEquals(4, TabsDialog.tabs.size());
		assertEquals(before - 1, TabsDialog.tabList.getAdapter().getCount());
	}

	@Test
	public void drawerConvertedFilesRateAndExit() throws Exception {
		start();
		drawer("Converted Files");
		// Opening Converted Files goes to FileCM under storage and creates the folder if it is
		// missing.
		assertEquals(new File(root, "FileCM"), app.currentDirectory);
		assertTrue(app.currentDirectory.isDirectory());
		drawer("Rate");
		assertEquals(Uri.parse("market://details?id=com.alrolix.fm"), shadowOf(app).getNextStartedActivity().getData());
		drawer("Exit");
		// No on the exit prompt keeps the activity running.
		answer(0, null, R.id.btn_no);
		assertFalse(app.isFinishing());
		drawer("Exit");
		answer(0, null, R.id.btn_yes);
		assertTrue(app.isFinishing());
	}

	private static String read(File f) throws Exception {
		// Decodes the bytes with the platform default charset, which is enough for the ASCII test
		// contents.
		return new String(java.nio.file.Files.readAllBytes(f.toPath()));
	}
}
