package com.alrolix.fm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alrolix.fm.beans.IconifiedText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (mvn -q test -Dtest=Launch -Dstorage=DIR): DIR, or Robolectric's
 * own folder, is the external storage (Device); Screen1
 * starts, and the activity it starts is launched. Prints the folder shown and its entries, and
 * saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		String storage = System.getProperty("storage");
		Device.prepare(storage == null ? null : new File(storage), true);

		Screen1 screen1 = Robolectric.buildActivity(Screen1.class).setup().get();
		Intent next = shadowOf(screen1).getNextStartedActivity();
		FileBrowserIcon browser = Robolectric.buildActivity(FileBrowserIcon.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		System.out.println("Folder: " + browser.currentDirectory);
		for (IconifiedText it : FileBrowserIcon.directoryEntries)
			System.out.println("  " + it.getmText() + "  " + it.getmFileSize());

		View root = browser.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
