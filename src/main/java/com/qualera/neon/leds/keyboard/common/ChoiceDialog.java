/*
 * Builds a dialog with no window title whose content is a vertical layout: a padded text title
 * above a ListView of the given strings. A row tap is passed to the registered listener with the
 * list's own arguments, and nothing happens if no listener is set, since the dialog never
 * dismisses itself. The title and text setters return the dialog so they can be chained before
 * show().
 */
package com.qualera.neon.leds.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog with a title and a list of choices. A tap on a row goes to the OnChoiceListener, which
 * decides whether to dismiss.
 */
public class ChoiceDialog extends Dialog {
    private final TextView titleView;
    private OnChoiceListener choiceListener;

    public ChoiceDialog(Context context, String[] choices) {
        super(context);
        // Window features have to be requested before setContentView adds content, or Android
        // throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, rounded: 32 at density 2.0, 24 at density 1.5.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(padding, padding, padding, padding);
        layout.addView(titleView);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, choices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so it may be set after construction; taps
                // before that are dropped.
                if (choiceListener != null) {
                    choiceListener.onChoice(parent, view, position, id);
                }
            }
        });
        layout.addView(listView);
        setContentView(layout);
    }

    public ChoiceDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ChoiceDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    // The rows are the choices, so the dialog has no buttons to carry these texts.
    public ChoiceDialog setPositiveText(String text) {
        return this;
    }

    public ChoiceDialog setNegativeText(String text) {
        return this;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }
}
