/*
 * Feeds a grid with one centre-cropped ImageView per drawable resource id in images, each sized
 * columnWidth by imageHeight; the item is the resource id and the item id is its position.
 */
package app.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The wallpaper grid's cells: one image each, all of the given size.
 */
public class WallpaperAdapter extends BaseAdapter {

    public Context context;
    public Integer[] images;
    public int columnWidth, imageHeight;

    public WallpaperAdapter(Context context, Integer[] images, int columnWidth, int imageHeight) {
        this.context = context;
        this.images = images;
        this.columnWidth = columnWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is an ImageView, and the size is set on every call so
        // a recycled cell always gets the current columnWidth and imageHeight.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, imageHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
