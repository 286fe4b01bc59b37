/*
 * Checks the screen shown after a win: the captured board, the coins and the time used, sharing to
 * an installed or missing app, saving a JPEG, and sending by MMS with and without external
 * storage.
 */
package com.jalromex.carikata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

public class SuccessActivityTest extends AppTest {

	SuccessActivity success;

	/** Wins the first level of "geografi" after 75 seconds. */
	@Before
	public void win() {
		// Every test starts from this win, so the coins are 100 and 75 s of the countdown are
		// used.
		CategoryActivity category = categories();
		category.geografi.performClick();
		PlayActivity play = follow(category, PlayActivity.class).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
		solve(play);
		success = follow(play, SuccessActivity.class).get();
	}

	@Test
	public void showsTheBoardTheCoinsAndTheTimeUsed() {
		// The image view shows the same bitmap that PlayActivity captured.
		assertSame(Utils.bitmap, ((BitmapDrawable) success.resultView.getDrawable()).getBitmap());
		assertEquals("100", success.coinView.getText().toString());
		// 75 s used, shown as minutes and seconds.
		assertEquals("1:15", success.timeView.getText().toString());
	}

	@Test
	public void aShareButtonSendsThePictureToItsInstalledApp() {
		// Registering the package makes the share button's app count as installed, so the send
		// intent targets it.
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		shadowOf(success.getPackageManager()).installPackage(twitter);
		success.twitter.performClick();
		Intent send = shadowOf(success).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.twitter.android", send.getPackage());
		// The attached stream must point at a non-empty file holding the picture.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void aShareButtonWithoutItsAppToastsAndShakes() {
		// No app is installed for this button, so it shows a toast, plays the shake animation and
		// starts nothing.
		success.facebook.performClick();
		assertEquals("Application is not installed on this device.", ShadowToast.getTextOfLatestToast());
		assertSame(success.shake, success.facebook.getAnimation());
		assertNull(shadowOf(success).getNextStartedActivity());
	}

	@Test
	public void saveWritesAJpegAndToastsItsPath() {
		success.save.performClick();
		// Idling runs the queued main-thread work, so the toast exists before it is read.
		idle();
		String text = ShadowToast.getTextOfLatestToast();
		assertTrue(text, text.startsWith("File saved at: "));
		File image = new File(text.substring("File saved at: ".length()));
		assertEquals("Cari Kata", image.getParentFile().getName());
		assertTrue(image.length() > 0);
		// The saved file is announced to the media scanner by its file URI.
		Intent scan = shadowOf(success).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(image), scan.getData());
	}

	@Test
	public void mmsSendsThePictureWithText() {
		success.mms.performClick();
		Intent send = shadowOf(success).getNextStartedActivity();
		assertNotNull(send.getStringExtra("sms_body"));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutStorageMmsSendsTheTextAlone() {
		// External storage is pointed at a directory that does not exist, so no picture can be
		// attached and only the text is sent.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(success.getCacheDir().getPath(), "unmounted"));
		success.mms.performClick();
		Intent send = shadowOf(success).getNextStartedActivity();
		assertNotNull(send.getStringExtra("sms_body"));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
