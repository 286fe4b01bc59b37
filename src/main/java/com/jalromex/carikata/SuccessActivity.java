/*
 * Shows the end-of-level screen: it plays a sound, shows the bitmap and coin count held in Utils,
 * and shows the time the level took. The player can then continue or share the screen. Sharing and
 * saving both capture successLayout as a bitmap while the share buttons and ad are hidden, then
 * write it as a JPEG to external storage. Sharing passes the file URI to an ACTION_SEND intent,
 * while saving runs in SaveImageTask. Continuing either closes the screen or, on a category's last
 * level, stores progress in SharedPreferences and returns to CategoryActivity.
 */
package com.jalromex.carikata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SuccessActivity extends Activity implements View.OnClickListener{
	AdView adView;
	MediaPlayer successSound;
	RelativeLayout successLayout;
	LinearLayout shareLayout;
	ImageView resultView;
	Button facebook, twitter, email, save, mms, continu;
	TextView timeView,coinView;
	SharedPreferences pref;
	Animation rotate,shake;
	
	/**
	 * Package names looked up and targeted by index: 0, 1 and 2 belong to the facebook, twitter
	 * and email buttons in onClick.
	 */
	String[] appPackage= {"com.facebook.katana","com.twitter.android","com.google.android.gm"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_activity);
		successSound = MediaPlayer.create(this, R.raw.sukses);
		// Frees the player as soon as the sound finishes.
		successSound.setOnCompletionListener(MediaPlayer::release);
		successSound.start();
		// Makes the hardware volume keys adjust the media stream that these sounds play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		successLayout = (RelativeLayout) findViewById(R.id.successLayout);
		shareLayout = (LinearLayout) findViewById(R.id.sharelayout_success);
		
		resultView = (ImageView) findViewById(R.id.resultView);
		
		facebook = (Button) findViewById(R.id.facebook);
		twitter = (Button) findViewById(R.id.twitter);
		email = (Button) findViewById(R.id.email);
		save = (Button) findViewById(R.id.save);
		mms = (Button) findViewById(R.id.mms);
		
		continu = (Button) findViewById(R.id.continu);
		
		timeView = (TextView) findViewById(R.id.timeViewSuccess);
		coinView = (TextView) findViewById(R.id.coinsViewSuccess);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		// Shows whatever bitmap the shared Utils.bitmap field holds.
		resultView.setImageBitmap(Utils.bitmap);
		
		rotate=AnimationUtils.loadAnimation(this, R.anim.rotate);
		shake=AnimationUtils.loadAnimation(this, R.anim.shake);

		continu.setOnClickListener(this);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		email.setOnClickListener(this);
		save.setOnClickListener(this);
		mms.setOnClickListener(this);
		
		coinView.setText(Utils.coins+"");
		
		// Elapsed time is the level length minus the time left, in whole seconds; for example,
		// 180000 total and 45000 remaining give t = 135, shown as 2:15.
		int t=(int) ((Utils.totalTimeInMS - Utils.remainingTime)/1000);
		int min = t / 60;
		int sec = t % 60;
		
		timeView.setText(String.format("%d:%02d", min, sec));
	}
	
	@Override
	public void onClick(View v) {
		// Stays true unless a branch handles the click; when true, the button shakes and, if sound
		// is on, the wrong sound plays.
		boolean playWrong = true;
		switch (v.getId()) {
		case R.id.continu:
			// On the category's last level, categoryLevel is raised to no_of_levels and stored
			// under the category's key, so the category counts as finished; otherwise the screen
			// just closes.
			if(Utils.no_of_levels == (Utils.categoryLevel+1)){
				Utils.categoryLevel++;
				pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
				pref.edit().putInt(Utils.category[Utils.categoryNo], Utils.categoryLevel).commit();
				new AlertDialog.Builder(SuccessActivity.this)
					.setTitle("Selamat!").setMessage("Kategori ini sudah selesai.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent i = new Intent(SuccessActivity.this,CategoryActivity.class);
							// CLEAR_TOP removes the screens above an existing CategoryActivity
							// instead of stacking another copy on top.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}).create().show();
			}else{
				SuccessActivity.this.finish();
				playWrong=false;
			}
			break;
		case R.id.facebook:
			// Shares only when the target app is installed; otherwise checkInstalledApp has
			// already shown a toast and the shake feedback follows.
			if(checkInstalledApp(0)){
				playWrong=false;
				shareImage(getShareUri(), 0);
			}
			break;
		case R.id.twitter:
			if(checkInstalledApp(1)){
				playWrong=false;
				shareImage(getShareUri(), 1);
			}
			break;
		case R.id.email:
			if(checkInstalledApp(2)){
				playWrong=false;
				shareImage(getShareUri(), 2);
			}
			break;
		case R.id.save:
				// The capture and file write go through SaveImageTask so that the disk work
				// happens off the UI thread.
				new SaveImageTask().execute();
                playWrong=false;
			
			break;
		case R.id.mms:
			playWrong=false;
			shareViaMMS(getShareUri());
			break;
		}
		
		if(playWrong){
			v.startAnimation(shake);
			if(Utils.sound){
				MediaPlayer wrong = MediaPlayer.create(this, R.raw.wrong);
				wrong.setOnCompletionListener(MediaPlayer::release);
				wrong.start();
			}
		}
		
	}

    /**
     * Saves the captured screen as a new timestamped JPEG: onPreExecute captures it on the UI
     * thread, doInBackground writes the file, and onPostExecute reports the result.
     */
    private class SaveImageTask extends AsyncTask<Void,Void,Void>{

        File image;
        Bitmap bmp;
        /**
         * Set only after the bitmap was compressed and flushed without an exception; onPostExecute
         * reads it to decide on the success toast.
         */
        boolean success;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SuccessActivity.this,null,"Please wait...");

            // The share buttons and ad are hidden only while the drawing cache is captured, so
            // they are left out of the saved image.
            shareLayout.setVisibility(View.INVISIBLE);
            adView.setVisibility(View.INVISIBLE);
            successLayout.buildDrawingCache();
            bmp=Bitmap.createBitmap(successLayout.getDrawingCache());
            shareLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            String fileName = getString(R.string.app_name);
            File newDirectory = new File(sdCardDirectory, fileName);
            //Membuat folder untuk gambar jika belum ada.
            newDirectory.mkdirs();
            // The file is named after the current time in milliseconds, so each save makes a new
            // file in the app-named folder.
            image = new File(sdCardDirectory+"/"+fileName+"/", System.currentTimeMillis()+".jpg");

            try (FileOutputStream outStream = new FileOutputStream(image)) {

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                Log.e("SaveActivity", "Success in saving...");
                outStream.flush();

                success=true;

            } catch (FileNotFoundException e) {
                Log.d("Error",e.toString());
            } catch (IOException e) {
                Log.d("Error",e.toString());
            }

            if(success){
                //Gambar berhasil di save, kita bisa memberikan pesan sudah disimpan beserta lokasi direktorinya.
                Log.e("SaveActivity","Success->Toast");
            }else{
                //Gambar bisa gagal disimpan. Keterangan tentang gagal bisa terdiri dari banyak hal seperti tidak ada kartu memori, kartu memori tidak siap dan seterusnya.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error during image saving", Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
                // Asks the system to scan the new JPEG so it can show up in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(image)));
            }

            if(success)
                Toast.makeText(SuccessActivity.this, "File saved at: "+image.toString(), Toast.LENGTH_LONG).show();
        }
    }
	
	/**
	 * Looks up the package at appPackage[i]; a NameNotFoundException means it is absent, and that
	 * is logged, shown as a toast and returned as false.
	 */
	private boolean checkInstalledApp(int i) {
		boolean installed=true;
		try{
			getPackageManager().getApplicationInfo(appPackage[i], 0);
		}catch (PackageManager.NameNotFoundException e) {
			installed=false;
			Log.e(getClass().getSimpleName(), e.toString());
			Toast.makeText(SuccessActivity.this, "Application is not installed on this device.", Toast.LENGTH_SHORT).show();
		}
		return installed;
	}

	private Uri getShareUri(){
		shareLayout.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		successLayout.buildDrawingCache();
		Bitmap bmp=Bitmap.createBitmap(successLayout.getDrawingCache());	
		adView.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
		File root=Environment.getExternalStorageDirectory();
		File image=new File(root, getString(R.string.app_name)+".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(image);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	    BufferedOutputStream bos = new BufferedOutputStream(out);
	    if(null!=bmp){
	    	bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    	bmp.recycle();
	    }
	    else Log.e("Bitmap result:", "null");
	    try {
	    	bos.flush();
	    	bos.close();
	    	out.flush();
	    	out.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
		return Uri.parse("file://"+image.getAbsolutePath());
	}

	/**
	 * setPackage sends the intent straight to the chosen app instead of offering a chooser; the
	 * link in the text is built from this app's own package name.
	 */
	private void shareImage(Uri uri, int i) {
		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, "Try this game. It's awesome. https://play.google.com/store/apps/details?id="+getPackageName());
		share.putExtra(Intent.EXTRA_SUBJECT, "Game Cari Kata Indonesia");
		share.setPackage(appPackage[i]);
		startActivity(share);
	}

	/**
	 * No package is set, so the system picks the receiving app, and sms_body carries the message
	 * text for messaging apps. If starting the intent throws, it is sent again with the image
	 * alone.
	 */
	void shareViaMMS(Uri uri){
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra("sms_body", "Try this game. It's awesome. https://play.google.com/store/apps/details?id="+getPackageName());
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.setType("image/png");
			startActivity(sendIntent);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.toString());
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.setType("image/png");
			startActivity(sendIntent);
		}
	  
	}
	
	/**
	 * Left empty so the back key does nothing; the player leaves only through the continue button
	 * or its dialog.
	 */
	@Override
	public void onBackPressed() {
	}
}
