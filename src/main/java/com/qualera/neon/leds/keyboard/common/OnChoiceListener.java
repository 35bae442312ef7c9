package com.qualera.neon.leds.keyboard.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of a ChoiceDialog was tapped. The dialog stays open; the listener dismisses it.
 */
public interface OnChoiceListener {
    void onChoice(AdapterView<?> parent, View view, int position, long id);
}
