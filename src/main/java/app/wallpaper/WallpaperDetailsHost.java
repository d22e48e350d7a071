/*
 * Feeds a grid with one cell per asset path, each an ImageView decoded from that asset and wired
 * with an OpenImageClick for the same path; getItem hands back the path itself.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid adapter of the wallpapers screen: one cell per asset path, showing that image and opening
 * it when tapped.
 */
public final class WallpaperDetailsHost extends BaseAdapter {

    public final Context context;
    public final String[] paths;

    public WallpaperDetailsHost(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views from this adapter are always ImageViews, so the cast holds; size and crop are set
        // only on a new cell, as a recycled one keeps them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // If the asset can't be opened the error is only printed, and a recycled cell goes on
        // showing its old image.
        try (InputStream inputStream = context.getAssets().open(paths[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new OpenImageClick(this, paths[position]));
        return imageView;
    }
}
