/*
 * Grid adapter of layout buttons: positions 0 to 4 get the lay1 to lay5 images, and tapping a
 * button asks the keyboard service to switch to the panel with that position. The item strings
 * only set the count, and their text is never shown.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter
{
    Context context;
    ArrayList items;
    private LayoutInflater inflater = null;

    public SuggestionAdapter(Context ctx, ArrayList list)
    {
        context = ctx;
        items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position)
    {
        return (String) items.get(position);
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
        KeyLayoutViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.cutom_grid_item_green, null);

            viewHolder = new KeyLayoutViewHolder();
            viewHolder.button = (Button) convertView.findViewById(R.id.GridItemButton);
            convertView.setTag(viewHolder);
        }

        viewHolder = (KeyLayoutViewHolder) convertView.getTag();

        // Position n gets lay(n+1); for example, position 2 shows lay3. Positions above 4 get no
        // background here, so a recycled button keeps the image it had before.
        if(position == 0)
            viewHolder.button.setBackgroundResource(R.drawable.lay1);
        else if(position == 1)
            viewHolder.button.setBackgroundResource(R.drawable.lay2);
        else if(position == 2)
            viewHolder.button.setBackgroundResource(R.drawable.lay3);
        else if(position == 3)
            viewHolder.button.setBackgroundResource(R.drawable.lay4);
        else if(position == 4)
            viewHolder.button.setBackgroundResource(R.drawable.lay5);

        // The listener is replaced on every bind, so a recycled button reports its new position.
        viewHolder.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((SimpleGreenIME) SimpleGreenIME.serviceInstance).switchPanel(position);
            }
        });

        return convertView;
    }

    /**
     * The holder keeps the button so recycled rows skip findViewById.
     */
    static class KeyLayoutViewHolder
    {
        protected Button button;
    }
}
