/*
 * Base class for the Robolectric UI tests: it resets the browser's static state, points external
 * storage at a new temporary folder and reports the device as online before each test. It then
 * starts the app the way Screen1 does, by launching FileBrowserIcon with the intent Screen1 fires.
 * The remaining helpers act like a user on the list, menu, dialogs and drawer, and each one idles
 * the main looper afterwards so posted UI work has run before the test asserts.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.fm.async_tasks.FileIndexThread;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.dialogs.ConvertDialog;
import com.alrolix.fm.dialogs.TabsDialog;
import com.android.vending.billing.BillingStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared setup: a fresh storage folder, the app started as Screen1 starts it, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	/**
	 * A new temporary folder is made for every test and removed after it, so files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File root;
	/**
	 * Set by start(); tests use it to drive later lifecycle steps such as pause, stop and destroy.
	 */
	protected ActivityController<FileBrowserIcon> controller;
	protected FileBrowserIcon app;

	@Before
	public void resetState() throws IOException {
		// These fields are static, so a value left by an earlier test would otherwise carry into
		// this one; each is reset to the app's default before anything starts.
		FileBrowserIcon.selectedItems.clear();
		FileBrowserIcon.itemSelect = false;
		FileBrowserIcon.filter_text = "*.*";
		FileBrowserIcon.sort_opt = "Name";
		FileBrowserIcon.sort_order = "ascending";
		FileBrowserIcon.displayMode = "list";
		FileBrowserIcon.copy_status = false;
		FileBrowserIcon.conversion_status = false;
		FileBrowserIcon.tab_name = "Tab1";
		TabsDialog.tabs.clear();
		ConvertDialog.isCancelled = false;
		FileIndexThread.isRunning = false;
		BillingStandIn.sell(false);
		// Storage comes from storage() before Device.prepare runs, so a subclass that overrides
		// storage() changes the folder the app sees.
		root = storage();
		Device.prepare(root, true);
	}

	/** The folder used as external storage. */
	protected File storage() throws IOException {
		// Becomes the external storage directory through Device.prepare; overridable so a test can
		// use some other folder.
		return tmp.newFolder("sdcard");
	}

	protected FileBrowserIcon start() {
		// setup() runs Screen1 through create, start and resume, and Screen1 then fires the intent
		// for the browser.
		Screen1 screen1 = Robolectric.buildActivity(Screen1.class).setup().get();
		Intent next = shadowOf(screen1).getNextStartedActivity();
		// Also takes any activity Screen1 started for a result off the shadow's queue, so a later
		// getNextStartedActivity call in a test only sees what the browser starts.
		shadowOf(screen1).getNextStartedActivityForResult();
		// Launching with Screen1's own intent passes along its extras, such as option=1, that the
		// browser reads when it starts.
		controller = Robolectric.buildActivity(FileBrowserIcon.class, next).setup();
		app = controller.get();
		idle();
		return app;
	}

	protected static void idle() {
		// Runs every main-looper task due within the next 50 ms of virtual time, including delayed
		// posts and dialog updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected static void waitFor(BooleanSupplier done) {
		// The timeout in milliseconds comes from the system property "wait" and defaults to
		// 180000, which is three minutes.
		long end = System.currentTimeMillis() + Long.getLong("wait", 180000);
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Each round idles the looper so callbacks that background jobs post to the main
			// thread can run, then sleeps 20 ms so the worker threads make progress.
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static File write(File f, String text) throws IOException {
		// Creating the parent folders first lets callers pass nested paths such as Docs/a.doc.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	protected ListView list() {
		return (ListView) app.findViewById(R.id.list);
	}

	/** The names the list shows, in order. */
	protected List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			names.add(((IconifiedText) list().getAdapter().getItem(i)).getmText());
		return names;
	}

	protected View row(String name) {
		int pos = shown().indexOf(name);
		if (pos < 0)
			fail(name + " not shown in " + shown());
		// Passing null as the convert view makes the adapter build a fresh row, which reflects the
		// item's current state.
		return list().getAdapter().getView(pos, null, list());
	}

	protected void tap(String name) {
		int pos = shown().indexOf(name);
		// The position is also passed as the item id, and the listener receives the freshly built
		// row.
		list().performItemClick(row(name), pos, pos);
		idle();
	}

	protected void longPress(String name) {
		int pos = shown().indexOf(name);
		// Calls the long-click listener directly with the same arguments a real long press would
		// supply.
		list().getOnItemLongClickListener().onItemLongClick(list(), row(name), pos, pos);
		idle();
	}

	protected void click(int id) {
		app.findViewById(id).performClick();
		idle();
	}

	protected Menu menu() {
		idle();
		return shadowOf(app).getOptionsMenu();
	}

	protected MenuItem menuItem(String title) {
		// Idling before the menu is read lets a pending menu rebuild, such as the "N Selected"
		// title, take effect first.
		Menu m = menu();
		for (int i = 0; i < m.size(); i++)
			if (title.contentEquals(m.getItem(i).getTitle()))
				return m.getItem(i);
		// Returns null when no item has that title, so tests can check that an item is absent;
		// choose() asserts instead.
		return null;
	}

	protected void choose(String title) {
		MenuItem item = menuItem(title);
		assertNotNull(title + " not in the menu", item);
		app.onOptionsItemSelected(item);
		idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the latest dialog's field and taps its button. */
	protected static void answer(int field, String text, int button) {
		Dialog d = dialog();
		// Passing 0 as the field skips typing, so only the button is pressed.
		if (field != 0)
			((TextView) d.findViewById(field)).setText(text);
		d.findViewById(button).performClick();
		idle();
	}

	/** Waits until the latest dialog is the one headed title. */
	protected static void waitForDialog(String title) {
		// Waits until the newest dialog has a txt_dia header whose text equals title, which covers
		// progress dialogs that are replaced by a completion dialog.
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.txt_dia) != null
				&& title.equals(text(dialog(), R.id.txt_dia)));
	}

	/** Opens a drawer entry, as a tap on its row does. */
	protected void drawer(String entry) {
		ListView drawer = (ListView) app.findViewById(R.id.drawer_list);
		// Clicks every entry whose label starts with the prefix, not just the first, and passes no
		// row view.
		for (int i = 0; i < FileBrowserIcon.drawerEntries.size(); i++)
			if (FileBrowserIcon.drawerEntries.get(i).getmText().startsWith(entry))
				drawer.performItemClick(null, i, i);
		idle();
	}

	protected static String text(View v, int id) {
		// Prefixing "" turns the CharSequence into a String, and a null text into "null".
		return "" + ((TextView) v.findViewById(id)).getText();
	}

	protected static String text(Dialog d, int id) {
		return "" + ((TextView) d.findViewById(id)).getText();
	}
}
