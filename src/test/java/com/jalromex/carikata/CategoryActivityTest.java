/*
 * Checks the category screen: game data loading behind a progress dialog, paging between category
 * pages, opening a category at its saved level, refusing a finished one, and leaving with back. It
 * also checks that malformed plist XML throws.
 */
package com.jalromex.carikata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;

import com.jalromex.carikata.plistparser.Plist;
import com.jalromex.carikata.plistparser.XmlParseException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CategoryActivityTest extends AppTest {

	@Test
	public void loadsTheGameDataBehindAProgressDialog() {
		// Clearing the data makes the category screen load it again.
		Utils.gameData = null;
		categories();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading game data", shadowOf(dialog).getTitle().toString());
		// The loading task runs at once under AppTest's executor override, so the dialog is
		// already dismissed.
		assertFalse(dialog.isShowing());
		assertEquals(10, Utils.gameData.size());
		HashMap<?, ?> level = (HashMap<?, ?>) ((ArrayList<?>) Utils.gameData.get("acak")).get(0);
		// The plist reader keeps every value as a String, so the row count is "6" and not a
		// number.
		assertEquals("6", level.get("nRow"));
		assertEquals(Arrays.asList("BUKU", "MEJA", "PINTU", "LAMPU"), level.get("answers"));
	}

	@Test
	public void nextAndPreviousFlipThePagesAndHideAtTheEnds() {
		CategoryActivity category = categories();
		assertEquals(View.INVISIBLE, category.previous.getVisibility());
		category.next.performClick();
		assertEquals(1, category.viewFlipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, category.next.getVisibility());
		assertEquals(View.VISIBLE, category.previous.getVisibility());
		category.prevLayout.performClick();
		assertEquals(0, category.viewFlipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, category.previous.getVisibility());
		assertEquals(View.VISIBLE, category.next.getVisibility());
	}

	@Test
	public void aCategoryOpensPlayAtItsSavedLevel() {
		// Saving level 1 for this category makes the category open at its second level.
		prefs().edit().putInt("alat_musik", 1).commit();
		CategoryActivity category = categories();
		category.alat_musik.performClick();
		follow(category, PlayActivity.class);
		assertEquals(7, Utils.categoryNo);
		assertEquals(1, Utils.categoryLevel);
		// That level's board is 9 cells on a side, the smaller of its nRow and nCol.
		assertEquals(9, Utils.boardSize);
	}

	@Test
	public void aFinishedCategoryShakesAndSaysSo() {
		// A saved level of 2 counts as finished: no activity starts, the button gets an animation
		// and a dialog says so.
		prefs().edit().putInt("iklim", 2).commit();
		CategoryActivity category = categories();
		category.iklim.performClick();
		assertNull(shadowOf(category).getNextStartedActivity());
		assertNotNull(category.iklim.getAnimation());
		assertEquals("Anda sudah menyelesaikan kategori ini.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backFinishesWithoutAnAd() {
		CategoryActivity category = categories();
		category.onBackPressed();
		assertTrue(category.isFinishing());
	}

	@Test(expected = XmlParseException.class)
	public void unreadableXmlThrows() throws XmlParseException {
		// The string element is not closed before </dict>, so the pull parser fails and
		// objectFromXml wraps the failure in XmlParseException.
		Plist.objectFromXml("<plist><dict><key>a</key><string>b</dict></plist>");
	}
}
