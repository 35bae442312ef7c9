package com.qualera.neon.leds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualera.neon.leds.keyboard.views.MyKeyboardView;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Plays the system's part for the keyboard: enables it, binds it to a field and touches its keys. */
public final class ImeHost {
    public final SimpleGreenIME ime;
    public final EditText field;

    /** Marks this keyboard enabled and default, as the system's settings would. */
    public static void enableKeyboard(Context context) {
        InputMethodInfo info = new InputMethodInfo(context.getPackageName(), SimpleGreenIME.class.getName(), "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
    }

    /** Creates the input method and starts it on the field, then shows its input view. */
    public ImeHost(EditText field) {
        this.field = field;
        field.requestFocus();
        ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        // The window token the system hands a shown input method.
        Binder token = new Binder();
        ReflectionHelpers.setField(InputMethodService.class, ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        EditorInfo editorInfo = new EditorInfo();
        // Key events from the input method reach the focused field, as the system routes them.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(editorInfo), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return field.dispatchKeyEvent(event);
            }
        };
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        ime.showWindow(true);
        idle();
    }

    public MyKeyboardView view() {
        return SimpleGreenIME.keyboardView;
    }

    /** Lays the input view out at the screen's width, as the window would. */
    public void layout() {
        View root = view().getRootView();
        int width = field.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : view().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Touches the key with this code on the keyboard view: down, then up at its centre. */
    public boolean press(int code) {
        layout();
        Keyboard.Key key = key(code);
        if (key == null) {
            return false;
        }
        MyKeyboardView view = view();
        float x = view.getPaddingLeft() + key.x + key.width / 2f;
        float y = view.getPaddingTop() + key.y + key.height / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return true;
    }

    /** Presses the key of each character in turn; false at the first one the page lacks. */
    public boolean type(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!press(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String text() {
        return field.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
