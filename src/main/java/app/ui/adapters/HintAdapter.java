/*
 * Supplies one text cell per string in a list for a hint or suggestion strip. Cells are inflated
 * once with the keyboard's current text colour and size and kept with their text view in a holder.
 * When the list reuses a cell, only its layout, padding, text and transparent background are set
 * again.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.emoji.EmojiTextView;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter {
    Context context;
    ArrayList items;

    int columnWidth;

    int itemWidth;
    private LayoutInflater inflater;

    /**
     * Stored as the view tag so that a reused cell skips the view lookup.
     */
    static class HintHolder
    {
        protected EmojiTextView hintView;

    }

    public HintAdapter(Context c,ArrayList items,int width,int screen_width)

    {
        this.context = c;
        this.items = items;
        this.itemWidth = width;
        // A third of the screen width given, so 1080 becomes 360.
        this.columnWidth = screen_width / 3;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public String getItem(int i)
    {
        return (String) items.get(i);
    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int i) {
        return i;
    }


    public View getView(final int i, View view, ViewGroup viewGroup) {
        HintHolder holder;
        View v = view;
        if (v == null) {
            v = this.inflater.inflate(R.layout.hint_sugg_item, null);
            holder = new HintHolder();
            holder.hintView =  v.findViewById(R.id.hint_item) ;
            // Colour and size are read from KeyboardSettings only when a cell is first made, so a
            // reused cell keeps the values from when it was created.
            holder.hintView.setTextColor(KeyboardSettings.textColorCode);
            holder.hintView.setTextSize(KeyboardSettings.suggestionTextSize);
            v.setTag(holder);
        } else {
            holder = (HintHolder) v.getTag();
        }

        // Width wraps the text and height fills the row, with 18 pixels of side padding, applied
        // on every bind.
        holder.hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        holder.hintView.setPadding(18, 0, 18, 0);

        holder.hintView.setText((String) items.get(i));


        v.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }
}
