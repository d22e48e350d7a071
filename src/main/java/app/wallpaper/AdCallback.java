/*
 * Handles fullscreen interstitial events, and the kind fixed at construction picks the branch.
 * Kinds 0 to 4 serve a WallpaperView: each event is logged under FadeMove, and a dismissal or a
 * failed show sets the view's interstitialAd to null so the click handlers' null checks see no ad.
 * After a dismissal, kind 0 shares the current wallpaperBitmap and kinds 1 to 4 ask for a fresh ad
 * through loadInterstitialAd. Kind 5 comes from the adapter constructor; its dismissed and shown
 * events go to a cp target after ThreadCheck.requireMainThread, and its other events do nothing.
 */
package app.wallpaper;

import adapi.FullscreenCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.content.FileProvider;

import checks.ThreadCheck;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.I9;
import com.google.android.gms.internal.ads.cp;

import mediation.InterstitialEvents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AdCallback extends FullscreenCallback {

    /**
     * Selects the branch in every callback. WallpaperMenuClick's share button passes 0, the Home,
     * Lock and Both choices in DisplayChoiceClick pass 1 to 3, and the adapter constructor sets 5.
     */
    public final int kind;
    /**
     * Holds a WallpaperView for kinds 0 to 4 and the InterstitialEvents object for kind 5; each
     * branch casts it to the type that its kind implies.
     */
    public final Object target;

    public AdCallback(AbstractAdViewAdapter abstractAdViewAdapter, InterstitialEvents events) {
        super();
        this.kind = 5;
        this.target = events;
    }

    /**
     * Callers pass 0 to 4. A value outside 0 to 4 would reach default branches that cast this
     * WallpaperView to cp.
     */
    public AdCallback(WallpaperView wallpaperView, int kind) {
        super();
        this.kind = kind;
        this.target = wallpaperView;
    }

    @Override
    public void onClicked() {
        // Clicks are only logged. No kind changes any state here, and kind 5 ignores them.
        switch (this.kind) {
            case 0:
                Log.d("FadeMove", "Ad was clicked.");
                return;
            case 1:
                Log.d("FadeMove", "Ad was clicked.");
                return;
            case 2:
                Log.d("FadeMove", "Ad was clicked.");
                return;
            case 3:
                Log.d("FadeMove", "Ad was clicked.");
                return;
            case 4:
                Log.d("FadeMove", "Ad was clicked.");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDismissed() {
        switch (this.kind) {
            case 0:
                // Kind 0 does not reload an ad, so later share taps in WallpaperMenuClick share at
                // once until something else stores a new ad.
                Log.d("FadeMove", "Ad dismissed fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                // The bitmap is encoded in memory at JPEG quality 100 first, so the file is opened
                // only once the bytes exist.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ((WallpaperView) this.target).wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // file and file2 name the same path, image_file.jpg in the app's external files
                // directory, so the URI built from file refers to what was written through file2.
                File file = new File(((WallpaperView) this.target).getExternalFilesDir(null), "image_file.jpg");
                File file2 = new File(((WallpaperView) this.target).getExternalFilesDir(null), "image_file.jpg");
                try {
                    // Reuse the file left by an earlier share so the current image replaces it
                    if (file2.exists() || file2.createNewFile()) {
                        // try-with-resources closes the stream even when write throws; the
                        // IOException then reaches the catch below and no chooser is shown.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        }
                    } else {
                        Log.e("FileCreationError", "Failed to create a new file.");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The content URI stands in for a raw path that other apps could not open;
                // FileProvider throws IllegalArgumentException for a path outside its configured
                // roots.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile((WallpaperView) this.target, file));
                // The read grant lets the app that the chooser launches open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((WallpaperView) this.target).startActivity(Intent.createChooser(intent, "Share Image"));
                return;
            case 1:
                // Kinds 1 to 4 drop the spent ad and at once request the next one, so a later
                // wallpaper choice can show it. InterstitialCallback stores that ad when it
                // arrives.
                Log.d("FadeMove", "Ad dismissed fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                ((WallpaperView) this.target).loadInterstitialAd();
                return;
            case 2:
                Log.d("FadeMove", "Ad dismissed fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                ((WallpaperView) this.target).loadInterstitialAd();
                return;
            case 3:
                Log.d("FadeMove", "Ad dismissed fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                ((WallpaperView) this.target).loadInterstitialAd();
                return;
            case 4:
                Log.d("FadeMove", "Ad dismissed fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                ((WallpaperView) this.target).loadInterstitialAd();
                return;
            default:
                // Kind 5 casts the target to cp and runs the main-thread check before calling
                // through its e field. A RemoteException from that call goes to I9.s instead of
                // leaving the callback.
                cp listener = (cp) this.target;
                ThreadCheck.requireMainThread("#008 Must be called on the main UI thread.");
                I9.k("Adapter called onAdClosed.");
                try {
                    listener.e.c();
                } catch (RemoteException e) {
                    I9.s("#007 Could not call remote method.", e);
                }
                return;
        }
    }

    @Override
    public void onShowFailed() {
        // A failed show only clears the ad: nothing reloads one and kind 0 does not share. For
        // kinds 1 to 3, DisplayChoiceClick has already started the wallpaper task, so only the ad
        // is lost.
        switch (this.kind) {
            case 0:
                Log.e("FadeMove", "Ad failed to show fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                return;
            case 1:
                Log.e("FadeMove", "Ad failed to show fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                return;
            case 2:
                Log.e("FadeMove", "Ad failed to show fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                return;
            case 3:
                Log.e("FadeMove", "Ad failed to show fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                return;
            case 4:
                Log.e("FadeMove", "Ad failed to show fullscreen content.");
                ((WallpaperView) this.target).interstitialAd = null;
                return;
            default:
                return;
        }
    }

    @Override
    public void onImpression() {
        // Impressions are logged for kinds 0 to 4 and ignored otherwise.
        switch (this.kind) {
            case 0:
                Log.d("FadeMove", "Ad recorded an impression.");
                return;
            case 1:
                Log.d("FadeMove", "Ad recorded an impression.");
                return;
            case 2:
                Log.d("FadeMove", "Ad recorded an impression.");
                return;
            case 3:
                Log.d("FadeMove", "Ad recorded an impression.");
                return;
            case 4:
                Log.d("FadeMove", "Ad recorded an impression.");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onShown() {
        switch (this.kind) {
            case 0:
                Log.d("FadeMove", "Ad showed fullscreen content.");
                return;
            case 1:
                Log.d("FadeMove", "Ad showed fullscreen content.");
                return;
            case 2:
                Log.d("FadeMove", "Ad showed fullscreen content.");
                return;
            case 3:
                Log.d("FadeMove", "Ad showed fullscreen content.");
                return;
            case 4:
                Log.d("FadeMove", "Ad showed fullscreen content.");
                return;
            default:
                // Follows the same path as the kind 5 branch of onDismissed, but calls e.o() and
                // logs a different message.
                cp listener = (cp) this.target;
                ThreadCheck.requireMainThread("#008 Must be called on the main UI thread.");
                I9.k("Adapter called onAdOpened.");
                try {
                    listener.e.o();
                } catch (RemoteException e) {
                    I9.s("#007 Could not call remote method.", e);
                }
                return;
        }
    }
}
