/*
 * Adapter for a list of language entries, each a string made of a display name, a dot and a
 * numeric language id. A row shows the part before the last dot and is highlighted when its
 * position equals KeyboardSettings.selectedLangIndex. Tapping a row stores the position and parsed
 * id in KeyboardSettings and SharedPreferences, starts loading that language's dictionary file in
 * the background, resets the running keyboard service and redraws the list so the highlight moves.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.io.File;
import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;
import app.dictionary.DictionaryLoader;

public class EmojiCategoryHolder extends BaseAdapter
{
    Typeface typeface;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Context context;
    ArrayList items;
    private LayoutInflater inflater = null;

    public EmojiCategoryHolder(Context ctx, ArrayList data)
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

    /**
     * Trims the entry to a bare name: up to the first "(" if there is one, otherwise up to the
     * first "." if any. Example: "Hindi(IN).5" gives "Hindi" and "English.3" gives "English". The
     * name becomes langDisplayName and selects filesDirPath/dictionaries/<name>.txt, which
     * DictionaryLoader reads on the shared thread pool only if the file exists; otherwise nothing
     * is loaded.
     */
    public void loadDictionary(String dictName)
    {
        if(!dictName.contains("("))
        {
            int index = dictName.indexOf(".", 0);
            if(index >= 0)
                dictName = dictName.substring(0, dictName.indexOf(".", 0));
        }
        else
            dictName = dictName.substring(0, dictName.indexOf("(", 0));

        KeyboardSettings.langDisplayName = dictName;

        File file = new File(KeyboardSettings.filesDirPath + "/dictionaries/" + dictName + ".txt");
        if(file.exists())
        {
            // Executing Asynctask
            new DictionaryLoader(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
        }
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
        LanguageViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.keypad_langs_item_green, null);

            viewHolder = new LanguageViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.textlang);
            convertView.setTag(viewHolder);
        }

        viewHolder = (LanguageViewHolder) convertView.getTag();
        // The label is everything before the last dot; an entry with no dot makes lastIndexOf
        // return -1, and substring then throws.
        viewHolder.text.setText(((String)items.get(position)).substring(0, ((String)items.get(position)).lastIndexOf(".")));
        viewHolder.text.setTypeface(typeface);
        convertView.setBackgroundResource(KeyboardSettings.selectedLangIndex == position ? R.drawable.patti_bg_selected : R.drawable.patti_bg_unselected);

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                KeyboardSettings.selectedLangIndex = position;
                // The id is the text after the last dot, e.g. "English.3" gives 3; non-numeric
                // text there throws NumberFormatException.
                int langId = Integer.parseInt(((String)items.get(KeyboardSettings.selectedLangIndex)).substring(((String)items.get(position)).lastIndexOf(".") + 1, ((String)items.get(position)).length()));

                KeyboardSettings.currentLang = langId;
                // loadDictionary sets langDisplayName to this row's name, which is saved below.
                loadDictionary(items.get(position).toString());

                editor.putInt("CurrLang", langId);
                editor.putInt("SelectLang", KeyboardSettings.selectedLangIndex);
                editor.putString("SelectLangName", KeyboardSettings.langDisplayName);
                // commit writes synchronously, so these values are stored before the keyboard
                // reset below.
                editor.commit();

                ((SimpleGreenIME) SimpleGreenIME.serviceInstance).resetKeyboardState();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class LanguageViewHolder
    {
        protected TextView text;
    }
}
