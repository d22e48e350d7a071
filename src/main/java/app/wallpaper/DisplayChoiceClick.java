/*
 * Handles a pick in the Home, Lock or Both Screens list built by WallpaperMenuClick. Each choice
 * shows a ready interstitial with an AdCallback of kind 1, 2 or 3, then shows the view's
 * progressDialog and starts a WallpaperTask of the same mode on a new thread. That task sets the
 * wallpaper and later dismisses the dialog from the UI thread. The ad and the wallpaper work run
 * side by side, and a missing ad is only logged.
 */
package app.wallpaper;

import android.content.DialogInterface;
import android.util.Log;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

import interstitial.InterstitialHandle;

public final class DisplayChoiceClick implements android.content.DialogInterface.OnClickListener {

    public final WallpaperView view;
    public final CharSequence[] options;

    public DisplayChoiceClick(final WallpaperView view, CharSequence[] options) {
        this.view = view;
        this.options = options;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The match is on the option text, so these strings must equal the entries in
        // WallpaperMenuClick's array; an unmatched item does nothing.
        if (options[which].equals("Home Screen")) {
            final InterstitialHandle interstitialAd = view.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(view);
                view.interstitialAd.setCallback(new AdCallback(view, 1));
            } else {
                Log.d("TAG", "the interstitial ad wasn't ready at");
            }
            view.progressDialog.show();
            // setBitmap blocks, so it runs on its own thread instead of the UI thread.
            new Thread(new WallpaperTask(view, 1)).start();
        } else if (options[which].equals("Lock Screen")) {
            final InterstitialHandle interstitialAd = view.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(view);
                view.interstitialAd.setCallback(new AdCallback(view, 2));
            } else {
                Log.d("TAG", "the interstitial ad wasn't ready at");
            }
            view.progressDialog.show();
            new Thread(new WallpaperTask(view, 2)).start();
        } else if (options[which].equals("Both Screens")) {
            final InterstitialHandle interstitialAd = view.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(view);
                view.interstitialAd.setCallback(new AdCallback(view, 3));
            } else {
                Log.d("TAG", "the interstitial ad wasn't ready at");
            }
            view.progressDialog.show();
            new Thread(new WallpaperTask(view, 3)).start();
        }
    }
}
