/*
 * Shows the coin total and adds fixed coin bundles to it when a bundle button is tapped, saving
 * the new total under "coins" at once. The total is read from preferences into Utils.coins on
 * creation, defaulting to 90, so Utils.coins and the stored value match after each tap.
 */
package com.jalromex.carikata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShopActivity extends Activity {

	SharedPreferences pref;
	TextView coinView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		Utils.coins = pref.getInt("coins", 90);

		coinView = (TextView) findViewById(R.id.coins_shop);

		coinView.setText("Koin: " + Utils.coins);

		((Button) findViewById(R.id.back_shop))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

	}

	/**
	 * Not registered in this code; its public (View) signature is the form an XML onClick
	 * attribute calls. Each known id adds its bundle, so 90 plus 2500 gives 2590; an unknown id
	 * adds nothing but still saves and redisplays the total.
	 */
	public void shopButtonClick(View v) {

		switch (v.getId()) {

		case R.id.coins_1000:
			Utils.coins += 1000;
			showMsgDialog(1000);
			break;

		case R.id.coins_2500:
			Utils.coins += 2500;
			showMsgDialog(2500);
			break;
		case R.id.coins_6000:
			Utils.coins += 6000;
			showMsgDialog(6000);
			break;
		case R.id.coins_20000:
			Utils.coins += 20000;
			showMsgDialog(20000);
			break;

		default:
			break;
		}

		// Showing the dialog does not block, so the total is stored right away rather than after
		// the dialog is dismissed.
		pref.edit().putInt("coins", Utils.coins).commit();

		coinView.setText("Koin: " + Utils.coins);

	}

	private void showMsgDialog(int amount) {

		new AlertDialog.Builder(this).setTitle("Success")
				.setMessage(amount + " koin berhasil ditambahkan")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
