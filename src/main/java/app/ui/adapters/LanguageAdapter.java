/*
 * Shows the available languages with checkboxes and keeps the selection in KeyboardSettings and
 * shared preferences. A selection entry is the language name, a dot and the row position, for
 * example "English.0" for the first row, and each checkbox is set by looking up that exact string.
 * A tap on a row's toggle area adds or removes that entry and keeps at least one selected. It then
 * makes the last selected entry the current language and writes the whole state to the preferences
 * file.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class LanguageAdapter extends BaseAdapter {
    ArrayList languages;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Context context;
    private final LayoutInflater inflater;

    static class LanguageHolder {
        protected CheckBox checkBox;
        protected TextView label;
        RelativeLayout langRow;
        RelativeLayout toggleArea;
    }

    public LanguageAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.languages = arrayList;
        // The editor is created once here and reused for every tap, so all writes go through the
        // same editor.
        this.prefs = context.getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Takes the text before the first "(" if there is one, otherwise the text before the first
     * "."; for "English.0" the display name is "English". The entry must contain one of the two.
     */
    public void extractLangName(String lang) {
        int nameStartIndex = lang.indexOf(lang.contains("(") ? "(" : ".");
        KeyboardSettings.langDisplayName = lang.substring(0, nameStartIndex);
    }

    public int getCount() {
        return this.languages.size();
    }

    public String getItem(int i) {
        return (String) this.languages.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        LanguageHolder holder;
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.langs_item, null);
            holder = new LanguageHolder();
            holder.label = (TextView) view2.findViewById(R.id.textlang);
            holder.langRow = (RelativeLayout) view2.findViewById(R.id.rl_lang);
            holder.toggleArea = (RelativeLayout) view2.findViewById(R.id.llm);
            holder.checkBox = (CheckBox) view2.findViewById(R.id.langselection);
            view2.setTag(holder);
        } else {
            view2 = view;
            holder = (LanguageHolder) view.getTag();
        }
        holder.label.setText((CharSequence) this.languages.get(i));
        // Only the string built with this row's position counts as selected, so the check depends
        // on the order of the list.
        holder.checkBox.setChecked(KeyboardSettings.selectedLanguages.contains(((String) this.languages.get(i)) + "." + i));
        holder.toggleArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardSettings.langChangeFlag = 0;
                if (!holder.checkBox.isChecked()) {
                    KeyboardSettings.selectedLanguages.add(((String) LanguageAdapter.this.languages.get(i)) + "." + i);
                    holder.checkBox.setChecked(true);
                } else if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    // The last selected language can't be removed: the box is ticked again and the
                    // list keeps its single entry.
                    if (KeyboardSettings.selectedLanguages.size() > 1) {
                        KeyboardSettings.selectedLanguages.remove(((String) LanguageAdapter.this.languages.get(i)) + "." + i);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
                KeyboardSettings.initLanguageAdapter(LanguageAdapter.this.context);
                if (KeyboardSettings.selectedLanguages.size() == 1) {
                    KeyboardSettings.langChangeFlag = 0;
                    LanguageAdapter.this.editor.putInt("flg_lang_change", 0);
                }
                // The current language is the position after the last dot of the newest entry.
                // After adding "Hindi.3" it is 3, and after a removal it is whichever entry is now
                // last.
                KeyboardSettings.currentLang =
                        Integer.parseInt(((String) KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size() - 1)).substring(((String) KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size() - 1)).lastIndexOf(".") + 1));
                KeyboardSettings.selectedLangIndex = KeyboardSettings.selectedLanguages.size() - 1;
                LanguageAdapter.this.extractLangName((String) KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size() - 1));
                KeyboardSettings.langChangeFlag = 0;
                // The selection is saved as a JSON array of entry strings, followed by the current
                // position, its index in the list and its display name.
                LanguageAdapter.this.editor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
                LanguageAdapter.this.editor.putInt("CurrLang", KeyboardSettings.currentLang);
                LanguageAdapter.this.editor.putInt("SelectLang", KeyboardSettings.selectedLangIndex);
                LanguageAdapter.this.editor.putString("SelectLangName", KeyboardSettings.langDisplayName);
                LanguageAdapter.this.editor.putInt("flg_lang_change", KeyboardSettings.langChangeFlag);
                // apply writes in the background, while commit writes before returning.
                if (KeyboardSettings.useStringSetTemplates) {
                    LanguageAdapter.this.editor.apply();
                } else {
                    LanguageAdapter.this.editor.commit();
                }
            }
        });
        return view2;
    }
}
