/*
 * Builds the list of key background drawables that a user can pick from, shows them in a
 * five-column grid, and highlights the one saved earlier. The saved choice is read from the
 * "MYPREF" preferences under "item" as a drawable resource id, not as a list position. Each item's
 * selected flag is set from that id before the list goes to KeyAdapter, so the first bind already
 * shows the highlight. This file only reads the preference.
 */
package app.animatedbg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.KeyItem;
import app.ui.adapters.KeyAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualera.neon.leds.R;

import java.util.ArrayList;

/**
 * The fields are package-private and are all reassigned on every onCreateView, so they describe
 * only the most recently created view.
 */
public class KeyBackgroundFragment extends Fragment
{
    RecyclerView recycler;

    KeyAdapter adapter;

    /**
     * Raw list whose elements are all KeyItem, which is why the loop below casts each element.
     */
    ArrayList items;

    SharedPreferences prefs;

    /**
     * Holds a drawable resource id compared against KeyItem.getDrawableId(), not an index into
     * items.
     */
    int selectedItem;

    /**
     * Static, so one value is shared by every instance of this fragment for the life of the
     * process and outlives fragment recreation.
     */
    public static boolean loaded=false;

    /**
     * Runs each time the fragment's view is created, so the whole item list and its selection are
     * rebuilt from scratch every time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so no layout params are resolved against the container and
        // the view is not attached here; the fragment attaches the returned view.
        View view=inflater.inflate(R.layout.key_fragment,null);

        // A fresh list per call, so selection flags from an earlier view never carry over.
        items=new ArrayList();
        items.clear();


        // Order of these adds is the grid order: index i lands at row i / 5, column i % 5, so this
        // selector entry sits at row 0, column 0 and btn005 (index 5) starts row 1.
        items.add(new KeyItem(R.drawable.key_bg_selector,false));
        items.add(new KeyItem(R.drawable.btn001,false));

        items.add(new KeyItem(R.drawable.btn002,false));

        items.add(new KeyItem(R.drawable.btn003,false));
        items.add(new KeyItem(R.drawable.btn004,false));

        items.add(new KeyItem(R.drawable.btn005,false));
        items.add(new KeyItem(R.drawable.btn006,false));

        items.add(new KeyItem(R.drawable.btn007,false));
        items.add(new KeyItem(R.drawable.btn008,false));

        items.add(new KeyItem(R.drawable.btn009,false));
        items.add(new KeyItem(R.drawable.btn010,false));

        items.add(new KeyItem(R.drawable.btn011,false));
        items.add(new KeyItem(R.drawable.btn012,false));

        items.add(new KeyItem(R.drawable.btn013,false));
        items.add(new KeyItem(R.drawable.btn014,false));

        items.add(new KeyItem(R.drawable.btn015,false));
        items.add(new KeyItem(R.drawable.btn016,false));

        items.add(new KeyItem(R.drawable.btn017,false));
        items.add(new KeyItem(R.drawable.btn018,false));


        items.add(new KeyItem(R.drawable.btn019,false));
        items.add(new KeyItem(R.drawable.btn020,false));

        items.add(new KeyItem(R.drawable.btn021,false));
        items.add(new KeyItem(R.drawable.btn022,false));

        items.add(new KeyItem(R.drawable.btn023,false));
        items.add(new KeyItem(R.drawable.btn024,false));

        items.add(new KeyItem(R.drawable.btn025,false));
        items.add(new KeyItem(R.drawable.btn026,false));

        items.add(new KeyItem(R.drawable.btn027,false));
        items.add(new KeyItem(R.drawable.btn028,false));

        items.add(new KeyItem(R.drawable.btn029,false));
        items.add(new KeyItem(R.drawable.btn030,false));

        items.add(new KeyItem(R.drawable.btn031,false));
        items.add(new KeyItem(R.drawable.btn032,false));

        items.add(new KeyItem(R.drawable.btn033,false));
        items.add(new KeyItem(R.drawable.btn034,false));

        items.add(new KeyItem(R.drawable.btn035,false));
        items.add(new KeyItem(R.drawable.btn036,false));

        items.add(new KeyItem(R.drawable.btn037,false));
        items.add(new KeyItem(R.drawable.btn038,false));

        items.add(new KeyItem(R.drawable.btn039,false));
        items.add(new KeyItem(R.drawable.btn040,false));

        items.add(new KeyItem(R.drawable.btn041,false));
        items.add(new KeyItem(R.drawable.btn042,false));

        items.add(new KeyItem(R.drawable.btn043,false));
        items.add(new KeyItem(R.drawable.btn044,false));

        items.add(new KeyItem(R.drawable.btn045,false));

        items.add(new KeyItem(R.drawable.btn046,false));
        items.add(new KeyItem(R.drawable.btn047,false));

        items.add(new KeyItem(R.drawable.btn048,false));
        items.add(new KeyItem(R.drawable.btn049,false));

        items.add(new KeyItem(R.drawable.btn050,false));
        items.add(new KeyItem(R.drawable.btn051,false));

        items.add(new KeyItem(R.drawable.btn052,false));
        items.add(new KeyItem(R.drawable.btn053,false));

        items.add(new KeyItem(R.drawable.btn054,false));
        items.add(new KeyItem(R.drawable.btn055,false));

        items.add(new KeyItem(R.drawable.btn056,false));
        items.add(new KeyItem(R.drawable.btn057,false));

        items.add(new KeyItem(R.drawable.btn058,false));
        items.add(new KeyItem(R.drawable.btn059,false));

        items.add(new KeyItem(R.drawable.btn060,false));
        items.add(new KeyItem(R.drawable.btn061,false));

        items.add(new KeyItem(R.drawable.btn062,false));
        items.add(new KeyItem(R.drawable.btn063,false));

        items.add(new KeyItem(R.drawable.btn064,false));
        // The numbering skips here and again below, so a button's suffix does not match its list
        // index; selection relies on drawable ids, which keeps it correct regardless of order.
        items.add(new KeyItem(R.drawable.btn066,false));

        items.add(new KeyItem(R.drawable.btn067,false));
        items.add(new KeyItem(R.drawable.btn069,false));

        items.add(new KeyItem(R.drawable.btn070,false));
        items.add(new KeyItem(R.drawable.btn073,false));

        items.add(new KeyItem(R.drawable.btn074,false));
        items.add(new KeyItem(R.drawable.btn075,false));

        items.add(new KeyItem(R.drawable.btn076,false));
        items.add(new KeyItem(R.drawable.btn077,false));


        // Default and custom keys follow the numbered buttons in the same flat list, so they share
        // one grid and one selection.
        items.add(new KeyItem(R.drawable.default_key_01,false));
        items.add(new KeyItem(R.drawable.default_key_02,false));

        items.add(new KeyItem(R.drawable.default_key_03,false));
        items.add(new KeyItem(R.drawable.default_key_04,false));

        items.add(new KeyItem(R.drawable.default_key_05,false));
        items.add(new KeyItem(R.drawable.default_key_06,false));

        items.add(new KeyItem(R.drawable.default_key_07,false));
        items.add(new KeyItem(R.drawable.default_key_08,false));

        items.add(new KeyItem(R.drawable.default_key_09,false));
        items.add(new KeyItem(R.drawable.custom_key_01,false));

        items.add(new KeyItem(R.drawable.custom_key_02,false));
        items.add(new KeyItem(R.drawable.custom_key_03,false));

        items.add(new KeyItem(R.drawable.custom_key_04,false));
        items.add(new KeyItem(R.drawable.custom_key_05,false));

        items.add(new KeyItem(R.drawable.custom_key_06,false));
        items.add(new KeyItem(R.drawable.custom_key_07,false));

        items.add(new KeyItem(R.drawable.custom_key_08,false));
        items.add(new KeyItem(R.drawable.custom_key_09,false));

        items.add(new KeyItem(R.drawable.custom_key_010,false));
        items.add(new KeyItem(R.drawable.custom_key_011,false));

        items.add(new KeyItem(R.drawable.custom_key_012,false));
        items.add(new KeyItem(R.drawable.custom_key_013,false));

        items.add(new KeyItem(R.drawable.custom_key_014,false));
        items.add(new KeyItem(R.drawable.custom_key_015,false));

        items.add(new KeyItem(R.drawable.custom_key_016,false));
        items.add(new KeyItem(R.drawable.custom_key_017,false));


        items.add(new KeyItem(R.drawable.custom_key_018,false));
        items.add(new KeyItem(R.drawable.custom_key_019,false));

        // With this entry the list holds 103 items (1 selector, 73 numbered buttons, 9 default, 20
        // custom), giving 20 full rows of 5 plus 3 in the last row.
        items.add(new KeyItem(R.drawable.custom_key_020,false));

        // getContext() is non-null here because onCreateView runs while the fragment is attached;
        // MODE_PRIVATE keeps the file to this app.
        prefs=getContext().getSharedPreferences("MYPREF",Context.MODE_PRIVATE);

        // Falls back to 0 when nothing is saved; Android resource ids are never 0, so in that case
        // no item is marked selected.
        selectedItem=prefs.getInt("item",0);

        // mark the saved key background as selected
        for(int i=0;i<items.size();i++)
        {
            ((KeyItem)items.get(i)).setSelected(((KeyItem)items.get(i)).getDrawableId()==selectedItem    );
        }


        // Cast is needed because findViewById returns a plain View in this call form.
        recycler=(RecyclerView)view.findViewById(R.id.recycler_key_bg);
        // Built only after the selection loop so the adapter receives items whose flags are
        // already set.
        adapter=new KeyAdapter(items,getContext());
        // Span count 5 sets the column count used in the row/column example above.
        recycler.setLayoutManager(new GridLayoutManager(getContext(),5));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Attaching the adapter last means the layout manager and animator are in place before the
        // first layout pass.
        recycler.setAdapter(adapter);

        return view;


    }

}
