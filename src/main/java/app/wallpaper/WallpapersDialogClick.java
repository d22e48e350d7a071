/*
 * Dialog button listener for the Wallpapers activity: mode 0 finishes the activity, and any other
 * mode calls its onFinishDeclined() instead. The pressed button's index is not consulted, so
 * different buttons need different modes.
 */
package app.wallpaper;

import android.content.DialogInterface;

import com.OfflineHorror.Wallpapers.wallpapers.Wallpapers;

public final class WallpapersDialogClick implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final Wallpapers activity;

    public WallpapersDialogClick(final Wallpapers wallpapers, int mode) {
        this.mode = mode;
        this.activity = wallpapers;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            default:
                activity.onFinishDeclined();
                return;
            case 0:
                activity.finish();
        }
    }
}
