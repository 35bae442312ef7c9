/*
 * Grid adapter that shows one cell per AlbumItem and puts a check mark on the cell whose path
 * matches selectedPath. getView reuses a recycled row when given one, with its views kept in a
 * ThemeViewHolder stored as the view tag; otherwise it inflates raw_item_themes and sizes the
 * container. The thumbnail is loaded with Glide, from a File for storage items and from the asset
 * path string for asset items.
 */
package themes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qualera.neon.leds.R;

import imaging.ImageCache;
import app.keyboard.config.KeyboardSettings;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
    /**
     * Static, so every adapter shares one inflater, which each new constructor call replaces.
     */
    private static LayoutInflater inflater = null;
    private final Context context;
    public ImageCache imageCache;
    LinearLayout.LayoutParams itemLayoutParams;
    String selectedPath;
    private final ArrayList themes;

    public ThemeAdapter(Context context, ArrayList themes, String selectedPath) {
        this.selectedPath = selectedPath;
        this.context = context;
        this.themes = themes;
        this.imageCache = new ImageCache(context.getApplicationContext());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new BitmapFactory.Options().inJustDecodeBounds = true;
        // One LayoutParams object, 170 by 116 passed through dpToPixels, is shared by every new
        // row's container.
        this.itemLayoutParams = new LinearLayout.LayoutParams(KeyboardSettings.dpToPixels(context.getApplicationContext(), 170), KeyboardSettings.dpToPixels(context.getApplicationContext(), 116));
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    /**
     * Returns the position boxed, not the AlbumItem; the item itself is read from themes by
     * position.
     */
    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThemeViewHolder themeViewHolder;
        // Every element of themes must be an AlbumItem, or this cast throws ClassCastException.
        AlbumItem albumItem = (AlbumItem) this.themes.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.raw_item_themes, null);
            themeViewHolder = new ThemeViewHolder();
            themeViewHolder.container = (RelativeLayout) view.findViewById(R.id.themeIts);
            themeViewHolder.container.setLayoutParams(this.itemLayoutParams);
            themeViewHolder.thumbnail = (ImageView) view.findViewById(R.id.btnAlbum);
            themeViewHolder.checkBox = (ImageView) view.findViewById(R.id.checkbox);
            view.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) view.getTag();
        }
        String path = albumItem.path;
        // For non-asset paths the item path is cut to its parent folder, and the asset prefix is
        // removed from a copy of selectedPath so the two can be compared; the field stays whole
        // for the asset items bound later.
        String selected = this.selectedPath;
        if (!path.contains("file:///android_asset/albums")) {
            // Worked: '/p/sky/sky.jpg' becomes '/p/sky' for the comparison; a path with no '/'
            // makes substring(0, -1) throw.
            albumItem.path = albumItem.path.substring(0, albumItem.path.lastIndexOf("/"));
            selected = selected.replace("file:///android_asset/albums", "");
        }
        // Visibility is set in both branches because a recycled row keeps the check mark state of
        // the item it showed before.
        if (albumItem.path.equals(selected)) {
            themeViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            themeViewHolder.checkBox.setVisibility(View.GONE);
        }
        String name;
        if (!albumItem.isAsset) {
            // For '/p/sky/sky.jpg' the name is 'sky'; the path needs a '.' after its last '/'.
            name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            Glide.with(this.context).load(new File(path)).into(themeViewHolder.thumbnail);
        } else {
            // Asset names drop one more leading character, so '.../albums/0beauty_girl.jpg' gives
            // 'beauty_girl'.
            name = path.substring(path.lastIndexOf("/") + 2, path.lastIndexOf("."));
            Glide.with(this.context).load(path).into(themeViewHolder.thumbnail);
        }
        // Putting the full path back keeps repeated binds of the same item from trimming another
        // folder off each time.
        albumItem.path = path;
        // Each word gets its first letter upper-cased, e.g. 'blue sky' to 'Blue Sky '; an empty
        // word or name throws StringIndexOutOfBoundsException.
        if (name.contains(" ")) {
            String capitalised = "";
            for (String word : name.split(" ")) {
                capitalised = capitalised + word.substring(0, 1).toUpperCase() + word.substring(1) + " ";
            }
        } else {
            String capitalised = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        return view;
    }

    public static class ThemeViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
        ImageView checkBox;
    }
}
