/*
 * Checks the filter and sort rules that decide what the browser lists. filterPatterns sets the
 * shared static FileBrowserIcon.filter_text and asks app.matchFilter about single names. The sort
 * test builds files and folders under root, then changes the static sort_opt and sort_order and
 * chooses Refresh so the listing is rebuilt before shown() is compared.
 */
package com.alrolix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** The rules that browsing rests on: filter patterns and sort orders. */
public class RulesTest extends AppCase {

	@Test
	public void filterPatterns() throws Exception {
		start();
		FileBrowserIcon.filter_text = "*.*";
		assertTrue(app.matchFilter("no_extension"));
		// Patterns are comma separated and case is ignored, so "Report.PDF" matches "*.pdf", but
		// the whole name must match, so "notes.txt.doc" fails.
		FileBrowserIcon.filter_text = "*.pdf,*.TXT";
		assertTrue(app.matchFilter("Report.PDF"));
		assertTrue(app.matchFilter("notes.txt"));
		assertFalse(app.matchFilter("notes.txt.doc"));
		assertFalse(app.matchFilter("pdf"));
		// The dot is literal here: "axb" does not match "a.b".
		FileBrowserIcon.filter_text = "a.b,report*";
		assertFalse(app.matchFilter("axb"));
		assertTrue(app.matchFilter("a.b"));
		assertTrue(app.matchFilter("report_2024.xls"));
	}

	@Test
	public void sortOrdersKeepFilesBeforeFolders() throws Exception {
		// Sizes 5, 1 and 3 bytes and times 3000000, 1000000 and 2000000 ms give each order a
		// different result.
		write(new File(root, "b.txt"), "12345").setLastModified(3000000);
		write(new File(root, "A.txt"), "1").setLastModified(1000000);
		write(new File(root, "c.txt"), "123").setLastModified(2000000);
		new File(root, "Zed").mkdirs();
		new File(root, "alpha").mkdirs();
		new File(root, "Zed").setLastModified(500000);
		new File(root, "alpha").setLastModified(4000000);
		start();
		// Name order ignores case, and files come before folders.
		assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt", "alpha", "Zed"), shown());
		FileBrowserIcon.sort_order = "descending";
		choose("Refresh");
		assertEquals(Arrays.asList("c.txt", "b.txt", "A.txt", "Zed", "alpha"), shown());
		FileBrowserIcon.sort_opt = "Size";
		FileBrowserIcon.sort_order = "ascending";
		choose("Refresh");
		// By size: A.txt (1), c.txt (3), b.txt (5).
		assertEquals(Arrays.asList("A.txt", "c.txt", "b.txt", "alpha", "Zed"), shown());
		FileBrowserIcon.sort_opt = "Date Modified";
		choose("Refresh");
		// By date the folders swap too: Zed (500000) comes before alpha (4000000).
		assertEquals(Arrays.asList("A.txt", "c.txt", "b.txt", "Zed", "alpha"), shown());
		FileBrowserIcon.sort_order = "descending";
		choose("Refresh");
		assertEquals(Arrays.asList("b.txt", "c.txt", "A.txt", "alpha", "Zed"), shown());
	}
}
