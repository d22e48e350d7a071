package app.wallpaper;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One Runnable whose mode picks a step. Modes 1 to 3 set the wallpaper and must run off the UI
 * thread. The default saves the image to the gallery. Each of these then posts mode 0, 4, 5 or 6
 * back to the UI thread to dismiss the progress dialog and show a toast, or 8 (save) or 9 (set)
 * when it failed.
 */
public final class WallpaperTask implements Runnable {

    public final int mode;
    public final WallpaperView view;

    public WallpaperTask(final WallpaperView wallpaperView, int n2) {
        this.mode = n2;
        this.view = wallpaperView;
    }

    @Override
    public final void run() {
        final WallpaperView o = this.view;
        switch (this.mode) {
            default:
                // The cast throws unless the image view currently holds a BitmapDrawable.
                final Bitmap bitmap = ((BitmapDrawable) o.wallpaperImage.getDrawable()).getBitmap();
                boolean written = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("mime_type", "image/png");
                    contentValues.put("date_added", System.currentTimeMillis() / 1000L);
                    contentValues.put("datetaken", System.currentTimeMillis());
                    // From API 29 the image goes through MediaStore under DCIM/<app string>, the
                    // same folder the older branch writes to directly.
                    contentValues.put("relative_path", "DCIM/" + o.getString(R.string.app_name));
                    // The pending flag keeps the entry hidden from other apps until the bytes are
                    // written.
                    contentValues.put("is_pending", true);
                    final Uri insert = o.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insert != null) {
                        try {
                            final OutputStream openOutputStream = o.getContentResolver().openOutputStream(insert);
                            if (openOutputStream != null) {
                                try {
                                    final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                                    openOutputStream.close();
                                    written = compressed;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (FileNotFoundException ex2) {
                            ex2.printStackTrace();
                        }
                        // Only a fully written entry becomes visible; a failed one is removed.
                        if (written) {
                            contentValues.put("is_pending", false);
                            o.getContentResolver().update(insert, contentValues, null, null);
                        } else {
                            o.getContentResolver().delete(insert, null, null);
                        }
                    }
                } else {
                    // Below API 29 the file is written straight to shared storage, which needs the
                    // storage write permission.
                    final File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + o.getString(R.string.app_name));
                    if (!file.exists()) {
                        if (file.mkdirs()) {
                            Log.d("Success", "Directory created successfully");
                        } else {
                            Log.e("Error", "Failed to create directory");
                        }
                    }
                    // The file is named by the current time in milliseconds.
                    final File file2 = new File(file, System.currentTimeMillis() + ".png");
                    try {
                        final FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                            written = compressed;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (written) {
                            final ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("_data", file2.getAbsolutePath());
                            // The legacy _data column registers the path, and the scan below
                            // indexes the same file.
                            o.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues2);
                        } else {
                            file2.delete();
                        }
                    } catch (FileNotFoundException ex3) {
                        ex3.printStackTrace();
                    }
                    // Only a written file is scanned.
                    if (written) {
                        MediaScannerConnection.scanFile(o, new String[]{file2.toString()}, null, new MediaScanCompletion());
                    }
                }
                // Toasts and dialogs must be touched on the UI thread, so the result is posted
                // there as mode 0, or 8 when the image was not written.
                o.runOnUiThread(new WallpaperTask(o, written ? 0 : 8));
                return;
            case 9:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                return;
            case 8:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Wallpaper could not be saved", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Lock screen wallpaper set successfully!", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Wallpaper set successfully!", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Wallpaper set successfully on both screens!", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                try {
                    final WallpaperManager instance = WallpaperManager.getInstance(o);
                    // Both calls reuse the same bitmap.
                    instance.setBitmap(o.wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    instance.setBitmap(o.wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException ex4) {
                    ex4.printStackTrace();
                    o.runOnUiThread(new WallpaperTask(o, 9));
                    return;
                }
                o.runOnUiThread(new WallpaperTask(o, 4));
                return;
            case 2:
                try {
                    WallpaperManager.getInstance(o).setBitmap(o.wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException ex5) {
                    ex5.printStackTrace();
                    o.runOnUiThread(new WallpaperTask(o, 9));
                    return;
                }
                o.runOnUiThread(new WallpaperTask(o, 6));
                return;
            case 1:
                try {
                    WallpaperManager.getInstance(o).setBitmap(o.wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } catch (IOException ex6) {
                    ex6.printStackTrace();
                    o.runOnUiThread(new WallpaperTask(o, 9));
                    return;
                }
                o.runOnUiThread(new WallpaperTask(o, 5));
                return;
            case 0:
                o.progressDialog.dismiss();
                Toast.makeText(o, "Wallpaper saved successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
