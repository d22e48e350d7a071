/*
 * Click listener that opens WallpaperView for one image. It starts the activity from its
 * WallpaperDetailsHost owner's context and puts the stored imagePath in the intent under the extra
 * key img. The intent names the target class, so no intent resolution is involved.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

public final class OpenImageClick implements android.view.View.OnClickListener {

    public final WallpaperDetailsHost owner;
    public final String imagePath;

    public OpenImageClick(WallpaperDetailsHost wallpaperDetailsHost, String imagePath) {
        this.owner = wallpaperDetailsHost;
        this.imagePath = imagePath;
    }

    @Override
    public final void onClick(final View view) {
        final Context context = this.owner.context;
        final Intent intent = new Intent(context, WallpaperView.class);
        intent.putExtra("img", this.imagePath);
        context.startActivity(intent);
    }
}
