/*
 * Lists text suggestions and narrows them by prefix as the user types. The full list stays in
 * allItems, while displayed holds what the rows show. The filter builds a new list of matches and
 * swaps it in, and a tapped row commits its text through the input method service.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;
import java.util.Locale;

public class SuggestionAdapter2 extends BaseAdapter implements Filterable {
    ArrayList allItems;
    Context context;
    public ArrayList displayed = new ArrayList();
    public SuggestionFilter filter;
    private final LayoutInflater inflater;

    public class SuggestionFilter extends Filter {
        private SuggestionFilter() {
        }

        /**
         * Runs on Filter's worker thread. Matching is a case-insensitive prefix test after one
         * leading space is dropped, so " he" matches "Hello" and "help". The cleaned query is also
         * stored in KeyboardSettings.pendingLabel.
         */
        public FilterResults performFiltering(CharSequence charSequence) {
            String objectToSearch = charSequence.toString().toLowerCase(Locale.US);
            if (objectToSearch.startsWith(" ")) {
                objectToSearch = objectToSearch.substring(1);
            }
            KeyboardSettings.pendingLabel = objectToSearch;
            FilterResults filterResults = new FilterResults();
            ArrayList items = SuggestionAdapter2.this.allItems;
            int count = items.size();
            // Matches keep the order they have in allItems.
            ArrayList matches = new ArrayList(count);
            int i = 0;
            while (i < count) {
                String item = (String) items.get(i);
                if (item.toLowerCase(Locale.US).startsWith(objectToSearch)) {
                    matches.add(item);
                }
                i++;
            }
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// Runs on the UI thread, and the list is replaced before notifyDataSetChanged so that
			// getCount and getView read the same list.
			SuggestionAdapter2.this.displayed = (ArrayList) filterResults.values;
            // When nothing matches, the input method service is told to show its suggestion list.
            if(SuggestionAdapter2.this.displayed.size()==0){
              ((SimpleGreenIME) SimpleGreenIME.serviceInstance).showSuggestionList();
            }
            SuggestionAdapter2.this.notifyDataSetChanged();
        }
    }

    class SuggestionHolder {
        LinearLayout container;
        TextView label;

        SuggestionHolder() {
        }
    }

    public SuggestionAdapter2(Context context, ArrayList items) {
        this.context = context;
        this.allItems = items;
        // Until the first filter result arrives, displayed is the same list object as allItems, so
        // every item shows.
        this.displayed = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filter = new SuggestionFilter();
    }

    public int getCount() {
        return this.displayed.size();
    }

    public String getItem(int i) {
        return (String) this.displayed.get(i);
    }

    public Filter getFilter() {
        return this.filter;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        SuggestionHolder holder;
        View view2;
        if (view == null) {
            holder = new SuggestionHolder();
            view2 = this.inflater.inflate(R.layout.templatestring_item_green, null);
            holder.label = (TextView) view2.findViewById(R.id.textView1);
            holder.container = (LinearLayout) view2.findViewById(R.id.llItem);
            view2.setTag(holder);
        } else {
            holder = (SuggestionHolder) view.getTag();
            view2 = view;
        }
		
        holder.label.setText((CharSequence) this.displayed.get(i));
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getItem reads displayed at tap time, so the position is looked up in whatever
                // list is current then.
                SimpleGreenIME.commitSuggestion(SuggestionAdapter2.this.getItem(i));
            }
        });
        return view2;
    }
}
