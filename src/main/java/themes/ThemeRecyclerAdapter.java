/*
 * RecyclerView version of the theme grid adapter. onCreateViewHolder inflates
 * raw_item_themes_inner into a ThemeItemViewHolder, which sizes its container and reports clicks
 * to an OnThemeClickListener. onBindViewHolder hands each position to bindTheme, which sets the
 * check mark by comparing the item path with selectedPath and loads the thumbnail with Glide.
 * Clicks carry only a position, so the listener has to look the item up itself.
 */
package themes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualera.neon.leds.R;

import imaging.ImageCache;
import app.keyboard.config.KeyboardSettings;

import java.io.File;
import java.util.ArrayList;

public class ThemeRecyclerAdapter extends RecyclerView.Adapter {
    private static LayoutInflater inflater = null;
    private final Context context;
    public ImageCache imageCache;
    /**
     * One instance is shared by every holder's container, so a change to it affects all items.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    OnThemeClickListener listener;
    String selectedPath;
    private final ArrayList themes;

    public interface OnThemeClickListener {
        /**
         * position comes from getAdapterPosition and can be RecyclerView.NO_POSITION (-1) when the
         * item was removed or a layout is pending.
         */
        void onThemeClick(int position);
    }

    public ThemeRecyclerAdapter(Context context, ArrayList themes, String selectedPath, OnThemeClickListener listener) {
        this.selectedPath = selectedPath;
        this.listener = listener;
        this.context = context;
        this.themes = themes;
        this.imageCache = new ImageCache(context.getApplicationContext());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new BitmapFactory.Options().inJustDecodeBounds = true;
        this.itemLayoutParams = new LinearLayout.LayoutParams(KeyboardSettings.dpToPixels(context.getApplicationContext(), 170), KeyboardSettings.dpToPixels(context.getApplicationContext(), 116));
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders come from onCreateViewHolder, so the cast to ThemeItemViewHolder holds.
        bindTheme((ThemeItemViewHolder) viewHolder, i);
    }

    /**
     * Trims non-asset paths and a copy of selectedPath only for the comparison, then restores the
     * item path after choosing the thumbnail.
     */
    public void bindTheme(ThemeItemViewHolder themeViewHolder, int i) {
        AlbumItem albumItem = (AlbumItem) this.themes.get(i);
        String path = albumItem.path;
        // A copy is stripped, so the asset items bound later still compare with the whole path.
        String selected = this.selectedPath;
        if (!path.contains("file:///android_asset/albums")) {
            // Worked: '/p/sky/sky.jpg' becomes '/p/sky' for the comparison with selectedPath.
            albumItem.path = albumItem.path.substring(0, albumItem.path.lastIndexOf("/"));
            selected = selected.replace("file:///android_asset/albums", "");
        }
        // Both branches set visibility because a recycled holder keeps the state of its previous
        // item.
        if (albumItem.path.equals(selected)) {
            themeViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            themeViewHolder.checkBox.setVisibility(View.GONE);
        }
        String name;
        if (!albumItem.isAsset) {
            // '/p/sky/sky.jpg' gives the name 'sky'; a path without a '.' after its last '/' makes
            // substring throw.
            name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            Glide.with(this.context).load(new File(path)).into(themeViewHolder.thumbnail);
        } else {
            // One more leading character is dropped for assets: '.../albums/0beauty_girl.jpg'
            // gives 'beauty_girl'.
            name = path.substring(path.lastIndexOf("/") + 2, path.lastIndexOf("."));
            Glide.with(this.context).load(path).into(themeViewHolder.thumbnail);
        }
        // Without this restore, each rebind of a storage item would cut another folder off its
        // path.
        albumItem.path = path;
        // Word capitalising: 'blue sky' becomes 'Blue Sky '; an empty word or name throws
        // StringIndexOutOfBoundsException.
        if (name.contains(" ")) {
            String capitalised = "";
            for (String word : name.split(" ")) {
                capitalised = capitalised + word.substring(0, 1).toUpperCase() + word.substring(1) + " ";
            }
        } else {
            String capitalised = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    public class ThemeItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
        ImageView checkBox;

        public ThemeItemViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.themeIts);
            this.container.setLayoutParams(itemLayoutParams);
            this.thumbnail = (ImageView) view.findViewById(R.id.btnAlbum);
            this.checkBox = (ImageView) view.findViewById(R.id.checkbox);
            // Set once when the holder is created, so rebinding it to another position needs no
            // new listener.
            view.setOnClickListener(view1 -> onItemViewClick(view1));
        }

        private void onItemViewClick(View view) {
            // Reports the adapter position at the time of the click, not the position it
            // was bound at.
            listener.onThemeClick(getAdapterPosition());
        }
    }

    @Override
    public ThemeItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; the holder then replaces the container's params.
        return new ThemeItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raw_item_themes_inner,
                        viewGroup, false));
    }
}
