/*
 * One click listener for the wallpaper screen's buttons, with the mode choosing the action. Mode 0
 * toggles the contentLayout overlay. Mode 1 calls showInterstitialAd on Android 12 or later, or
 * when WRITE_EXTERNAL_STORAGE is already held, and otherwise requests that permission with code
 * 100. Mode 2 shares wallpaperBitmap as a JPEG: through AdCallback kind 0 after a ready
 * interstitial is dismissed, or at once when none is loaded. Any other mode opens the Home, Lock
 * or Both chooser handled by DisplayChoiceClick.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

import interstitial.InterstitialHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public final class WallpaperMenuClick implements android.view.View.OnClickListener {

    public final int mode;
    public final WallpaperView view;

    public WallpaperMenuClick(final WallpaperView wallpaperView, int mode) {
        this.mode = mode;
        this.view = wallpaperView;
    }

    @Override
    public final void onClick(final View view) {
        final WallpaperView wallpaperView = this.view;
        switch (this.mode) {
            default:
                // These strings are also the keys DisplayChoiceClick compares against, so renaming
                // one here silently turns that choice into a no-op.
                final CharSequence[] options = {"Home Screen", "Lock Screen", "Both Screens"};
                final AlertDialog.Builder builder = new AlertDialog.Builder(wallpaperView);
                builder.setTitle("Choose Wallpaper Display");
                builder.setItems(options, new DisplayChoiceClick(wallpaperView, options));
                builder.show();
                return;
            case 2:
                final InterstitialHandle interstitialAd = wallpaperView.interstitialAd;
                // With an ad ready, the share waits for AdCallback kind 0, which runs the same
                // steps as below after the ad is dismissed; without an ad it happens at once.
                if (interstitialAd != null) {
                    interstitialAd.show(wallpaperView);
                    wallpaperView.interstitialAd.setCallback(new AdCallback(wallpaperView, 0));
                } else {
                    Log.d("TAG", "the interstitial ad wasn't ready at");
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    wallpaperView.wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    final File file = new File(wallpaperView.getExternalFilesDir(null), "image_file.jpg");
                    // Both File objects name image_file.jpg in the app's external files directory,
                    // so each share overwrites the previous image and the URI from file refers to
                    // what file2 received.
                    final File file2 = new File(wallpaperView.getExternalFilesDir(null), "image_file.jpg");
                    try {
                        // Reuse the file left by an earlier share so the current image replaces it
                        if (file2.exists() || file2.createNewFile()) {
                            try (final FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                            }
                        } else {
                            Log.e("FileCreationError", "Failed to create a new file.");
                            // Returning here skips the chooser, so a failed file write shows the
                            // user nothing beyond the log.
                            return;
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(wallpaperView, file));
                    // The chosen app may read the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperView.startActivity(Intent.createChooser(intent, "Share Image"));
                }
                return;
            case 1:
                // On Android 12 (S) and later no storage permission is checked; below that,
                // WRITE_EXTERNAL_STORAGE must be held before showInterstitialAd is called.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    if (wallpaperView.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                        final HashSet<Integer> skipped = new HashSet<>();
                        // Rejects empty entries with IllegalArgumentException and, before Android
                        // 13, marks POST_NOTIFICATIONS to be skipped; with only the storage entry
                        // here, nothing is marked.
                        for (int index = 0; index < permissions.length; index++) {
                            if (TextUtils.isEmpty(permissions[index])) {
                                throw new IllegalArgumentException("Permission request for permissions "
                                        + Arrays.toString(permissions) + " must not contain null or empty values");
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                    && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                                skipped.add(index);
                            }
                        }
                        // Worked example: one permission with none marked gives skippedCount 0, so
                        // filtered is the original array and the copy loop is skipped. Had every
                        // entry been marked, the method would return without making a request.
                        final int skippedCount = skipped.size();
                        final String[] filtered = skippedCount > 0 ? new String[permissions.length - skippedCount] : permissions;
                        if (skippedCount > 0) {
                            if (skippedCount == permissions.length) {
                                return;
                            }
                            int next = 0;
                            for (int index = 0; index < permissions.length; index++) {
                                if (!skipped.contains(index)) {
                                    filtered[next] = permissions[index];
                                    next++;
                                }
                            }
                        }
                        // Request code 100 identifies this request when the activity receives the
                        // permission result; no ad is shown on this path.
                        wallpaperView.requestPermissions(permissions, 100);
                    } else {
                        wallpaperView.showInterstitialAd();
                    }
                } else {
                    wallpaperView.showInterstitialAd();
                }
                return;
            // Mode 0 treats any state other than VISIBLE, including GONE, as hidden and switches
            // it to VISIBLE.
            case 0:
                // INVISIBLE, not GONE, so the hidden overlay keeps its layout space.
                if (wallpaperView.contentLayout.getVisibility() == View.VISIBLE) {
                    wallpaperView.contentLayout.setVisibility(View.INVISIBLE);
                } else {
                    wallpaperView.contentLayout.setVisibility(View.VISIBLE);
                }
        }
    }
}
