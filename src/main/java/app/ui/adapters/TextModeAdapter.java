/*
 * Builds one row per label, each showing the same text in a different form chosen by mode. Mode 1
 * puts the text into a template from KeyLayouts.textLayouts, and mode 2 swaps each letter through
 * a table from KeyLayouts.mapLayouts. Mode 3 shows the text above a subtitle. updateMode changes
 * the text and mode and redraws the rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.KeyLayouts;

public class TextModeAdapter extends BaseAdapter {
    Context context;
    private final LayoutInflater inflater;
    private final String[] labels;
    int mode;
    private final String[] subtitles;
    String text;

    private static class RawHolder {
        public TextView textView;

        private RawHolder() {
        }
    }

    private static class SubtitleHolder {
        public TextView textView;

        private SubtitleHolder() {
        }
    }

    public TextModeAdapter(Context context, String[] labels, String[] subtitles, String text, int mode) {
        this.context = context;
        this.labels = labels;
        this.subtitles = subtitles;
        this.mode = mode;
        this.text = text;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Replaces each letter a-z with its entry in letters; other characters are kept.
    private String mapChars(char[] chars, String[] letters) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            int c = chars[i];
            // Only the lowercase letters a-z, codes 97 to 122, are mapped; for example 'c' is 99
            // and uses letters[2].
            if (c - 97 < 0 || c - 97 > 25) {
                stringBuffer.append((char) c);
            } else {
                stringBuffer.append(letters[c - 97]);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Both values are read in getView, so rows rebuilt after notifyDataSetChanged use the new text
     * and mode.
     */
    public void updateMode(String text, int mode) {
        this.text = text;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public int getCount() {
        // The row count comes from labels, so textLayouts, mapLayouts and subtitles each need at
        // least as many entries as the positions in use.
        return this.labels.length;
    }

    public Object getItem(int i) {
        return this.labels[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View row;
        // Modes 1 to 3 inflate a fresh row on every call instead of reusing the given view.
        if (this.mode == 1) {
            RawHolder rawHolder = new RawHolder();
            row = this.inflater.inflate(R.layout.text_view_raw, null);
            rawHolder.textView = (TextView) row.findViewById(R.id.textView);
            // Every "abc" in the row's template is replaced by the text.
            rawHolder.textView.setText(KeyLayouts.textLayouts[i].replace("abc", this.text));
        } else if (this.mode == 2) {
            RawHolder rawHolder = new RawHolder();
            row = this.inflater.inflate(R.layout.text_view_raw, null);
            rawHolder.textView = (TextView) row.findViewById(R.id.textView);
            // The text is lowercased first, so capitals are mapped too. The table needs 26
            // entries, one per letter.
            rawHolder.textView.setText(mapChars(this.text.toLowerCase().toCharArray(), KeyLayouts.mapLayouts[i]));
        } else if (this.mode != 3) {
            row = view;
        } else {
            SubtitleHolder subtitleHolder = new SubtitleHolder();
            row = this.inflater.inflate(R.layout.text_view_raw, null);
            subtitleHolder.textView = (TextView) row.findViewById(R.id.textView);
            // Mode 3 sets the tag right here, so the tag read below always finds its holder.
            row.setTag(subtitleHolder);
        }
        if (this.mode == 3) {
            ((SubtitleHolder) row.getTag()).textView.setText(this.text + "\n" + this.subtitles[i]);
        }
        return row;
    }
}
