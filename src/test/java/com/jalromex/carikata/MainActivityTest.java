/*
 * Checks the main menu's buttons: start and shop open their screens, sound toggles and stays that
 * way for a new activity, share sends a plain-text chooser, and back shows a dialog whose three
 * buttons open two store links and exit.
 */
package com.jalromex.carikata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own freshly set-up
	 * menu.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startAndShopOpenTheirScreens() {
		main.start.performClick();
		follow(main, CategoryActivity.class);
		main.shop.performClick();
		follow(main, ShopActivity.class);
	}

	@Test
	public void soundTogglesAndIsTheSameAfterARestart() {
		main.sound.performClick();
		assertFalse(Utils.sound);
		assertEquals(R.drawable.soundoff, shadowOf(main.sound.getBackground()).getCreatedFromResId());

		// A second menu built afterwards must read the saved setting and show the off icon too.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(Utils.sound);
		assertEquals(R.drawable.soundoff, shadowOf(again.sound.getBackground()).getCreatedFromResId());
		again.sound.performClick();
		// Turning sound back on must be saved in the shared preferences.
		assertTrue(prefs().getBoolean("sound", false));
		assertEquals(R.drawable.soundon, shadowOf(again.sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareOpensAChooser() {
		main.share.performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Bagikan Melalui", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void backOpensMarketLinksAndExits() {
		main.onBackPressed();
		// The dialog's content holds one layout whose first three children are the buttons, in
		// this order.
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		buttons.getChildAt(0).performClick();
		assertEquals("market://search?q=StudioContoh", shadowOf(main).getNextStartedActivity().getDataString());
		buttons.getChildAt(1).performClick();
		assertEquals("market://details?id=com.jalromex.carikata", shadowOf(main).getNextStartedActivity().getDataString());
		buttons.getChildAt(2).performClick();
		assertTrue(main.isFinishing());
	}
}
