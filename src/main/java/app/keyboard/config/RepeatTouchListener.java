/*
 * Gives a view auto-repeat: ACTION_DOWN clicks once and posts the repeat runnable on a main-looper
 * handler, which clicks and reposts itself every intervalMs. heldView is their shared state, and
 * release clears it and removes the callback to stop the chain.
 */
package app.keyboard.config;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when a key is pressed, then again every intervalMs after initialDelayMs for as long
 * as it is held, like a hardware key's auto-repeat.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialDelayMs;
    private final int intervalMs;
    private final View.OnClickListener clickListener;
    private View heldView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Once release has cleared heldView, a run that still arrives does nothing.
            if (heldView == null) {
                return;
            }
            clickListener.onClick(heldView);
            handler.postDelayed(this, intervalMs);
        }
    };

    public RepeatTouchListener(int initialDelayMs, int intervalMs, View.OnClickListener clickListener) {
        this.initialDelayMs = initialDelayMs;
        this.intervalMs = intervalMs;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeat still queued from an earlier press, so two chains never run at
                // once.
                handler.removeCallbacks(repeat);
                heldView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                handler.postDelayed(repeat, initialDelayMs);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                heldView = null;
                return true;
            // Moves and other actions return false, so the view's own touch handling gets them;
            // the repeat keeps going until up or cancel.
            default:
                return false;
        }
    }
}
