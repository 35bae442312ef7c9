/*
 * Grid adapter for a color picker: position 0 shows a picker image, and every later position shows
 * an oval swatch filled with colors[position]. Each call to getView builds a new cell, and the
 * swatch edge is computed once in the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualera.neon.leds.R;

import app.keyboard.config.KeyboardSettings;

public class ColorPickerAdapter extends BaseAdapter
{
    Context context;
    int[] colors;
    int size;

    public ColorPickerAdapter(Context ctx, int[] colors)
    {
        context = ctx;
        this.colors = colors;
        // Swatch edge from dpToPixels(ctx, 35), used for both width and height.
        size = KeyboardSettings.dpToPixels(ctx, 35);
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }

    @Override
    public Object getItem(int position)
    {
        return colors[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        RelativeLayout item = new RelativeLayout(context);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        item.setPadding(10, 10, 10, 10);

        ImageView iv = new ImageView(context);
        ImageButton btn = new ImageButton(context);
        btn.setBackgroundResource(R.drawable.select_font);

        // The first entry of colors is never drawn as a swatch; its slot shows the picker image
        // instead, so index 0 of the array still counts toward getCount.
        if(position == 0)
            iv.setBackgroundResource(R.drawable.img_colorpicker);
        else
        {
            GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.oval);
            // getItem boxes the int, and the cast unboxes it for setColor.
            shape.setColor((Integer) getItem(position));
            iv.setBackground(shape);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size, size);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(params1);

        item.addView(iv);
        return item;
    }
}
