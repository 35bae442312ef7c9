/*
 * List adapter of font names, each row drawn in its own font, with the checkbox ticked on the row
 * whose position equals KeyboardSettings.currentFontStyle. Tapping a row saves that position as
 * CurrFontStyle, makes it the current style, refreshes the list so the tick moves and opens
 * KeyboardTestActivity. Positions index KeyboardSettings.fontPaths directly, so the names list and
 * that array must be in the same order.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.KeyboardTestActivity;

import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;

public class LanguageFontAdapter extends BaseAdapter
{
    Typeface typeface;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Context context;
    ArrayList items;
    private final LayoutInflater inflater;

    public LanguageFontAdapter(Context ctx, ArrayList data)
    {
        context = ctx;
        items = data;
        prefs = context.getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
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
        LanguageFontViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.font_item, null);

            viewHolder = new LanguageFontViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.textlang);
            viewHolder.row = (RelativeLayout) convertView.findViewById(R.id.rlLang);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.langselection);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.llm);
            convertView.setTag(viewHolder);
        }

        viewHolder = (LanguageFontViewHolder) convertView.getTag();

        // Change the font of the text
        if(position == 0)
            viewHolder.text.setTypeface(Typeface.DEFAULT);
        else
		{
			// Positions above 0 load fontPaths[position] from assets on every bind; position 0
			// uses the system font and never reads fontPaths[0].
			typeface = Typeface.createFromAsset(context.getAssets(), KeyboardSettings.fontPaths[position]);
			viewHolder.text.setTypeface(typeface);
		}

		viewHolder.text.setText((CharSequence) items.get(position));

        // Both branches set the state, so a recycled row drops the tick of its previous position.
        if(KeyboardSettings.currentFontStyle == position)
            viewHolder.checkBox.setChecked(true);
        else
            viewHolder.checkBox.setChecked(false);

        // The checkbox is only set from currentFontStyle here; the selection itself is made by
        // this listener on the container.
        viewHolder.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                KeyboardSettings.langChangeFlag = 0;
                editor.putInt("CurrFontStyle", position);
                // apply writes to disk in the background and commit blocks until written;
                // useStringSetTemplates picks which one is used.
                if (KeyboardSettings.useStringSetTemplates)
                    editor.apply();
                else
                    editor.commit();

                KeyboardSettings.currentFontStyle = position;
                // Redraws every row so the tick moves to the new position before the test screen
                // opens.
                notifyDataSetChanged();

                Intent intent = new Intent(context, KeyboardTestActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class LanguageFontViewHolder
    {
        protected TextView text;
        protected CheckBox checkBox;
        RelativeLayout row;

        RelativeLayout container;
    }
}
