/*
 * Checks search over the file index the app builds at start. Storage is rebuilt under
 * /storage/self/primary so the index sees it, and startIndexed waits for the index thread to
 * finish. The tests then check the search box, the observer's adds and deletes, its start on boot,
 * and a restart that adds no duplicate rows. They read the index straight from DBHelper.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import com.alrolix.fm.async_tasks.FileIndexThread;
import com.alrolix.fm.helper.DBHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search through the index built at start, kept current by the observer. */
public class SearchTest extends AppCase {

	/** Storage where a device has it, below the "/storage/" that the index covers. */
	@Override
	protected File storage() throws IOException {
		File primary = new File("/storage/self/primary");
		if (primary.exists())
			try (Stream<java.nio.file.Path> s = Files.walk(primary.toPath())) {
				// Paths are deleted deepest first, so each folder is empty by the time it is
				// deleted.
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		primary.mkdirs();
		write(new File(primary, "Docs/Reports/annual_report.pdf"), "r");
		write(new File(primary, "report_notes.txt"), "n");
		write(new File(primary, "other.txt"), "o");
		return primary;
	}

	private void startIndexed() {
		start();
		// The status text is only checked once the index thread has stopped.
		waitFor(() -> !FileIndexThread.isRunning && "File index updated".equals("" + FileBrowserIcon.status.getText()));
	}

	/**
	 * Matching paths, read straight from the database rather than through the screen.
	 */
	private static List<String> hits(String query) {
		return new DBHelper(RuntimeEnvironment.getApplication()).getIndex(query);
	}

	@Test
	public void searchListsIndexedNamesWithTheirFolders() throws Exception {
		startIndexed();
		SearchView search = (SearchView) menuItem("Search").getActionView();
		search.setQuery("re", false);
		// A two-letter query lists nothing and only sets this status.
		assertEquals("Search with more than two characters", "" + FileBrowserIcon.status.getText());
		search.setQuery("REPORT", false);
		waitFor(() -> "Searching complete!".equals("" + FileBrowserIcon.status.getText()));
		// Case is ignored, and the folder "Reports" matches as well as the two files.
		assertEquals(new HashSet<>(Arrays.asList("annual_report.pdf", "report_notes.txt", "Reports")), new HashSet<>(shown()));
		View hit = row("annual_report.pdf");
		// Each hit shows its parent folder under its name.
		assertEquals(new File(root, "Docs/Reports").getPath(), "" + ((android.widget.TextView) hit.findViewById(R.id.filebrowser_path)).getText());
		tap("Reports");
		assertEquals(new File(root, "Docs/Reports"), app.currentDirectory);
		// Clearing the query lists the current folder again, which is now Docs/Reports.
		search.setQuery("", false);
		idle();
		assertEquals(Arrays.asList("annual_report.pdf"), shown());
	}

	@Test
	public void theObserverIndexesNewFilesAndDropsDeletedOnes() throws Exception {
		startIndexed();
		File added = write(new File(root, "Docs/New/fresh_plan.txt"), "p");
		// The observer indexes in the background, so the test polls.
		waitFor(() -> hits("fresh_plan").contains(added.getPath()));
		// The new folder is indexed along with the file.
		assertTrue(hits("New").contains(added.getParent()));
		added.delete();
		waitFor(() -> hits("fresh_plan").isEmpty());
	}

	@Test
	public void bootCompletedStartsTheObserver() throws Exception {
		// The broadcast alone starts the observer; no activity is started.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		File added = write(new File(root, "booted_file.txt"), "b");
		waitFor(() -> hits("booted_file").contains(added.getPath()));
	}

	@Test
	public void aSecondStartAddsNoDuplicates() throws Exception {
		startIndexed();
		List<String> first = hits("report");
		controller.pause().stop().destroy();
		startIndexed();
		assertEquals(first.size(), hits("report").size());
		// Three distinct paths match "report": the two files and the Reports folder.
		assertEquals(3, new HashSet<>(hits("report")).size());
	}
}
