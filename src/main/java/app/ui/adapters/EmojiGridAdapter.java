/*
 * Grid adapter for one emoji page. Each cell shows either the string emojis[position] when
 * KeyboardSettings.emojiSupport is on, or the drawable whose resource name is items[position] when
 * it is off. Lifting a finger on a cell sends its position to the keyboard service, with mode
 * choosing the method: 0 commitSmiley, 1 commitFlower, 2 commitBell, 3 commitCar, 4 commitSign.
 * getCount uses items, so emojis needs at least as many entries when emoji text is shown.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.emoji.EmojiTextView;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;

public class EmojiGridAdapter extends BaseAdapter
{
    EmojiTextView emjiTV;
    Context context;
    ArrayList items;
    ImageView imageView;
    int mode;
    String[] emojis;
    private LayoutInflater inflater = null;

    public EmojiGridAdapter(Context ctx, ArrayList items, String[] emojis, int mode)
    {
        context = ctx;
        this.items = items;
        this.mode = mode;
        this.emojis = emojis;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position)
    {
        return (String) items.get(position);
    }

    /**
     * Looks up a drawable by name in this app's package; resourceType is not used. getIdentifier
     * returns 0 when no drawable has that name, and setBackgroundResource(0) then leaves the view
     * with no background.
     */
    public int getDrawableId(String name, Class<?> resourceType)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final EmojiViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new EmojiViewHolder();

            // Initializing grid view item
            convertView = inflater.inflate(R.layout.emoji_item, null);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (EmojiViewHolder) convertView.getTag();

        // These fields are overwritten on every bind, so they hold the views of the last cell
        // bound, not those of any fixed position. The holder keeps only the background layout, and
        // both views are looked up again each time.
        emjiTV = (EmojiTextView) convertView.findViewById(R.id.imageView1);
        imageView = (ImageView) convertView.findViewById(R.id.imageView2);
        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.lybg);
        viewHolder.background.setBackgroundColor(Color.TRANSPARENT);

        // Exactly one of the two views is visible, and it matches the content set just below.
        if(KeyboardSettings.emojiSupport)
        {
            emjiTV.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        else
        {
            emjiTV.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        if(KeyboardSettings.emojiSupport)
            emjiTV.setText(emojis[position]);
        else
            imageView.setBackgroundResource(getDrawableId((String)items.get(position),Drawable.class));

        convertView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // A commit happens on ACTION_UP only; a mode outside 0 to 4 commits nothing.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    if(mode == 0)
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).commitSmiley(position);
                    else if(mode == 1)
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).commitFlower(position);
                    else if(mode == 2)
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).commitBell(position);
                    else if(mode == 3)
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).commitCar(position);
                    else if(mode == 4)
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).commitSign(position);

                }

                else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                }

                // Returning true consumes every touch event on the cell, including DOWN and MOVE,
                // so the cell's own onTouchEvent never runs.
                return true;
            }
        });

        return convertView;
    }

    class EmojiViewHolder
    {
        RelativeLayout background;
    }
}
