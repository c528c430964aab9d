/*
 * Exercises browsing: starting through Screen1, moving with the navigation icons, the path bar and
 * the back key, opening files, grid and list display, sorting, filtering, making a folder,
 * selection, details and the item-count split. Most tests build a small tree with files() and then
 * check the names shown() reports after taps, menu choices and dialog answers made with the
 * AppCase helpers.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Start, browse, open, list and grid, sort, filter, new folder, select, details, count split. */
public class BrowseTest extends AppCase {

	/**
	 * Builds two files of different sizes, a folder holding two files, an empty folder and a
	 * dotfile; the dotfile never appears in the list but is still counted.
	 */
	private void files() throws Exception {
		write(new File(root, "notes.txt"), "some notes");
		write(new File(root, "big.pdf"), "0123456789012345678901234567890123456789");
		write(new File(root, "Docs/a.doc"), "a");
		write(new File(root, "Docs/b.doc"), "b");
		write(new File(root, ".hidden"), "h");
		new File(root, "Music").mkdirs();
	}

	@Test
	public void screen1StartsTheBrowserAndAboutShowsItsScreen() throws Exception {
		files();
		Screen1 screen1 = Robolectric.buildActivity(Screen1.class).setup().get();
		Intent next = shadowOf(screen1).getNextStartedActivity();
		assertEquals(FileBrowserIcon.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("option", 0));
		start();
		// Files come before folders, each group in name order, and .hidden is left out of the
		// list.
		assertEquals(Arrays.asList("big.pdf", "notes.txt", "Docs", "Music"), shown());
		// For a folder, the size column shows how many items it holds: Docs has a.doc and b.doc,
		// so it shows "2 items".
		assertEquals("2 items", text(row("Docs"), R.id.filebrowser_filesize));
		About about = Robolectric.buildActivity(About.class).setup().get();
		ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
		// About's first content view is a TextView whose text names the app.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("File Manager"));
	}

	/**
	 * Counts live threads whose class simple name is QueryListenerThread, so the test can compare
	 * counts before and after a screen exists.
	 */
	private static long searchListeners() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getSimpleName().equals("QueryListenerThread")).count();
	}

	@Test
	public void theSearchListenerThreadEndsWithTheScreen() throws Exception {
		long before = searchListeners();
		start();
		// A single start adds exactly one listener thread.
		assertEquals(before + 1, searchListeners());
		controller.pause().stop().destroy();
		// After destroy, the count must drop back to what it was before the start; waitFor fails
		// if it does not happen within the timeout.
		waitFor(() -> searchListeners() == before);
	}

	@Test
	public void browseOpenUpNextHomePathAndBack() throws Exception {
		files();
		start();
		// The count is 5 while the list shows only 4, because .hidden is counted along with
		// notes.txt, big.pdf, Docs and Music.
		assertEquals("5", "" + FileBrowserIcon.file_count.getText());
		tap("Docs");
		assertEquals(Arrays.asList("a.doc", "b.doc"), shown());
		assertEquals("2", "" + FileBrowserIcon.file_count.getText());
		click(R.id.back_icon_id);
		assertEquals(root, app.currentDirectory);
		click(R.id.next_icon_id);
		assertEquals(new File(root, "Docs"), app.currentDirectory);
		click(R.id.home_icon_id);
		assertEquals(root, app.currentDirectory);
		tap("Docs");
		LinearLayout path = (LinearLayout) app.findViewById(R.id.file_navigation_ll);
		// The second-to-last child of the path bar is labelled SDCARD and leads to the storage
		// root.
		View sdcard = path.getChildAt(path.getChildCount() - 2);
		assertEquals("SDCARD", "" + ((TextView) sdcard).getText());
		sdcard.performClick();
		assertEquals(root, app.currentDirectory);
		tap("Docs");
		app.onBackPressed();
		assertEquals(root, app.currentDirectory);
		// Child 1 of the path bar is the root's first path segment: for /tmp/junit123/sdcard it
		// goes to /tmp.
		path.getChildAt(1).performClick();
		assertEquals(root.getPath().substring(0, root.getPath().indexOf('/', 1)), app.currentDirectory.getPath());
		app.onBackPressed();
		assertEquals("/", app.currentDirectory.getPath());
		// At "/" the first back press only shows a toast, and the second one finishes the
		// activity.
		app.onBackPressed();
		assertFalse(app.isFinishing());
		assertEquals("Press back once more to exit", ShadowToast.getTextOfLatestToast());
		app.onBackPressed();
		assertTrue(app.isFinishing());
	}

	@Test
	public void tappingAFileViewsItWithItsType() throws Exception {
		files();
		start();
		tap("notes.txt");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The MIME type is taken from the file's extension, so .txt gives text/plain.
		assertEquals("text/plain", view.getType());
		assertEquals(new File(root, "notes.txt").getPath(), view.getData().getPath());
	}

	@Test
	public void gridViewFromTheMenuWithClicksAndLongClicks() throws Exception {
		files();
		write(new File(root, "Docs/c.doc"), "c");
		start();
		choose("Grid View");
		assertEquals("grid", FileBrowserIcon.displayMode);
		assertTrue(menuItem("List View") != null);
		// Grid mode puts two entries in each row, so four entries make two rows.
		assertEquals(2, list().getAdapter().getCount());
		View row = list().getAdapter().getView(1, null, list());
		assertEquals("Music", text(row, R.id.filebrowser_text1));
		// view1 and view2 are the two cells of a grid row; a long press on one starts selection,
		// and a tap on the other adds to it.
		row.findViewById(R.id.view1).performLongClick();
		assertEquals("1 Selected", "" + menu().getItem(1).getTitle());
		row.findViewById(R.id.view2).performClick();
		assertEquals("2 Selected", "" + menu().getItem(1).getTitle());
		choose("Done");
		row = list().getAdapter().getView(1, null, list());
		row.findViewById(R.id.view1).performClick();
		idle();
		assertEquals(new File(root, "Docs"), app.currentDirectory);
		assertEquals(2, list().getAdapter().getCount());
		// Docs holds three files, which make two rows, so the second cell of the last row stays
		// invisible.
		assertEquals(View.INVISIBLE, list().getAdapter().getView(1, null, list()).findViewById(R.id.view2).getVisibility());
		choose("List View");
		assertEquals(Arrays.asList("a.doc", "b.doc", "c.doc"), shown());
	}

	@Test
	public void sortBySizeDescendingIsKeptAcrossRestarts() throws Exception {
		files();
		start();
		click(R.id.sort_icon_id);
		dialog().findViewById(R.id.rb_size).performClick();
		answer(0, null, R.id.btn_yes);
		// Sizes: big.pdf is 40 bytes and notes.txt is 10, so big.pdf comes first in descending
		// order, and folders still follow the files.
		assertEquals(Arrays.asList("big.pdf", "notes.txt", "Music", "Docs"), shown());
		controller.pause().stop().destroy();
		// The statics go back to their defaults before the restart, so the order that survives has
		// to come from a stored setting.
		FileBrowserIcon.sort_opt = "Name";
		FileBrowserIcon.sort_order = "ascending";
		start();
		assertEquals(Arrays.asList("big.pdf", "notes.txt", "Music", "Docs"), shown());
	}

	@Test
	public void filterFromTheMenuAndClear() throws Exception {
		files();
		write(new File(root, "c.PDF"), "c");
		start();
		choose("Filter");
		answer(R.id.edit_text_filter, "*.pdf,*.doc", R.id.btn_yes);
		// The patterns match without regard to case, so c.PDF matches *.pdf; folders stay visible
		// and notes.txt is filtered out.
		assertEquals(Arrays.asList("big.pdf", "c.PDF", "Docs", "Music"), shown());
		choose("Filter");
		answer(0, null, R.id.btn_clear);
		assertEquals(Arrays.asList("big.pdf", "c.PDF", "notes.txt", "Docs", "Music"), shown());
	}

	@Test
	public void newFolderFromTheMenuAndAnExistingNameIsRefused() throws Exception {
		start();
		choose("Add");
		answer(R.id.folder_name_edittext, "Photos", R.id.btn_yes);
		assertTrue(new File(root, "Photos").isDirectory());
		// Storage starts empty in this test, so the new folder is the only entry.
		assertEquals(Arrays.asList("Photos"), shown());
		choose("Add");
		answer(R.id.folder_name_edittext, "Photos", R.id.btn_yes);
		assertEquals("Folder already exists\nTry different name", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectAddsAndRemovesAndAcceptClears() throws Exception {
		files();
		start();
		longPress("notes.txt");
		assertEquals("1 Selected", "" + menu().getItem(1).getTitle());
		tap("big.pdf");
		assertEquals("2 Selected", "" + menu().getItem(1).getTitle());
		tap("notes.txt");
		assertEquals("1 Selected", "" + menu().getItem(1).getTitle());
		// Selection entries are keyed by full path, and tapping notes.txt again removed it, so
		// only big.pdf remains.
		assertEquals(Arrays.asList(new File(root, "big.pdf").getPath()),
				Arrays.asList(FileBrowserIcon.selectedItems.keySet().toArray()));
		choose("Done");
		assertTrue(FileBrowserIcon.selectedItems.isEmpty());
		tap("Docs");
		// Once selection has been cleared, a tap opens the folder again instead of toggling it.
		assertEquals(new File(root, "Docs"), app.currentDirectory);
	}

	@Test
	public void detailsOfASelectedFolder() throws Exception {
		files();
		start();
		longPress("Docs");
		choose("Details");
		Dialog d = dialog();
		assertEquals("Docs", text(d, R.id.file_name));
		assertEquals("Folder", text(d, R.id.file_type));
		// The location is the folder's parent, and the item count is 2 for a.doc and b.doc.
		assertEquals(root.getPath(), text(d, R.id.file_location));
		assertEquals("2", text(d, R.id.file_items));
	}

	@Test
	public void tappingTheFileCountSplitsIt() throws Exception {
		files();
		start();
		click(R.id.file_count_id);
		Dialog d = dialog();
		// 5 items split into 2 folders and 3 files, and the .hidden file counts as a file.
		assertEquals("5 Items", text(d, R.id.total_count));
		assertEquals("2", text(d, R.id.folder_count));
		assertEquals("3", text(d, R.id.file_count));
	}
}
