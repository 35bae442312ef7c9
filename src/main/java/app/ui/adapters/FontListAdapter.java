/*
 * List adapter that shows one sample row per font and draws the box of the row whose position
 * equals KeyboardSettings.currentFontStyle with the pressed background. Rows are recycled through
 * a view holder. The typeface is chosen by position, so list positions must line up with
 * KeyboardSettings.fontPaths.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualera.neon.leds.R;

import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;

public class FontListAdapter extends BaseAdapter
{
    Context context;
    ArrayList fonts;
    int size;
    Typeface typeface;
    private LayoutInflater inflater = null;

    public FontListAdapter(Context ctx, ArrayList list)
    {
        context = ctx;
        fonts = list;
        size = KeyboardSettings.dpToPixels(ctx, 50);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return fonts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FontViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.font_list_item, null);

            viewHolder = new FontViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.Text);
            viewHolder.box = (FrameLayout) convertView.findViewById(R.id.box);
            convertView.setTag(viewHolder);
        }

        viewHolder = (FontViewHolder) convertView.getTag();

        // Position 0 uses the system default font and never reads fontPaths[0]; every other
        // position loads the asset at fontPaths[position] again on each bind.
        if(position == 0)
            viewHolder.text.setTypeface(Typeface.DEFAULT);
        else
        {
            typeface = Typeface.createFromAsset(context.getAssets(), KeyboardSettings.fontPaths[position]);
            viewHolder.text.setTypeface(typeface);
        }
        // 16 is in scaled pixels, the unit setTextSize uses by default.
        viewHolder.text.setTextSize(16);

        // Both branches set a background, so a recycled row never keeps the highlight of its
        // previous position.
        viewHolder.box.setBackgroundResource((KeyboardSettings.currentFontStyle == position) ? R.drawable.custom_font_box_presed : R.drawable.custom_font_box);

        return convertView;
    }

    private class FontViewHolder
    {
        TextView text;
        FrameLayout box;
    }
}
