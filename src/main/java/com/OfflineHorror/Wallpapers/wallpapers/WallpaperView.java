/*
 * Shows one bundled wallpaper and hands its four clicks, on the image, Save, Share and Set
 * wallpaper, to WallpaperMenuClick with modes 0 to 3. An interstitial is requested in onCreate,
 * and the handle it loads ends up in interstitialAd through InterstitialCallback. Saving runs
 * through showInterstitialAd, which onRequestPermissionsResult calls once storage is granted under
 * request code 100; a refusal instead offers the app's settings page.
 */
package com.OfflineHorror.Wallpapers.wallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.wallpaper.AdCallback;
import app.wallpaper.InterstitialCallback;
import app.wallpaper.R;
import app.wallpaper.SettingsDialogClick;
import app.wallpaper.WallpaperMenuClick;
import app.wallpaper.WallpaperTask;

import interstitial.InterstitialHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the wallpaper whose asset path comes under the extra "img", with an overlay of Save,
 * Share and Set wallpaper buttons.
 */
public final class WallpaperView extends Activity {

    /**
     * Null until a load succeeds; the tests also expect it null after a failed load and right
     * after an ad is dismissed, until the reload answers.
     */
    public InterstitialHandle interstitialAd;
    /**
     * Stays null when the asset can't be read, and the image view is then left empty.
     */
    public Bitmap wallpaperBitmap;
    public ImageView wallpaperImage;
    public View contentLayout;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_view);
        wallpaperImage = findViewById(R.id.wallpaper_image);
        contentLayout = findViewById(R.id.content_layout);
        try (InputStream inputStream = getAssets().open(getIntent().getStringExtra("img"))) {
            wallpaperBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        wallpaperImage.setImageBitmap(wallpaperBitmap);
        wallpaperImage.setOnClickListener(new WallpaperMenuClick(this, 0));
        findViewById(R.id.save).setOnClickListener(new WallpaperMenuClick(this, 1));
        findViewById(R.id.share).setOnClickListener(new WallpaperMenuClick(this, 2));
        findViewById(R.id.set_wallpaper).setOnClickListener(new WallpaperMenuClick(this, 3));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        InterstitialHandle.load(this, getString(R.string.ad_unit_id), new InterstitialCallback(this));
    }

    /**
     * Shows the ad if one is loaded, then saves the image to the gallery on a new thread.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setCallback(new AdCallback(this, 4));
        } else {
            Log.d("TAG", "the interstitial ad wasn't ready at");
        }
        // Saving does not wait on the ad: the progress dialog and the save thread start whether or
        // not one was shown.
        progressDialog.show();
        // Any mode outside 0 to 6 is the task's save
        new Thread(new WallpaperTask(this, 7)).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 100) {
            return;
        }
        // An empty grantResults, as from a cancelled request, counts as a refusal and shows the
        // dialog too.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showInterstitialAd();
        } else {
            // Settings (mode 0) opens this app's details screen and Cancel (mode 1) ends in
            // onSettingsDeclined's toast, as the tests expect.
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("Allow storage in the app's settings to save wallpapers.")
                    .setPositiveButton("Settings", new SettingsDialogClick(this, 0))
                    .setNegativeButton("Cancel", new SettingsDialogClick(this, 1))
                    .show();
        }
    }

    public void onSettingsDeclined() {
        Toast.makeText(this, "The image was not saved", Toast.LENGTH_SHORT).show();
    }
}
