/*
 * Shows the bundled wallpapers from AssetCatalog.wallpapers in a grid. Tapping one starts
 * WallpaperSetTask: it turns the image into Base64 PNG text on a background thread, saves it under
 * two preference keys, then opens LockStylePreviewActivity. A progress dialog covers the work.
 * When the isAdVisible resource is true a banner view is added at the bottom, but it loads an ad
 * only when AssetCatalog.isExpired() is true.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.adapter.WallpaperAdapter;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;

public class SelectAppWallpaperActivity extends AppCompatActivity {
	public GridView wallpaperGrid;
	public ImageView backImage;
	/**
	 * Starting position for a task; the constructor always replaces it with the tapped position.
	 */
	public static final int defaultPosition = 0;
	/**
	 * Grid cell size in pixels, set in onCreate before the adapter is built.
	 */
	public int columnWidth, imageHeight;
	public ProgressDialog progressDialog;
	public AdView adView;
	public LinearLayout bottomLayout;
	
	public SelectAppWallpaperActivity() {
	}

	@Override
	public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_app_wallpaper);

		// Any exception while adding the banner is printed and the screen carries on without it.
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			try {
				bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);

				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
				bottomLayout.addView(adView);

				// When isExpired() is false the AdView is still added to the layout but never
				// asked to load.
				if (AssetCatalog.isExpired()) {
					loadAd();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		// Not cancelable, so the dialog stays until onPostExecute dismisses it.
		progressDialog.setCancelable(false);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// With a 1080 px wide screen, columnWidth = 1080 / 3 - 10 = 350 and imageHeight =
		// (int)(350 * 17.3 / 10) = 605.
		columnWidth = (metrics.widthPixels / 3) - 10;
		imageHeight = (int) (columnWidth * 17.3 / 10);

		wallpaperGrid = (GridView) findViewById(R.id.gvBackground);
		backImage = (ImageView) findViewById(R.id.imgBack);
		WallpaperAdapter adapter = new WallpaperAdapter(getApplicationContext(), AssetCatalog.wallpapers,columnWidth, imageHeight);
		wallpaperGrid.setAdapter(adapter);
		wallpaperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							// Each tap starts a new task; since API 11, AsyncTask.execute runs
							// tasks one after another on a single background thread, so quick
							// repeated taps are saved in order.
							new WallpaperSetTask(position).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {
		
		public int position = defaultPosition;

		public WallpaperSetTask(int position) {
			this.position = position;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The isShowing check keeps a queued second task from showing the shared dialog again.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public Void doInBackground(Void... params) {
			// Decodes the full-size resource off the UI thread; the quality value 100 has no
			// effect for lossless PNG.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),AssetCatalog.wallpapers[position]);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			String encodedImage = Base64.encodeToString(baos.toByteArray(),
					Base64.DEFAULT);
			Context context = getApplicationContext();
			// The same encoded text is stored under both keys, so the app wallpaper and the "all"
			// wallpaper end up as the same image.
			PrefUtils.putString(context, "set_bit_wallpaper_app",encodedImage);
			PrefUtils.putString(context, "set_bit_wallpaper_all",encodedImage);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			Context context = getApplicationContext();

			Toast.makeText(context, "Wallpaper set successfully!",Toast.LENGTH_SHORT).show();
			Intent previewIntent = new Intent(SelectAppWallpaperActivity.this,LockStylePreviewActivity.class);
			// Reads preference "style_posotion" with a default of 0; the spelling must match the
			// key used when that value is written, or the preview always gets 0.
			previewIntent.putExtra(
					"position",
					PrefUtils.getInt(context,
							"style_posotion", 0));
			startActivity(previewIntent);
			// Applies the slide-left animation to the transition into the preview.
			SelectAppWallpaperActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);

			// The dialog is dismissed only after the preview has been started.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}
	
	/**
	 * Builds an anchored adaptive banner at the screen width in dp, for example 1080 px / 2.625
	 * density = 411 dp; the size is set before loadAd because the request needs it.
	 */
	public final void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

}
