/*
 * RecyclerView adapter that shows key background images, where each KeyItem gives a drawable id
 * and a selected flag that drives the row's check mark. Tapping a row counts toward an
 * interstitial ad, saves the drawable id to two preference files, marks only that item selected,
 * shows a custom toast and asks the keyboard to redraw with the new background.
 * notifyDataSetChanged at the end rebinds every row so the check marks follow the updated flags.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CustomTextView;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.List;

import app.model.KeyItem;
import app.animatedbg.KeyBackgroundFragment;
import ads.AdManager;

public class KeyAdapter extends RecyclerView.Adapter
{
    /**
     * Static, so it is shared by all instances; it is true when the last tapped item was at
     * position 0.
     */
    public static boolean defaultSelected = false;
    Context context;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private final List items;
    /**
     * Counts taps across all rows of this adapter; every third tap resets it to 0.
     */
    private int clickCount = 0;
    private AdManager adManager;

    public KeyAdapter(List list, Context ctx)
    {
        items = list;
        context = ctx;
        prefs = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        editor = prefs.edit();
        adManager = new AdManager(context);
    }

    @Override
    public KeyBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new KeyBgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_item_key_bg, parent, false));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        bindItem((KeyBgViewHolder) holder, position);
    }

    public void bindItem(final KeyBgViewHolder holder, final int position)
    {
        // Bind data to ViewHolder
        final KeyItem item = (KeyItem) items.get(position);

        holder.keyBg.setBackgroundResource(item.getResId());
        holder.checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // Bind event listener to keys
         holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example: taps one and two do nothing; the third resets the count, shows the
                // interstitial only if one is ready and then requests the next. A third tap with
                // no ad ready still resets the count.
                clickCount++;
                if (clickCount == 3)
                {
                    clickCount = 0;
                    if(adManager.isInterstitialReady())
                    {
                        adManager.showInterstitial(context);
                        adManager.loadInterstitial();
                    }
                }

                // Save selection status to SharedPreferences
                SharedPreferences sharedPref = context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                // This local editor writes to "MYPREF" and hides the field of the same name, which
                // is why KeyAdapter.this.editor is used further down for "photo_keyboard".
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("item", item.getResId());
                editor.apply();

                if(position == 0)
                    defaultSelected = true;
                else
                    defaultSelected = false;

                // Exactly one item ends up selected. This holder's check mark is left as set by
                // the last branch taken, and the rebind from notifyDataSetChanged then sets every
                // mark from the flags.
                for (int i = 0; i < items.size(); i++)
                {
                    if (i == position)
                    {
                        holder.checkMark.setVisibility(View.VISIBLE);
                        ((KeyItem)items.get(i)).setSelected(true);
                    }
                    else
                    {
                        ((KeyItem)items.get(i)).setSelected(false);
                        holder.checkMark.setVisibility(View.GONE);
                    }
                }

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) holder.itemView.findViewById(R.id.custom_toast_layout));

                CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                text.setText("Key Apply Successfully");

                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();

                // commit writes synchronously, so the new key_bg value is stored before
                // refreshKeyboardView runs.
                KeyAdapter.this.editor.putInt("key_bg", item.getResId());
                KeyAdapter.this.editor.commit();
                KeyBackgroundFragment.loaded = true;
                SimpleGreenIME.refreshKeyboardView();
                notifyDataSetChanged();
            }
        });
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class KeyBgViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView keyBg;
        public ImageView checkMark;

        /**
         * Looks up the background image and the check mark once per holder, so binds need no
         * findViewById.
         */
        public KeyBgViewHolder(View v)
        {
            super(v);
            keyBg = (ImageView) v.findViewById(R.id.iv_key_bg);
            checkMark = (ImageView) v.findViewById(R.id.check_keyset);
        }
    }
}
