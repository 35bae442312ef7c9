/*
 * Lists languages for voice input or language switching, each shown with a code in brackets. A tap
 * first records the name as a display name. It then asks the input method service to select that
 * position, either as the speech language or as the keyboard language, depending on
 * KeyboardSettings.pickSpeakLanguage.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

public class VoiceLanguageAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    ArrayList items;
    int width;

    static class VoiceHolder
    {
        protected TextView label;

    }

    public VoiceLanguageAdapter(Context c,ArrayList items,int width)

    {
        this.context = c;
        this.items = items;
        this.width = width / 3;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public String getItem(int i)
    {
        return (String) items.get(i);
    }





    /**
     * Keeps the text before the first "(", or else the text before the first "." if there is one.
     * "French.2" gives "French", and a name with neither character is kept whole.
     */
    public void selectVoiceLanguage(String s)
    {
        if (!s.contains("("))
        {
            int index = s.indexOf(".",0);
            if(index>=0)
            {
                s = s.substring(0, s.indexOf(".", 0));
            }
        }
        else
        {
            s = s.substring(0, s.indexOf("(", 0));
        }

        // pickSpeakLanguage decides which display name is set, and the click handler branches on
        // the same flag.
        if(KeyboardSettings.pickSpeakLanguage)
            KeyboardSettings.speakLangDisplayName=s;
        else
            KeyboardSettings.changeLangDisplayName=s;

    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int i) {
        return i;
    }


    public View getView(final int i, View view, ViewGroup viewGroup) {
        VoiceHolder holder;
        View v = view;
        if (v == null) {
            v = this.inflater.inflate(R.layout.selectvoicelan_item, null);
            holder = new VoiceHolder();
            holder.label =  v.findViewById(R.id.hint_item) ;
            // White text and the suggestion text size are applied only when the cell is first
            // inflated.
            holder.label.setTextColor(Color.WHITE);
            holder.label.setTextSize(KeyboardSettings.suggestionTextSize);
            v.setTag(holder);
        } else {
            holder = (VoiceHolder) v.getTag();
        }

        TextView textView = holder.label;
        StringBuilder sb = new StringBuilder();
        sb.append((String) items.get(i));
        sb.append("(");
        // The code is looked up in fontMap by item. An unmapped item falls back to "en", so an
        // unmapped "Tamil" shows as "Tamil(en)".
        String code = (String) KeyboardSettings.fontMap.get(items.get(i));
        if (code == null)
        {
            code = "en";
        }
        sb.append(code);
        sb.append(")");
        textView.setText(sb.toString());

        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The raw item is passed on, not the text with its code, and the service receives
                // the row position i.
                selectVoiceLanguage(items.get(i).toString());
                if (KeyboardSettings.pickSpeakLanguage)
                {
                    ((SimpleGreenIME) SimpleGreenIME.serviceInstance).selectSpeakLanguage(i);
                }
                else
                {
                    ((SimpleGreenIME) SimpleGreenIME.serviceInstance).changeLanguage(i);
                }

            }
        });
        // The background is reset on every bind, including for reused cells.
        v.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }
}
