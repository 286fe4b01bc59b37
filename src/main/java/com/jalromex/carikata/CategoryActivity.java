/*
 * Shows a paged chooser of ten word-search categories and, on a tap, starts PlayActivity at the
 * category's saved level unless every level is already done. onCreate binds the views and reads
 * the coin total into Utils. When the game data is not yet in memory, it starts a background load
 * of the bundled gamedata.xml into Utils.gameData. It also loads a banner ad and an interstitial
 * ad. A category tap reads the saved level, then checkLevelCompleted looks the category up in
 * Utils.gameData and leaves its level count and board size in Utils before the next screen starts.
 * Back shows the interstitial when it is ready and finishes the screen once the ad closes.
 */
package com.jalromex.carikata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalromex.carikata.plistparser.Plist;
import com.jalromex.carikata.plistparser.XmlParseException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryActivity extends Activity implements View.OnClickListener {
	Button previous, next;
	RelativeLayout nextLayout, prevLayout;
	ViewFlipper viewFlipper;
	Animation rotate;
	SharedPreferences pref;
	/**
	 * One tappable label per category; onClick maps each to a fixed index into Utils.category.
	 */
	TextView geografi, binatang, acak, buah_sayur, profesi, makanan, peralatan,
			alat_musik, iklim, otomotif;
	private InterstitialAd interstitial;
	ImageView preView, nextView;
	/**
	 * Collects the raw asset text and is never cleared, so it must be filled only once per
	 * activity or the file would be appended twice before parsing.
	 */
	StringBuffer fileData = new StringBuffer(1024);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_category);

		previous = (Button) findViewById(R.id.previous);
		next = (Button) findViewById(R.id.next);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		prevLayout = (RelativeLayout) findViewById(R.id.previousLayout);
		nextLayout = (RelativeLayout) findViewById(R.id.nextLayout);
		nextLayout.setOnClickListener(this);
		prevLayout.setOnClickListener(this);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);

		// ===========ADS
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdView adView = (AdView) findViewById(R.id.adView);
		// Preferences keyed by the package name hold the coin total and, under each category name,
		// the index of the next level to play; a missing coin value starts at 90.
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		Utils.coins = pref.getInt("coins", 90);

		geografi = (TextView) findViewById(R.id.geografi);
		binatang = (TextView) findViewById(R.id.binatang);
		acak = (TextView) findViewById(R.id.acak);
		buah_sayur = (TextView) findViewById(R.id.buah_sayur);
		profesi = (TextView) findViewById(R.id.profesi);
		makanan = (TextView) findViewById(R.id.makanan);
		peralatan = (TextView) findViewById(R.id.peralatan);
		alat_musik = (TextView) findViewById(R.id.alat_musik);
		iklim = (TextView) findViewById(R.id.iklim);
		otomotif = (TextView) findViewById(R.id.otomotif);

		geografi.setOnClickListener(this);
		binatang.setOnClickListener(this);
		acak.setOnClickListener(this);
		buah_sayur.setOnClickListener(this);
		profesi.setOnClickListener(this);
		makanan.setOnClickListener(this);
		peralatan.setOnClickListener(this);
		alat_musik.setOnClickListener(this);
		iklim.setOnClickListener(this);
		otomotif.setOnClickListener(this);

		// Game data is loaded from assets only when it is not in memory yet
		try {
			// Reading the size throws when Utils.gameData is null, and only that failure starts
			// the asset load; a map that exists but is empty loads nothing.
			if (Utils.gameData.size() != 0) {
				Log.e("Check Hashmap:", "Hashmap");
			}
		} catch (Exception e) {
			Log.e("Error:", e.toString());
			
			new GetDataFromXmlTask().execute("gamedata.xml");

		}

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		// Closing the interstitial ends this screen, which is how onBackPressed finishes after
		// showing the ad.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				finish();
			}

		});
	}

	@Override
	public void onClick(View v) {

		boolean toActivity = false;
		boolean isCompleted = false;

		// Each arrow shares a branch with its image and layout, and it only acts while visible, so
		// hiding an arrow at an end stops paging further in that direction.
		if (v == previous || v == preView || v == prevLayout) {
			if (previous.getVisibility() == View.VISIBLE) {
				next.setVisibility(View.VISIBLE);

				int currentPosition = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(CategoryActivity.this,
						R.anim.in_from_left);
				viewFlipper.setOutAnimation(CategoryActivity.this,
						R.anim.out_to_right);
				viewFlipper.showPrevious();

				// The position before moving was 1, so the flipper now shows page 0 and there is
				// nothing further back.
				if (currentPosition == 1) {
					previous.setVisibility(View.INVISIBLE);

				}

			}

		}

		else if (v == next || v == nextView || v == nextLayout) {
			if (next.getVisibility() == View.VISIBLE) {
				previous.setVisibility(View.VISIBLE);

				int currentPosition = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(CategoryActivity.this,
						R.anim.in_from_right);
				viewFlipper.setOutAnimation(CategoryActivity.this,
						R.anim.out_to_left);
				viewFlipper.showNext();

				// currentPosition + 1 is the new page; with 3 pages, moving from 1 to 2 reaches
				// the last index 2 and hides next.
				if (currentPosition + 1 == viewFlipper.getChildCount() - 1) {
					next.setVisibility(View.INVISIBLE);
				}

			}

		}

		else if (v == geografi) {
			// The category index picks both the preference key and the gameData entry; a missing
			// key means level 0, the first level.
			Utils.categoryNo = 0;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);

			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;
		}

		else if (v == binatang) {
			Utils.categoryNo = 1;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == acak) {
			Utils.categoryNo = 2;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == buah_sayur) {
			Utils.categoryNo = 3;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == profesi) {
			Utils.categoryNo = 4;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == makanan) {
			Utils.categoryNo = 5;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == peralatan) {
			Utils.categoryNo = 6;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == alat_musik) {
			Utils.categoryNo = 7;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else if (v == iklim) {
			Utils.categoryNo = 8;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		} else {
			// Any view not matched above, including otomotif, selects category 9.
			Utils.categoryNo = 9;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
			isCompleted = checkLevelCompleted(Utils.category[Utils.categoryNo],
					Utils.categoryLevel);
			toActivity = true;

		}

		// A finished category never opens PlayActivity; it shakes the tapped view and shows a
		// notice that cannot be cancelled instead.
		if (toActivity && !isCompleted) {
			startActivity(new Intent(this, PlayActivity.class));
		}

		if (isCompleted) {
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			new AlertDialog.Builder(this)
					.setMessage("Anda sudah menyelesaikan kategori ini.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setCancelable(false).create().show();
		}

	}

	// ----------Get data from Plist----------------
	void getDataFromPlist(String filename) {		
		try {
			// Lines are appended without their line breaks, so the parser receives the whole file
			// as one line.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open(filename)));

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				fileData.append(inputLine);
			}

			in.close();
			
			Log.e("Xml is:", fileData.toString());

		} catch (IOException ioException) {
			ioException.printStackTrace();

		}
		Log.e("Test:", "1");
		// Runs even after a read failure and parses whatever text was gathered; the unchecked cast
		// expects a top-level dictionary of arrays of string dictionaries, and a parse failure
		// leaves Utils.gameData as it was.
		try {
			Utils.gameData = (HashMap<String, ArrayList<HashMap<String, String>>>) Plist
					.objectFromXml(fileData.toString());
			Log.e("Test:", "2");

		} catch (XmlParseException e) {
			e.printStackTrace();

		}

	}

	// ==========Check Level Completed==============
	private boolean checkLevelCompleted(String categoryName, int categoryLevel) {
		// Returns true when the saved level index equals the category's level count, meaning every
		// level was played; otherwise it sizes the board from the level entry at that index.
		boolean state = false;
		ArrayList<?> category = (ArrayList<?>) Utils.gameData.get(categoryName);
		Object[] categoryObj = null;
		try {
			categoryObj = category.toArray();
			// Stored in Utils as a side effect, so the count belongs to the category chosen last.
			Utils.no_of_levels = categoryObj.length;

		} catch (Exception e) {

			e.printStackTrace();
		}

		Log.d(categoryName, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		Log.e("Check:", categoryLevel + " = " + Utils.no_of_levels);

		if (categoryLevel == Utils.no_of_levels) {
			state = true;

		} else {

			// Levels are zero-based positions in the category list, so a saved level below the
			// count indexes a real entry.
			HashMap<?, ?> subHashMap = (HashMap<?, ?>) categoryObj[categoryLevel];
			int row = Integer.parseInt((String) subHashMap.get("nRow"));
			int column = Integer.parseInt((String) subHashMap.get("nCol"));
			int n = 0;
			// The board side is the smaller of the row and column counts; for example, nRow "10"
			// and nCol "8" give 8.
			if (row <= column) {
				n = row;
			} else {
				n = column;

			}
			Utils.boardSize = n;

		}
		return state;
	}

	/**
	 * Shows a progress dialog on the UI thread, parses the named asset on a worker thread through
	 * getDataFromPlist, then dismisses the dialog.
	 */
	class GetDataFromXmlTask extends AsyncTask<String, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CategoryActivity.this,
					"Loading game data", "Mohon tunggu...");
		}

		@Override
		protected Void doInBackground(String... params) {
			getDataFromPlist(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
				dialog.dismiss();
		}

	}

	@Override
	public void onBackPressed() {

		// Finishing waits for the ad: when the ad is loaded, its close listener calls finish;
		// otherwise the screen ends at once.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			finish();
		}
	}
}
