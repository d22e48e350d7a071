/*
 * Lists the files in the assets folder wallpapers, prefixes each with that folder so it opens as a
 * full asset path, and gives them to WallpaperDetailsHost for the grid. Back either leaves at once
 * or, while backCallbackHolder.enabled is true, shows an exit dialog whose buttons go to
 * WallpapersDialogClick. exitDialog keeps the latest such dialog so that onFinishDeclined can
 * dismiss it.
 */
package com.OfflineHorror.Wallpapers.wallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.GridView;

import app.wallpaper.BackCallbackHolder;
import app.wallpaper.R;
import app.wallpaper.WallpaperDetailsHost;
import app.wallpaper.WallpapersDialogClick;

import java.io.IOException;

/**
 * Launcher screen: a grid of the wallpapers bundled under assets/wallpapers. Back asks before
 * leaving while backCallbackHolder is enabled.
 */
public final class Wallpapers extends Activity {

    public BackCallbackHolder backCallbackHolder;
    public AlertDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers);
        String[] paths;
        try {
            paths = getAssets().list("wallpapers");
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder gives an empty grid instead of a failed onCreate.
            paths = new String[0];
        }
        for (int i = 0; i < paths.length; i++) {
            // AssetManager.list returns bare names, so a.jpg becomes wallpapers/a.jpg here.
            paths[i] = "wallpapers/" + paths[i];
        }
        ((GridView) findViewById(R.id.grid)).setAdapter(new WallpaperDetailsHost(this, paths));
        backCallbackHolder = new BackCallbackHolder(this);
    }

    @Override
    public void onBackPressed() {
        if (!backCallbackHolder.enabled) {
            super.onBackPressed();
            return;
        }
        exitDialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new WallpapersDialogClick(this, 0))
                .setNegativeButton("No", new WallpapersDialogClick(this, 1))
                .show();
    }

    public void onFinishDeclined() {
        exitDialog.dismiss();
    }
}
