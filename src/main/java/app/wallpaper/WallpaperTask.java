/*
 * Does the blocking wallpaper and gallery work, then reports the outcome on the UI thread. The
 * WallpaperManager modes use view.wallpaperBitmap; the gallery save uses the bitmap currently
 * drawn in view.wallpaperImage. DisplayChoiceClick shows view.progressDialog before starting a
 * worker mode, and every result mode dismisses it, so each worker path posts exactly one result
 * task. Mode 1 leads to 5, mode 2 to 6, mode 3 to 4, and a failed set to 9; a save leads to 0 or
 * 8.
 */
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

    public WallpaperTask(final WallpaperView wallpaperView, int mode) {
        this.mode = mode;
        this.view = wallpaperView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                // The cast assumes the ImageView holds a BitmapDrawable; any other drawable throws
                // ClassCastException before anything is written.
                final Bitmap bitmap = ((BitmapDrawable) view.wallpaperImage.getDrawable()).getBitmap();
                // Stays false unless compress reports success and the stream closes. It then picks
                // the result mode and decides whether the gallery entry is kept.
                boolean written = false;
                // From Android 10 (Q) the image goes in through MediaStore with a relative path;
                // older releases write a file under external storage directly and register it
                // afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("mime_type", "image/png");
                    // date_added is in seconds and datetaken in milliseconds, so only the first
                    // value is divided; for example, 5123 ms gives 5 s.
                    contentValues.put("date_added", System.currentTimeMillis() / 1000L);
                    contentValues.put("datetaken", System.currentTimeMillis());
                    contentValues.put("relative_path", "DCIM/" + view.getString(R.string.app_name));
                    // is_pending hides the row from other apps while its bytes are being written.
                    contentValues.put("is_pending", true);
                    final Uri uri = view.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // A null URI from insert skips the write entirely, so written stays false and
                    // mode 8 is posted.
                    if (uri != null) {
                        try {
                            final OutputStream outputStream = view.getContentResolver().openOutputStream(uri);
                            if (outputStream != null) {
                                try {
                                    final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    // written takes compress's result only after close() returns,
                                    // so an exception from either call keeps it false.
                                    outputStream.close();
                                    written = compressed;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Only a fully written entry becomes visible; a failed one is removed.
                        if (written) {
                            contentValues.put("is_pending", false);
                            view.getContentResolver().update(uri, contentValues, null, null);
                        } else {
                            view.getContentResolver().delete(uri, null, null);
                        }
                    }
                } else {
                    // Before Q a failed mkdirs is only logged; the FileOutputStream below then
                    // throws FileNotFoundException, and written stays false.
                    final File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/" + view.getString(R.string.app_name));
                    if (!folder.exists()) {
                        if (folder.mkdirs()) {
                            Log.d("Success", "Directory created successfully");
                        } else {
                            Log.e("Error", "Failed to create directory");
                        }
                    }
                    // Naming the file by the current millisecond time gives each save its own
                    // file, for example 1234.png at time 1234.
                    final File image = new File(folder, System.currentTimeMillis() + ".png");
                    try {
                        final FileOutputStream fileOutputStream = new FileOutputStream(image);
                        try {
                            final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                            written = compressed;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (written) {
                            final ContentValues dataValues = new ContentValues();
                            // The _data column registers the absolute path of a file already
                            // written, instead of streaming bytes as the Q branch does.
                            dataValues.put("_data", image.getAbsolutePath());
                            view.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataValues);
                        } else {
                            image.delete();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Only a written file is scanned.
                    if (written) {
                        // Asks the media scanner to index the new file; MediaScanCompletion
                        // receives the scan result.
                        MediaScannerConnection.scanFile(view, new String[]{image.toString()}, null, new MediaScanCompletion());
                    }
                }
                // Toasts and dialogs must be touched on the UI thread, so the result is posted
                // there as mode 0, or 8 when the image was not written.
                view.runOnUiThread(new WallpaperTask(view, written ? 0 : 8));
                return;
            // The result modes differ only in their toast text. Mode 9 covers a failure in any of
            // the three set modes, so the message does not say which target failed.
            case 9:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                return;
            case 8:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Wallpaper could not be saved", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Lock screen wallpaper set successfully!", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Wallpaper set successfully!", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Wallpaper set successfully on both screens!", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                try {
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(view);
                    // Both calls reuse the same bitmap.
                    wallpaperManager.setBitmap(view.wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    // If the home call succeeds and this lock call throws, the home wallpaper
                    // stays changed while mode 9 reports failure.
                    wallpaperManager.setBitmap(view.wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    // Only IOException is caught; the branch posts mode 9 and returns so that no
                    // success mode follows.
                    e.printStackTrace();
                    view.runOnUiThread(new WallpaperTask(view, 9));
                    return;
                }
                view.runOnUiThread(new WallpaperTask(view, 4));
                return;
            case 2:
                try {
                    // The null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK
                    // alone leaves the home wallpaper untouched.
                    WallpaperManager.getInstance(view).setBitmap(view.wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    e.printStackTrace();
                    view.runOnUiThread(new WallpaperTask(view, 9));
                    return;
                }
                view.runOnUiThread(new WallpaperTask(view, 6));
                return;
            case 1:
                try {
                    // FLAG_SYSTEM changes only the home screen wallpaper, which matches the
                    // message of result mode 5.
                    WallpaperManager.getInstance(view).setBitmap(view.wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } catch (IOException e) {
                    e.printStackTrace();
                    view.runOnUiThread(new WallpaperTask(view, 9));
                    return;
                }
                view.runOnUiThread(new WallpaperTask(view, 5));
                return;
            case 0:
                view.progressDialog.dismiss();
                Toast.makeText(view, "Wallpaper saved successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
