/*
 * Home screen that opens the category chooser and the shop, toggles sound, and shares the game.
 * The sound flag lives in Utils.sound and is read from preferences at creation, defaulting to on.
 * Each toggle writes the flag back and swaps the button image. Back does not leave directly: it
 * builds a dialog with buttons to browse the store, rate the app, or exit.
 */
package com.jalromex.carikata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
	Button start, shop, sound, share;
	private AdView adView;
	SharedPreferences pref;
	Animation animationIn, animationOut;
	ImageView img1;
	Animation rotateStart, rotateShop, rotateSound, rotateMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		start = (Button) findViewById(R.id.start_main);
		shop = (Button) findViewById(R.id.shop_main);
		sound = (Button) findViewById(R.id.sound_main);
		share = (Button) findViewById(R.id.share_main);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		rotateStart = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateShop = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateMore = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateSound = AnimationUtils.loadAnimation(this, R.anim.rotate);

		start.setOnClickListener(this);
		shop.setOnClickListener(this);
		sound.setOnClickListener(this);
		share.setOnClickListener(this);

		img1 = (ImageView) findViewById(R.id.img);

		animationIn = AnimationUtils.loadAnimation(this, R.anim.in_from_rightt);
		animationOut = AnimationUtils.loadAnimation(this, R.anim.out_to_leftt);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Uses the same preferences file as the other screens, and the button image must match the
		// stored flag from the start.
		Utils.sound = pref.getBoolean("sound", true);
		if (Utils.sound) {

			sound.setBackgroundResource(R.drawable.soundon);
		} else {
			sound.setBackgroundResource(R.drawable.soundoff);
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id, so only the four buttons registered above act; any other id falls
		// to default.
		switch (v.getId()) {
		case R.id.start_main:
			startActivity(new Intent(this, CategoryActivity.class));
			break;

		case R.id.shop_main:
			startActivity(new Intent(this, ShopActivity.class));

			break;

		case R.id.sound_main:

			Utils.sound = !Utils.sound;
			if (Utils.sound) {
				sound.setBackgroundResource(R.drawable.soundon);
			} else {

				sound.setBackgroundResource(R.drawable.soundoff);
			}
			// commit writes synchronously, so the choice is saved before another screen reads the
			// preferences.
			pref.edit().putBoolean("sound", Utils.sound).commit();
			break;

		case R.id.share_main:

			// Sends plain text through the system chooser, with a store link built from this
			// package name.
			Intent intent = new Intent(Intent.ACTION_SEND, null);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT,
					"Game Cari Kata di https://play.google.com/store/apps/details?id=" + getPackageName());
			intent.putExtra(Intent.EXTRA_SUBJECT, "Game Cari Kata");
			startActivity(Intent.createChooser(intent, "Bagikan Melalui"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		
			// This dialog replaces the default back behaviour, so the activity ends only through
			// the exit button.
			Dialog dialog = new Dialog(this);
			dialog.setTitle("Aplikasi StudioContoh");
			
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			Button appButton = new Button(this);
			appButton.setText("Aplikasi Lainnya");
			appButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a store search and closes the dialog while the home screen stays open.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=StudioContoh")));
					dialog.dismiss();						
				}
			});

			layout.addView(appButton);

			Button rateButton = new Button(this);
			rateButton.setText("Beri Rating");
			rateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the application package name to open this app's own store page for
					// rating.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getApplicationContext().getPackageName())));

					dialog.dismiss();
						
				}
			});
			
			
			layout.addView(rateButton);
			
			Button exitButton = new Button(this);
			exitButton.setText("Keluar Game");
			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			
			layout.addView(exitButton);

			
			dialog.setContentView(layout);
			dialog.show();
		
		
	}
}
