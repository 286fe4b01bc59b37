/*
 * Opens the shop from the main menu, buys a 2500-coin pack on top of the 90 coins held at the
 * start, checks the saved total, the label and the dialog, then leaves with back.
 */
package com.jalromex.carikata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopActivityTest extends AppTest {

	@Test
	public void aPackAddsSavesAndConfirmsTheCoins() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.shop.performClick();
		ShopActivity shop = follow(main, ShopActivity.class).get();
		assertEquals("Koin: 90", shop.coinView.getText().toString());

		shop.findViewById(R.id.coins_2500).performClick();
		// 90 + 2500 = 2590 coins, saved and shown.
		assertEquals(2590, prefs().getInt("coins", 0));
		assertEquals("Koin: 2590", shop.coinView.getText().toString());
		assertEquals("2500 koin berhasil ditambahkan",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shop.findViewById(R.id.back_shop).performClick();
		assertTrue(shop.isFinishing());
	}
}
