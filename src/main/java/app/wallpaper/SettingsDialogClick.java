/*
 * Dialog button listener tied to a WallpaperView. Mode 0 opens this app's page in system settings;
 * any other mode dismisses the dialog and calls view.onSettingsDeclined(). The mode alone decides
 * the action, whichever button was pressed.
 */
package app.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

public final class SettingsDialogClick implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final WallpaperView view;

    public SettingsDialogClick(final WallpaperView wallpaperView, int mode) {
        this.mode = mode;
        this.view = wallpaperView;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            default:
                dialogInterface.dismiss();
                view.onSettingsDeclined();
                return;
            case 0:
                // Opens this app's system settings page
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", view.getPackageName(), null));
                // The settings page starts in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uri.fromParts builds a package: URI, the form this settings action reads to pick
                // which app's page to show.
                view.startActivity(intent);
        }
    }
}
