/*
 * Grid adapter that turns an array of ARGB color ints into centered rounded-rectangle swatches,
 * one per entry. getItem returns the boxed int that getView feeds to the drawable's fill, so grid
 * positions and array indexes match one to one.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualera.neon.leds.R;

public class ColorGridAdapter extends BaseAdapter
{
    Context context;
    int[] colors;
    int size;

    public ColorGridAdapter(Context ctx, int[] colors)
    {
        context = ctx;
        this.colors = colors;
        // Swatch edge in pixels; getDimension returns a float already scaled for the screen, and
        // the cast truncates it toward zero.
        size = (int) ctx.getResources().getDimension(R.dimen.color_size);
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
        // A fresh cell is built on every call; convertView is not reused.
        RelativeLayout item = new RelativeLayout(context);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        item.setPadding(10, 10, 10, 10);

        ImageView iv = new ImageView(context);
        // mutate() gives each cell its own fill instead of the one shared by every roundrect.
        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.roundrect).mutate();
        shape.setColor((Integer)getItem(position));
        iv.setBackground(shape);

        // A square of size by size pixels, centered inside the padded cell.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(params);

        item.addView(iv);
        return item;
    }
}
