/*
 * Draws a custom on-screen keyboard on top of Android's KeyboardView and adds key previews,
 * long-press popups of extra characters and a drawn swipe trail. onDraw paints each key's
 * background, then either an icon for a fixed set of codes or the label text, and records where
 * the text keys are in keyXs and keyYs. onTouchEvent reads those recorded positions on ACTION_MOVE
 * to build typedText and the trail segments that drawSwipes strokes, and ACTION_UP stores the
 * traced word and clears the trail, so hit testing depends on onDraw having run with the current
 * keys. onLongPress chooses between a one-character preview, a popup of buttons from
 * showPopupKeys, or sending the key again, based on layout checks of KeyboardSettings.currentLang.
 * The popups, the preview TextView and most switches are static fields of KeyboardSettings and
 * SimpleGreenIME, and theme and font changes reach the drawing through setKeyDrawables and
 * refreshKeyPaints.
 */
package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.ui.adapters.KeyAdapter;

import app.animatedbg.KeyBackgroundFragment;

/**
 * Extends the platform KeyboardView, so key layout, finding the key under a touch and sending key
 * codes stay in the base class, while this class overrides onDraw, onLongPress and onTouchEvent to
 * change how keys look and react. It holds its own drawables and paints and reads most switches
 * from static KeyboardSettings and SimpleGreenIME fields, so two instances share that state.
 */
@SuppressLint("WrongConstant")
public class MyKeyboardView extends KeyboardView{

    /**
     * Within this class only previewTypedKey assigns this; the popup buttons built by
     * showPopupKeys commit their text through whatever connection was last passed there.
     */
    InputConnection inputConnection;
    /**
     * Static, so every instance shares one stroke paint; initSwipePaint builds a new one in each
     * constructor call, and the settings of the newest instance apply to all.
     */
    public static Paint swipePaint;

    /**
     * Only its size is read in this class, by drawPendingSwipes, which schedules redraws for it.
     */
    public static ArrayList pendingSwipes = new ArrayList();
    /**
     * Rebuilt by refreshKeyPaints from the names found in the fontFiles directory under
     * KeyboardSettings.filesDirPath; being static, one list is shared by all instances.
     */
    public static ArrayList fontFileNames = new ArrayList();
    /**
     * The segment built by the latest swiping ACTION_MOVE; each such move creates a new Path and
     * appends it to swipePaths. It stays null until the first swiping move.
     */
    private Path swipePath;
    /**
     * Working stroke width for long trails in drawSwipes; restarted from swipedCount at every draw
     * and grown segment by segment.
     */
    private float swipeWidth;
    /**
     * Start of the current trail segment: set to the touch point on ACTION_DOWN, then moved to the
     * latest point after every swiping ACTION_MOVE so the next segment joins the previous one.
     */
    private float downX;
    private float downY;

    /**
     * Refreshed from getKeyboard() at the start of every onDraw.
     */
    private Keyboard keyboard;

    /**
     * Icon for the shift key while shift is off; assigned only by setKeyDrawables, which also
     * tints it with keyTextColor.
     */
    BitmapDrawable shiftDrawable;


    /**
     * Created together with appPrefs in the constructor and kept for later writes.
     */
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Twenty-six hint strings, one per text key in drawing order; on 33-key symbol layouts onDraw
     * draws entry n in the corner of the n-th key drawn as text, so the 27th and later text keys
     * get no hint.
     */
    String[] digitSymbols = new String[]{"1", "2", "3", "4","5","6","7","8","9","0","@","#","$","&","*","-","+","(",")","!","\"","'",":",";","/","?"};

    /**
     * Replaced by a new handler on every drawPendingSwipes call.
     */
    private InvalidateHandler invalidateHandler = new InvalidateHandler();

    /**
     * Builds the shared swipe stroke with round joins and caps so the trail has no sharp corners
     * at bends or ends; its color comes from KeyboardSettings.swipeColorCode.
     */
    private void initSwipePaint() {
        swipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swipePaint.setAntiAlias(true);
        swipePaint.setDither(true);
        swipePaint.setStyle(Paint.Style.STROKE);
        swipePaint.setStrokeJoin(Paint.Join.ROUND);
        swipePaint.setStrokeCap(Paint.Cap.ROUND);
        swipePaint.setStrokeMiter(50.0f);
        int i = KeyboardSettings.swipeColorCode;
        // The value -1 acts as the sentinel for no custom color, in which case the fixed default
        // below is used.
        if (i != -1) {
            swipePaint.setColor(i);
        } else {
            swipePaint.setColor(-14521120);
        }
    }

    // Shows the preview popup above the key, moving it sideways when it would leave the screen at the top
    private void showKeyPreview(TextView textView, Keyboard.Key key, int extraHeight, int extraWidth) {
        // A null key shows nothing and leaves the popup as it was.
        if (key != null) {
            // Measuring with UNSPECIFIED on both axes gives the text's natural size,
            // which may be wider than the key.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The popup is at least the key width plus the text padding, and extraWidth is added on top.
            // For example, a key 80 px wide with no padding, text 60 px wide and extraWidth = 25 gives
            // max(60, 80) + 25 = 105.
            int popupWidth = Math.max(textView.getMeasuredWidth(), key.width + textView.getPaddingLeft() + textView.getPaddingRight()) + extraWidth;
            // extraHeight makes the popup taller than the key: character previews pass 20 in
            // portrait and 40 in landscape.
            int popupHeight = key.height + extraHeight;
            // Centers the popup over the key. For example, key.x = 100, key.width = 80 and
            // popupWidth = 105 give left = 100 - (25 / 2) = 100 - 12 = 88, the integer division
            // dropping the half pixel.
            int left = key.x - ((popupWidth - key.width) / 2);
            // The popup's bottom edge sits on the key's top edge, shifted down by previewOffset;
            // for example key.y = 300, popupHeight = 140 and previewOffset = 0 give top = 160 in
            // view coordinates.
            int top = (key.y - popupHeight) + previewOffset;
            // The window and screen positions are measured once and then cached; every later
            // preview reuses them while windowLocation stays non-null.
            if (windowLocation == null) {
                windowLocation = new int[2];
                getLocationInWindow(windowLocation);
                // offsetX and offsetY are folded into the cached position once, at the moment it
                // is first measured.
                windowLocation[0] = windowLocation[0] + offsetX;
                windowLocation[1] = windowLocation[1] + offsetY;
                int[] screenLocation = new int[2];
                getLocationOnScreen(screenLocation);
                // Only the screen y is kept; it decides below whether the popup would rise above
                // the top of the screen.
                screenTop = screenLocation[1];
            }
            // Converts from view coordinates to the window coordinates that showAtLocation and
            // update expect.
            int x = left + windowLocation[0];
            int y = top + windowLocation[1];
            // When the popup's top would be above the screen, it is moved sideways by two and a
            // half key widths toward the middle of the keyboard and then down by its own height,
            // so it sits level with the key instead of above it.
            if ((screenTop + y) < 0) {
                // A key counts as left-half when its right edge is at or before half the view
                // width; for example a view 1080 wide and a key at x 460, width 80, ends at 540,
                // so the popup moves right.
                if (key.x + key.width <= getWidth() / 2) {
                    // For an 80 px key the sideways move is (int) (80 * 2.5) = 200 px.
                    x += (int) (((double) key.width) * 2.5d);
                } else {
                    x -= (int) (((double) key.width) * 2.5d);
                }
                // After this, y equals key.y + previewOffset plus the window offset, so the
                // popup's top lines up with the key's top.
                y += popupHeight;
            }
            // The stored position is the one before the small shifts applied when showing;
            // showPopupKeys later opens its popup at exactly this spot, so a long-press popup
            // appears where the last preview was placed.
            this.previewX = x;
            this.previewY = y;
            // With the default font style the preview is switched to the platform default typeface
            // here, replacing whatever showCharPreview or showLabelPreview set just before calling
            // this method.
            if(KeyboardSettings.currentFontStyle == 0){
                KeyboardSettings.suggestionView.setTypeface(Typeface.DEFAULT);
            }
            // NO_GRAVITY places the popup relative to the window's top-left corner. An already open
            // popup is moved and resized in place instead of being shown again.
            if (KeyboardSettings.suggestionPopup.isShowing()) {
                // An in-place update uses the position shifted 5 px left and 20 px up, while a
                // first show below uses an 18 px upward shift and no sideways shift, so a popup
                // moved by update sits 2 px higher and 5 px further left than a freshly shown one.
                KeyboardSettings.suggestionPopup.update(x - 5, y - 20, popupWidth, popupHeight);
            } else {
                // Width and height are set before showAtLocation because the popup takes its size
                // from these fields when it is first shown.
                KeyboardSettings.suggestionPopup.setWidth(popupWidth);
                KeyboardSettings.suggestionPopup.setHeight(popupHeight);
                KeyboardSettings.suggestionPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y - 18);
            }
        }
    }

    /**
     * Fills a popup of up to twenty buttons with the strings in strArr, shows the first count of
     * them and hides the rest, and opens KeyboardSettings.emojiPopup at previewX and previewY.
     * count is expected to be between 1 and 20 and no larger than strArr's length; a shorter
     * strArr throws ArrayIndexOutOfBoundsException, which the catch at the end swallows, so no
     * popup appears.
     */
    private void showPopupKeys(Keyboard.Key key, int i, int extraWidth, int count, String[] strArr) {
        //Create View
        try {
            // Inflated fresh on every call with no parent, so each long press builds new buttons
            // and listeners; setContentView below hands this view to the popup.
            View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_lay, null, false);
            LinearLayout firstRow = inflate.findViewById(R.id.popup_linear1);
            LinearLayout secondRow = inflate.findViewById(R.id.popup_linear2);
            // More than ten characters show the second row and take 10 px off each button's width;
            // for example eleven characters with extraWidth 12 give buttons key.width + 2 wide.
            if (count > 10) {
                extraWidth -= 10;
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }
            // Buttons are key.width + extraWidth wide and 20 px shorter than the preview height. They all
            // share one LayoutParams object.
            LinearLayout.LayoutParams universal_margin = new LinearLayout.LayoutParams(key.width + extraWidth, (int) getResources().getDimension(R.dimen.show_preview_height)-20);
            // The twenty buttons are looked up by id from the inflated layout; the n-th button
            // shows strArr[n - 1].
            Button button = inflate.findViewById(R.id.buttona);
            Button button2 = inflate.findViewById(R.id.buttonb);
            Button button3 = inflate.findViewById(R.id.buttonc);
            Button button4 = inflate.findViewById(R.id.buttond);
            Button button5 = inflate.findViewById(R.id.buttone);
            Button button6 = inflate.findViewById(R.id.buttonf);
            Button button7 = inflate.findViewById(R.id.buttong);
            Button button8 = inflate.findViewById(R.id.buttonh);
            Button button9 = inflate.findViewById(R.id.buttoni);
            Button button10 = inflate.findViewById(R.id.buttonj);
            Button button11 = inflate.findViewById(R.id.buttonk);
            Button button12 = inflate.findViewById(R.id.buttonl);
            Button button13 = inflate.findViewById(R.id.buttonm);
            Button button14 = inflate.findViewById(R.id.buttonn);
            Button button15 = inflate.findViewById(R.id.buttono);
            Button button16 = inflate.findViewById(R.id.buttonp);
            Button button17 = inflate.findViewById(R.id.buttonq);
            Button button18 = inflate.findViewById(R.id.buttonr);
            Button button19 = inflate.findViewById(R.id.buttons);
            Button button20 = inflate.findViewById(R.id.buttont);
            button.setLayoutParams(universal_margin);
            button2.setLayoutParams(universal_margin);
            button3.setLayoutParams(universal_margin);
            button4.setLayoutParams(universal_margin);
            button5.setLayoutParams(universal_margin);
            button6.setLayoutParams(universal_margin);
            button7.setLayoutParams(universal_margin);
            button8.setLayoutParams(universal_margin);
            button9.setLayoutParams(universal_margin);
            button10.setLayoutParams(universal_margin);
            button11.setLayoutParams(universal_margin);
            button12.setLayoutParams(universal_margin);
            button13.setLayoutParams(universal_margin);
            button14.setLayoutParams(universal_margin);
            button15.setLayoutParams(universal_margin);
            button16.setLayoutParams(universal_margin);
            button17.setLayoutParams(universal_margin);
            button18.setLayoutParams(universal_margin);
            button19.setLayoutParams(universal_margin);
            button20.setLayoutParams(universal_margin);
            //Set Backgrounds
            button.setBackground(keyBgNormal);
            // Each button takes keyBgNormal, the normal key background held by this view, set by
            // the constructor or replaced by setKeyDrawables, so the popup follows the current
            // theme.
            button2.setBackground(keyBgNormal);
            button3.setBackground(keyBgNormal);
            button4.setBackground(keyBgNormal);
            button5.setBackground(keyBgNormal);
            button6.setBackground(keyBgNormal);
            button7.setBackground(keyBgNormal);
            button8.setBackground(keyBgNormal);
            button9.setBackground(keyBgNormal);
            button10.setBackground(keyBgNormal);
            button11.setBackground(keyBgNormal);
            button12.setBackground(keyBgNormal);
            button13.setBackground(keyBgNormal);
            button14.setBackground(keyBgNormal);
            button15.setBackground(keyBgNormal);
            button16.setBackground(keyBgNormal);
            button17.setBackground(keyBgNormal);
            button18.setBackground(keyBgNormal);
            button19.setBackground(keyBgNormal);
            button20.setBackground(keyBgNormal);
            //Set Text Color

            button.setTextColor(keyTextColor);
            // Text color follows keyTextColor, which the constructor and setKeyDrawables take from
            // KeyboardSettings.textColorCode.
            button2.setTextColor(keyTextColor);
            button3.setTextColor(keyTextColor);
            button4.setTextColor(keyTextColor);
            button5.setTextColor(keyTextColor);
            button6.setTextColor(keyTextColor);
            button7.setTextColor(keyTextColor);
            button8.setTextColor(keyTextColor);
            button9.setTextColor(keyTextColor);
            button10.setTextColor(keyTextColor);
            button11.setTextColor(keyTextColor);
            button12.setTextColor(keyTextColor);
            button13.setTextColor(keyTextColor);
            button14.setTextColor(keyTextColor);
            button15.setTextColor(keyTextColor);
            button16.setTextColor(keyTextColor);
            button17.setTextColor(keyTextColor);
            button18.setTextColor(keyTextColor);
            button19.setTextColor(keyTextColor);
            button20.setTextColor(keyTextColor);
            // Each case puts text on the first count buttons, makes them visible and hides the
            // rest with GONE, so hidden buttons take no space in their row. A count of 0 or above
            // 20 matches no case and leaves every button as the layout inflated it.
            switch (count)
            {
                // With one character only the first button is visible; the popup is then exactly
                // one button wide.
                case 1:
                    button.setText(strArr[0]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.GONE);
                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 2:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 3:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 4:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 5:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 6:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 7:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 8:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 9:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 10:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                // From eleven characters on, the second row made visible above is shown, and the
                // popup gets twice the preview height further down.
                case 11:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 12:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 13:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 14:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 15:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 16:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 17:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 18:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 19:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button19.setText(strArr[18]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.VISIBLE);
                    button20.setVisibility(View.GONE);
                    break;
                // Twenty is the largest count this layout can show, one string per button.
                case 20:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button19.setText(strArr[18]);
                    button20.setText(strArr[19]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.VISIBLE);
                    button20.setVisibility(View.VISIBLE);
                    break;
            }
            //Listeners
            button.setOnClickListener(new View.OnClickListener()
            {
                // Commits the button's text at the cursor, where a newCursorPosition of 1 leaves
                // the cursor after it. When suggestions are enabled and SimpleGreenIME.allowExtras
                // is set, it asks the service to refresh suggestions, passing the long-pressed
                // key's first code rather than the committed character, and then closes the popup.
                public void onClick(View view)
                {
                    // Appending an empty string turns the button's CharSequence into a String for
                    // commitText.
                    MyKeyboardView.this.inputConnection.commitText(button.getText() + "", 1);
                    // Both flags must be true; either one off skips the suggestion refresh, but
                    // the text is still committed.
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    // Only emojiPopup is closed here; the key preview popup is handled separately
                    // by dismissPreview.
                    dismissPopup();
                }
            });
            // Same behavior as the first button's listener; all twenty listeners differ only in
            // which button's text they commit.
            button2.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button2.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button3.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button3.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button4.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button4.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button5.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button5.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button6.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button6.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button7.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button7.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button8.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button8.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button9.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button9.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button10.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button10.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button11.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button11.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button12.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button12.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button13.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button13.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button14.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button14.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button15.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button15.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button16.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button16.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button17.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button17.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button18.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button18.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button19.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button19.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            button20.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    inputConnection.commitText(button20.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.allowExtras)
                    {
                        ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateSuggestions(key.codes[0], MyKeyboardView.this.inputConnection);
                    }
                    dismissPopup();
                }
            });
            //Display
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            // The newly inflated view replaces the popup's previous content, so the buttons from
            // an earlier long press are dropped.
            KeyboardSettings.emojiPopup.setContentView(inflate);
            // One preview height for up to ten characters and two for more, matching the one or
            // two visible rows of buttons.
            if (count > 10) {
                KeyboardSettings.emojiPopup.setHeight((int) (getResources().getDimension(R.dimen.show_preview_height)) * 2);
            } else {
                KeyboardSettings.emojiPopup.setHeight((int) getResources().getDimension(R.dimen.show_preview_height));
            }
            // The width is one button width per character. For example, a key 90 px wide with extraWidth =
            // 12 and 4 characters gives (90 + 12) * 4 = 408 px. With 14 characters, extraWidth has already
            // dropped to 2, so the width is 92 * 14 = 1288 px.
            KeyboardSettings.emojiPopup.setWidth((key.width + extraWidth) * count);
            // Uses the same animation style that initPreviews gives the key preview popup.
            KeyboardSettings.emojiPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
            getResources().getDimension(R.dimen.show_preview_height);
            getResources().getDimension(R.dimen.show_preview_height);
            // Opens at the spot showKeyPreview last computed; if no preview has been shown yet,
            // both values are still 0 and the popup appears at the window's top-left corner.
            KeyboardSettings.emojiPopup.showAtLocation(this, Gravity.NO_GRAVITY, this.previewX, this.previewY);
        } catch (Exception unused) {
        }

    }

    /**
     * Shows the single character c in the key preview above key. The view's loaded typeface is
     * used for the currentLang values listed in the two conditions and the platform bold face for
     * every other value, then showKeyPreview sizes and places the popup by orientation.
     */
    private void showCharPreview(Keyboard.Key key, char c) {
        // Concatenating with an empty string turns the char into a one-letter String for the
        // TextView.
        KeyboardSettings.suggestionView.setText(c + "");
        // For these currentLang values, and for the three in the next condition, the preview uses
        // typeface, which stays null until refreshKeyPaints has loaded a font for a non-zero font
        // style.
        if (KeyboardSettings.currentLang == 0  || KeyboardSettings.currentLang == 1
        || KeyboardSettings.currentLang == 2 || KeyboardSettings.currentLang == 5 || KeyboardSettings.currentLang == 6 || KeyboardSettings.currentLang == 7
        || KeyboardSettings.currentLang == 8 || KeyboardSettings.currentLang == 9 || KeyboardSettings.currentLang == 10 || KeyboardSettings.currentLang == 11
        || KeyboardSettings.currentLang == 12 || KeyboardSettings.currentLang == 18 || KeyboardSettings.currentLang == 19 || KeyboardSettings.currentLang == 20 || KeyboardSettings.currentLang == 24 || KeyboardSettings.currentLang == 25 || KeyboardSettings.currentLang == 26 || KeyboardSettings.currentLang == 28 || KeyboardSettings.currentLang == 29
        || KeyboardSettings.currentLang == 30 || KeyboardSettings.currentLang == 33  || KeyboardSettings.currentLang == 34 || KeyboardSettings.currentLang == 35 || KeyboardSettings.currentLang == 36) {
            KeyboardSettings.suggestionView.setTypeface(this.typeface);
        } else if (KeyboardSettings.currentLang == 42 || KeyboardSettings.currentLang == 47 || KeyboardSettings.currentLang == 48){
            KeyboardSettings.suggestionView.setTypeface(this.typeface);
        } else {
            KeyboardSettings.suggestionView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Landscape previews are taller (40 px extra instead of 20) and narrower (15 px extra
        // instead of 25) than portrait ones; for example an 80 px key with 60 px text and no
        // padding gives a 95 px wide popup in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showKeyPreview(KeyboardSettings.suggestionView, key, 20, 25);
        } else {
            showKeyPreview(KeyboardSettings.suggestionView, key, 40, 15);
        }
    }

    /**
     * Shows the key's whole label in the preview instead of one character, with the same typeface
     * rules as showCharPreview. A key with no label throws NullPointerException at toString; the
     * callers in this class run it inside try blocks.
     */
    private void showLabelPreview(Keyboard.Key key, int code) {
        // On layout type two the label's case follows SimpleGreenIME.shiftOn: for example label
        // "a" with shift on shows "A", and label "A" with shift off shows "a". On other layouts
        // the label is shown as written.
        if(KeyboardSettings.isLayoutTypeTwo() && SimpleGreenIME.shiftOn) {
            KeyboardSettings.suggestionView.setText(key.label.toString().toUpperCase());
        } else if(KeyboardSettings.isLayoutTypeTwo() && !SimpleGreenIME.shiftOn){
            KeyboardSettings.suggestionView.setText(key.label.toString().toLowerCase());
        } else {
            KeyboardSettings.suggestionView.setText(key.label.toString());
        }

        // Same currentLang lists as in showCharPreview, so both kinds of preview share one
        // typeface choice.
        if (KeyboardSettings.currentLang == 0  || KeyboardSettings.currentLang == 1
                || KeyboardSettings.currentLang == 2 || KeyboardSettings.currentLang == 5 || KeyboardSettings.currentLang == 6 || KeyboardSettings.currentLang == 7
                || KeyboardSettings.currentLang == 8 || KeyboardSettings.currentLang == 9 || KeyboardSettings.currentLang == 10 || KeyboardSettings.currentLang == 11
                || KeyboardSettings.currentLang == 12 || KeyboardSettings.currentLang == 18 || KeyboardSettings.currentLang == 19 || KeyboardSettings.currentLang == 20 || KeyboardSettings.currentLang == 24 || KeyboardSettings.currentLang == 25 || KeyboardSettings.currentLang == 26 || KeyboardSettings.currentLang == 28 || KeyboardSettings.currentLang == 29
                || KeyboardSettings.currentLang == 30 || KeyboardSettings.currentLang == 33  || KeyboardSettings.currentLang == 34 || KeyboardSettings.currentLang == 35 || KeyboardSettings.currentLang == 36) {
            KeyboardSettings.suggestionView.setTypeface(this.typeface);
        } else if (KeyboardSettings.currentLang == 42 || KeyboardSettings.currentLang == 47 || KeyboardSettings.currentLang == 48){
            KeyboardSettings.suggestionView.setTypeface(this.typeface);
        } else {
            KeyboardSettings.suggestionView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Label previews get 10 px less extra width than character previews in each orientation,
        // 15 in portrait and 10 in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showKeyPreview(KeyboardSettings.suggestionView, key, 20, 15);
        } else {
            showKeyPreview(KeyboardSettings.suggestionView, key, 40, 10);
        }
    }

    /**
     * Handler that redraws the whole view when its message arrives. It is created with the
     * no-argument Handler constructor, so it runs on the Looper of the thread that created it.
     */
    public class InvalidateHandler extends Handler {
        /**
         * Drops any earlier message with what 0 before posting a new one, so calls made within the
         * delay collapse into one redraw, delayMillis after the last call; for example three calls
         * 10 ms apart with a 100 ms delay give one invalidate about 120 ms after the first.
         */
        public void scheduleInvalidate(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        InvalidateHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // invalidate only marks the view dirty; the actual repaint runs through onDraw on the
            // next frame.
            MyKeyboardView.this.invalidate();
        }
    }

    /**
     * Segments of the current swipe trail, oldest first; ACTION_MOVE adds one per swiping move and
     * drops the oldest once more than 15 are held, and ACTION_UP clears the list.
     */
    ArrayList swipePaths = new ArrayList();
    /**
     * Starting stroke width for long trails in drawSwipes, read in the constructor from the
     * swiped_count dimension.
     */
    private int swipedCount;

    /**
     * Strokes every stored segment in order. With fewer than seven segments they all share
     * swipeStrokeWidth * swipeScale. With seven or more, the width starts at swipedCount and grows
     * by swipeIncrement * swipeScale after each segment while it is still at most swipeMaxCount,
     * so the newest segments, at the end of the list, are the widest.
     */
    private void drawSwipes(Canvas canvas) {
        // Resetting here makes the taper start again from the oldest segment on every draw instead
        // of carrying on from the last frame.
        swipeWidth = swipedCount;
        for (int i = 0; i < swipePaths.size(); i++) {
            // The list size does not change during the loop, so a draw uses either the fixed width
            // for every segment or the growing width for every segment, never a mix.
            if (swipePaths.size() < 7) {
                swipePaint.setStrokeWidth(swipeStrokeWidth * swipeScale);
                canvas.drawPath((Path) swipePaths.get(i), swipePaint);
            } else {
                swipePaint.setStrokeWidth(swipeWidth);
                canvas.drawPath((Path) swipePaths.get(i), swipePaint);
                // Growth stops only after the width passes the limit, so it can end one step above
                // it; for example with start 2, step 1, scale 1 and limit 8 the widths run 2, 3, …
                // 8, 9, 9, 9.
                if (swipeWidth <= swipeMaxCount) {
                    swipeWidth += ((float) swipeIncrement) * swipeScale;
                }
            }
        }
    }

    /**
     * Loads the drawable resource drawableId on every call, applies the key's current drawable
     * state and draws it over the full key rectangle, so a state-list resource shows its pressed
     * look while the key is held.
     */
    private void drawKeyDrawable(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int[] currentDrawableState = key.getCurrentDrawableState();
        // A key whose first code is 0 keeps the drawable's default state.
        if (key.codes[0] != 0) {
            drawable.setState(currentDrawableState);
        }
        int left = key.x;
        int top = key.y;
        // Bounds cover the key from (key.x, key.y) to (key.x + width, key.y + height), with no
        // inset.
        drawable.setBounds(left, top, key.width + left, key.height + top);
        drawable.draw(canvas);
    }

    /**
     * Replaces invalidateHandler with a new one and calls scheduleInvalidate once for each
     * pendingSwipes entry. Since each call removes the previous message on the same handler, any
     * number of entries yields one redraw 100 ms later, and an empty list schedules nothing.
     */
    private void drawPendingSwipes(Canvas canvas) {
        invalidateHandler = new InvalidateHandler();
        for (int i = 0; i < pendingSwipes.size(); i++) {
            invalidateHandler.scheduleInvalidate(100L);
        }
    }

    /**
     * Grows swipeRect so it contains (x, y). An else-if is enough on each axis because
     * resetSwipeRect leaves left <= right and top <= bottom, so one point cannot lie both left of
     * left and right of right; for example a rect spanning 100 to 200 and x = 250 moves only right
     * to 250.
     */
    private void expandSwipeRect(float x, float y) {
        if (x < swipeRect.left) {
            swipeRect.left = x;
        } else if (x > swipeRect.right) {
            swipeRect.right = x;
        }
        if (y < swipeRect.top) {
            swipeRect.top = y;
        } else if (y > swipeRect.bottom) {
            swipeRect.bottom = y;
        }
    }

    /**
     * Decides which keys get a slot in keyXs and keyYs: any key whose first code is not in this
     * list counts, including ordinary letters. onDraw calls it only for keys drawn as text, and
     * ACTION_MOVE applies the same test to advance its own counter.
     */
    private boolean isTextKey(Keyboard.Key key) {
        int i = key.codes[0];
        return !(i == -2830 || i == -9789020 || i == -978902 || i == -2831 || i == -5000 || i == -6002 || i == -6003 || i == -1762 || i == -1763 || i == -1764 || i == -1765 || i == 978907 || i == -97890 || i == -9789001 || i ==-972550 || i == -978903 || i == -99255 || i == -97255 || i == -978901);
    }

    /**
     * currentLang values for which 33-key layouts get digit and symbol hints in onDraw and popup
     * characters on long press in onLongPress.
     */
    private boolean isSymbolLayout() {
        int i = KeyboardSettings.currentLang;
        return i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 9 || i == 11 || i == 13 || i == 15 || i == 18 || i == 19 || i == 20 || i == 22 || i == 24 || i == 25 || i == 28 || i == 29 || i == 30 || i == 33 || i == 34 || i == 36 || i == 41 || i == 42 || i == 43 || i == 45;
    }

    /**
     * currentLang values whose long press opens the button popup as soon as the key has at least
     * one popup character, with the case following shift on layout type two.
     */
    private boolean isCapsLayout() {
        int i = KeyboardSettings.currentLang;
        return i == 3 || i == 8 || i == 10 || i == 12 || i == 26 || i == 27 || i == 31 || i == 35 || i == 38;
    }

    /**
     * Public check on currentLang; onDraw and onLongPress in this class call
     * KeyboardSettings.isLayoutTypeOne instead of this method.
     */
    public boolean isLayoutTypeOne() {
        int i = KeyboardSettings.currentLang;
        return i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 14 || i == 15 || i == 18 || i == 19 || i == 20 || i == 24 || i == 25 || i == 26 || i == 28 || i == 29 || i == 30 || i == 31 || i == 32 || i == 33 || i == 34 || i == 35 || i == 36 || i == 38 || i == 39 || i == 40 || i == 42;
    }

    /**
     * currentLang values whose labels keep labelPaint's current typeface in onDraw and are
     * lower-cased unless a capitalize flag applies; for any other value onDraw sets
     * Typeface.DEFAULT and keeps the label's own case.
     */
    private boolean isBoldLabelLayout() {
        int i = KeyboardSettings.currentLang;
        return i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 24 || i == 25 || i == 26 || i == 28 || i == 29 || i == 30 || i == 33 || i == 34 || i == 35 || i == 36 || i == 42 || i == 47 || i == 48;
    }


    /**
     * Starts the bounding box from the segment between (downX, downY) and (x, y), ordering each
     * pair so left <= right and top <= bottom; for example a start at (300, 50) and a point at
     * (120, 90) give left 120, right 300, top 50, bottom 90. It must run before downX and downY
     * move to the new point.
     */
    private void resetSwipeRect(float x, float y) {
        swipeRect.left = Math.min(downX, x);
        swipeRect.right = Math.max(downX, x);
        swipeRect.top = Math.min(downY, y);
        swipeRect.bottom = Math.max(downY, y);
    }


    /**
     * Creates the two shared popups and the preview TextView only while the static fields are
     * still null, so every instance reuses the first ones made. The background, padding and
     * content view are applied again on every call, which is how setKeyDrawables puts a new
     * previewBg on the existing preview.
     */
    private void initPreviews() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popups are built with this view's context the first time; later instances keep using
        // popups created from the first context.
        if (KeyboardSettings.suggestionPopup == null) {
            KeyboardSettings.suggestionPopup = new PopupWindow(this.context);
        }
        if (KeyboardSettings.emojiPopup == null) {
            KeyboardSettings.emojiPopup = new PopupWindow(this.context);
        }
        if (KeyboardSettings.suggestionView == null) {
            // Inflated without a parent; it becomes suggestionPopup's content view below.
            KeyboardSettings.suggestionView = (TextView) layoutInflater.inflate(R.layout.key_preview_green10, null,false);
        }
        // previewBg is chosen before this runs, in the constructor and in setKeyDrawables, so the
        // preview always gets the current background.
        KeyboardSettings.suggestionView.setBackground(this.previewBg);
        // 13 px of top padding pushes the preview text down inside its background.
        KeyboardSettings.suggestionView.setPadding(0, 13, 0, 0);
        KeyboardSettings.suggestionPopup.setContentView(KeyboardSettings.suggestionView);
        // With no popup background, previewBg on the TextView is the only background drawn around
        // the preview.
        KeyboardSettings.suggestionPopup.setBackgroundDrawable(null);
        KeyboardSettings.emojiPopup.setBackgroundDrawable(null);
        // The preview is not touchable, so touches pass to the keyboard underneath; emojiPopup
        // keeps the default touchable setting so its buttons can be pressed.
        KeyboardSettings.suggestionPopup.setTouchable(false);
        KeyboardSettings.suggestionPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
    }

    /**
     * Per-view copy of KeyboardSettings.swipeEnabled; refreshKeyPaints forces it to false for any
     * currentLang other than 0, 1 and 2.
     */
    boolean swipeEnabled;

    /**
     * Closes the key preview if it is open and then redraws every key; if suggestionPopup is null
     * the exception is swallowed, and invalidateAllKeys still runs.
     */
    public void dismissPreview() {
        try {
            if (KeyboardSettings.suggestionPopup.isShowing()) {
                KeyboardSettings.suggestionPopup.dismiss();
            }
        } catch (Exception e) {
        }
        // Redrawing all keys clears any pressed look left behind by the preview.
        invalidateAllKeys();
    }


    /**
     * Closes the long-press character popup if it is open, swallowing errors the same way.
     * onTouchEvent calls it on every ACTION_DOWN, so any new touch on the keyboard closes the
     * popup.
     */
    public void dismissPopup() {
        try {
            if (KeyboardSettings.emojiPopup.isShowing()) {
                KeyboardSettings.emojiPopup.dismiss();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Extra left inset in pixels added to every icon's left bound in onDraw; refreshKeyPaints sets
     * it.
     */
    int densityPad = 0;

    /**
     * Reapplies typeface, size, color and alignment to keyTextPaint and labelPaint, recomputes
     * densityPad and swipeEnabled, lists the font files and redraws. The second block of paint
     * settings overrides the first, so the final typeface and keyTextPaint's size come from the
     * second block. It runs in the constructor and again after the long-press toggle on key code
     * 44.
     */
    public void refreshKeyPaints() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // densityPad is reset to 0 only for the six standard density buckets; on any other density
        // a value set by an earlier call stays.
        if (densityDpi == DisplayMetrics.DENSITY_LOW || densityDpi == DisplayMetrics.DENSITY_MEDIUM || densityDpi == DisplayMetrics.DENSITY_HIGH || densityDpi == DisplayMetrics.DENSITY_XHIGH || densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            densityPad = 0;
        }
        // Style 0 loads the font asset rob.ttf for both paints and falls back to the platform bold
        // face if loading throws.
        if (KeyboardSettings.currentFontStyle == 0) {
            try {
                Typeface createFromAsset = Typeface.createFromAsset(this.context.getAssets(), "rob.ttf");
                keyTextPaint.setTypeface(createFromAsset);
                labelPaint.setTypeface(createFromAsset);
            } catch (Exception unused) {
                keyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        else {
            // The only place in this class that assigns typeface, which both previews and the
            // second block below read; for style 0 it keeps its previous value.
            typeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.fontPaths[KeyboardSettings.currentFontStyle]);
            labelPaint.setTypeface(typeface);
            keyTextPaint.setTypeface(typeface);
        }
        // keyTextPaint draws the small corner hints and labelPaint the key labels; centered
        // alignment lets onDraw pass the key's middle x straight to drawText.
        keyTextPaint.setTextAlign(Paint.Align.CENTER);
        keyTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
        keyTextPaint.setAntiAlias(true);
        keyTextPaint.setColor(this.keyTextColor);
        keyTextPaint.setStrokeWidth(1.0f);
        keyTextPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(this.keyTextColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        // Swipe stays enabled only for currentLang 0, 1 and 2; for other values the shared
        // themeDirty and longPressing flags are cleared as well.
        int i = KeyboardSettings.currentLang;
        if (i == 0 || i == 1 || i == 2) {
            swipeEnabled = KeyboardSettings.swipeEnabled;
        } else {
            KeyboardSettings.themeDirty = false;
            KeyboardSettings.longPressing = false;
            swipeEnabled = false;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // A screen wider than 1000 px and taller than 1900 px on a type-two layout gets a 10 dp
        // densityPad; for example 1080 x 2340 qualifies, while 720 x 1600 keeps the value set
        // above.
        if (widthPixels > 1000 && heightPixels > 1900 && KeyboardSettings.isLayoutTypeTwo()) {
            densityPad = KeyboardSettings.dpToPixels(getContext(),10);
        }
        // The fontFiles directory under filesDirPath is created when missing so that list() below
        // has a directory to read.
        File file = new File(KeyboardSettings.filesDirPath + "/fontFiles");
        if (!file.exists()) {
            file.mkdirs();
        }
        // A fresh list replaces the static one on each call and holds bare file names, not full
        // paths.
        fontFileNames = new ArrayList(Arrays.asList(file.list()));
        // Final typeface choice: style 0 uses the platform bold face, replacing the asset font set
        // above; any other style keeps typeface unless layout type one, autoCapitalize2 and
        // keyPressed are all true, in which case the platform default face is used.
        if (KeyboardSettings.currentFontStyle == 0) {
            keyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else if(!KeyboardSettings.isLayoutTypeOne() || !SimpleGreenIME.autoCapitalize2 || !KeyboardSettings.keyPressed){
            try {
                if(!KeyboardSettings.isLayoutTypeOne() || !SimpleGreenIME.autoCapitalize2 || KeyboardSettings.keyPressed) {
                    labelPaint.setTypeface(typeface);
                    keyTextPaint.setTypeface(typeface);
                }
            } catch (Exception unused) {
                keyTextPaint.setTypeface(Typeface.DEFAULT);
                labelPaint.setTypeface(Typeface.DEFAULT);
                KeyboardSettings.currentFontStyle = 0;
            }
        } else {
            labelPaint.setTypeface(Typeface.DEFAULT);
            keyTextPaint.setTypeface(Typeface.DEFAULT);
        }
        keyTextPaint.setTextAlign(Paint.Align.CENTER);
        // keyTextPaint grows by half of keypadTextSize with integer division; for example a 30 px
        // base and keypadTextSize 8 give 34 px, and 9 also gives 34.
        keyTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + (KeyboardSettings.keypadTextSize / 2));
        keyTextPaint.setAntiAlias(true);
        keyTextPaint.setAntiAlias(true);
        keyTextPaint.setColor(this.keyTextColor);
        keyTextPaint.setStrokeWidth(1.0f);
        keyTextPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(this.keyTextColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        // Same swipe rule as the first block; here longPressing is left unchanged.
        int i2 = KeyboardSettings.currentLang;
        if (i2 == 0 || i2 == 1 || i2 == 2) {
            swipeEnabled = KeyboardSettings.swipeEnabled;
        } else {
            KeyboardSettings.themeDirty = false;
            swipeEnabled = false;
        }

        // The redraw lets onDraw pick up the new paints and densityPad.
        invalidate();
    }

    /**
     * Draws the digit and symbol hints in key corners; its size and typeface come from
     * refreshKeyPaints.
     */
    Paint keyTextPaint = new Paint();
    /**
     * Draws key labels; onDraw also changes its size on every text key and, on non-bold layouts,
     * its typeface.
     */
    Paint labelPaint = new Paint();
    /**
     * Draws the small marker on key code 44 with a default Paint's settings.
     */
    Paint abcPaint = new Paint();
    /**
     * Background of the preview TextView: chosen from popupDrawables in the constructor, replaced
     * by setKeyDrawables and applied in initPreviews.
     */
    Drawable previewBg;

    /**
     * Stores the connection for the popup buttons, then, for any code outside the listed set,
     * shows the label preview of each key whose first code equals code. If several keys share that
     * code, each is previewed in turn and the last one's position wins.
     */
    public void previewTypedKey(int code, InputConnection connection) {
        inputConnection = connection;
        // Codes in this list never get a preview; every other code is looked up among the keys of
        // the last draw.
        if (!(code == -1 || code == -5 || code == -978903 || code == -4 || code == 32 || code == -2830 || code == -2831 || code == -6002 || code == -6003 || code == -1762 || code == -1763 || code == -1764 || code == -1765 || code == -97890 || code == -9789001 || code == -972550 || code == -978901 || code == -978902 || code == -9789020 || code == -99255 || code == -97255 || code == -2250 || code == -2251 || code == -2252 || code == -2264 || code == -2253 || code == -2254 || code == -2255 || code == -2256 || code == -2257 || code == -2258 || code == -2259 || code == -2260 || code == -2261 || code == -2262 || code == -2263)) {
            try {
                // keys is null until the first onDraw, and a key without a label throws in
                // showLabelPreview; both end quietly in the catch with no preview.
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == code) {
                        showLabelPreview(key, code);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Installs a theme's drawables and tints the icon drawables with
     * KeyboardSettings.textColorCode; the normal and pressed key backgrounds are not tinted and
     * keep their own colors. If any icon is null, the exception stops the tinting at that point
     * and the rest keep their previous filters, while the previews are still rebuilt.
     */
    public void setKeyDrawables(BitmapDrawable normalBg, BitmapDrawable pressedBg, int unusedInt, BitmapDrawable spaceIcon, BitmapDrawable shiftIcon, BitmapDrawable specialIcon, BitmapDrawable deleteIcon, BitmapDrawable enterIcon, Drawable previewDrawable, BitmapDrawable newIcon, BitmapDrawable customIcon, BitmapDrawable keyboardIcon, BitmapDrawable viewIcon) {
        keyBgNormal = normalBg;
        this.keyBgPressed = pressedBg;
        deleteBg = deleteIcon;
        enterBg = enterIcon;
        shiftDrawable = shiftIcon;
        keyBgSpecial = specialIcon;
        spaceBg = spaceIcon;
        iconH = newIcon;
        iconI = customIcon;
        iconJ = keyboardIcon;
        iconG = viewIcon;
        // keyTextColor and defaultTextColor both take textColorCode; keyTextColor also colors the
        // popup button text and the paints in refreshKeyPaints.
        keyTextColor = KeyboardSettings.textColorCode;
        this.defaultTextColor = KeyboardSettings.textColorCode;
        previewBg = previewDrawable;
        labelPaint.setColor(KeyboardSettings.textColorCode);
        keyTextPaint.setColor(KeyboardSettings.textColorCode);
        try {
            // SRC_IN keeps each icon's shape and paints all its opaque pixels in the one text
            // color, so icons always match the label color.
            keyBgSpecial.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            shiftDrawable.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            spaceBg.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            enterBg.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            deleteBg.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            iconH.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            iconI.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            iconJ.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
            iconG.setColorFilter(new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_IN));
        } catch (Exception unused) {
        }
        // initPreviews runs after previewBg has been replaced so the preview TextView shows the
        // new background.
        initPreviews();
        invalidate();
    }

    /**
     * Background of keys in onDraw's default branch, drawn while a key is pressed, and the
     * background of every popup button.
     */
    BitmapDrawable keyBgNormal;
    /**
     * Drawn in onDraw's default branch for keys that are not pressed.
     */
    BitmapDrawable keyBgPressed;
    /**
     * Icon for the key with code -978903 and for the shift key while shift is on.
     */
    BitmapDrawable keyBgSpecial;
    BitmapDrawable spaceBg;
    /**
     * Starts at -1 but the constructor replaces it with KeyboardSettings.textColorCode before any
     * drawing.
     */
    int keyTextColor = -1;
    /**
     * Opened again on every onDraw together with photoPrefs.
     */
    SharedPreferences.Editor photoPrefsEditor;
    BitmapDrawable deleteBg;
    BitmapDrawable enterBg;
    BitmapDrawable iconH, iconI, iconJ, iconG;
    /**
     * The photo_keyboard preferences, reopened on every onDraw to read key_bg.
     */
    SharedPreferences photoPrefs;
    /**
     * Size of the last key drawn as text in onDraw.
     */
    int keyWidth = 0;
    int keyHeight = 0;

    /**
     * Kept for resources, assets and the layout inflater; the constructor assigns it before
     * calling refreshKeyPaints, which reads its assets.
     */
    Context context;

    /**
     * Scales swipe stroke widths by KeyboardSettings.screenWidth: 0.25 below 330, 0.5 below 490
     * and 1 otherwise; for example a screenWidth of 400 halves a 12 px stroke to 6 px.
     */
    private float swipeScale = 1.0f;
    /**
     * Copy of the theme text color, set by setKeyDrawables.
     */
    int defaultTextColor = -1;

    // y of the last key that was drawn with an icon
    int iconKeyY;


    /**
     * Sets things up in an order the later steps need: keyTextColor and context before
     * refreshKeyPaints copies the color into the paints and reads assets, and previewBg before
     * initPreviews applies it. Field initializers such as the paints have already run before this
     * body starts.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public MyKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        keyTextColor = KeyboardSettings.textColorCode;
        this.context = context;
        refreshKeyPaints();
        initSwipePaint();
        // keyXs and keyYs hold 126 slots, the most text keys one onDraw pass can record.
        keyXs = new int[126];
        keyYs = new int[126];
        popupLabels = new String[500];
        // Each cast needs the resource to load as a BitmapDrawable; otherwise construction fails
        // with ClassCastException.
        keyBgNormal = (BitmapDrawable) context.getResources().getDrawable(R.drawable.key_bg_selector);
        keyBgPressed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.key_bg_normal);
        // themePosition indexes popupDrawables, which has 21 entries, so it must be between 0 and
        // 20.
        previewBg = getResources().getDrawable(popupDrawables[KeyboardSettings.themePosition]);
        keyBgSpecial = (BitmapDrawable) context.getResources().getDrawable(R.drawable.key_bg_pluto);
        spaceBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.key_bg_space);
        deleteBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.delete_icon);
        enterBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.key_icon_savetext);
        iconH = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_new);
        iconI = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_custom);
        iconJ = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_keyboard);
        iconG = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_view);
        initPreviews();
        // screenWidth is read only here, so swipeScale keeps this value for the life of the view.
        if (KeyboardSettings.screenWidth < 330) {
            swipeScale = 0.25f;
        } else if (KeyboardSettings.screenWidth < 490) {
            swipeScale = 0.5f;
        } else {
            swipeScale = 1.0f;
        }
        // Dimensions come back in pixels for the current density and are truncated to int; for
        // example 3.5 dp gives 7 px at density 2.0 and 5 px (from 5.25) at density 1.5.
        swipeStrokeWidth = (int) context.getResources().getDimension(R.dimen.swipe_stroke_width);
        swipeIncrement = (int) context.getResources().getDimension(R.dimen.swipe_increment_int);
        swipedCount = (int) context.getResources().getDimension(R.dimen.swiped_count);
        swipeMaxCount = (int) context.getResources().getDimension(R.dimen.swipe_maxcount);

        // MODE_MULTI_PROCESS asks the platform to reload the preferences file if another process
        // changed it; the editor is kept alongside for writes.
        if (appPrefs == null) {
            appPrefs = context.getApplicationContext().getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_MULTI_PROCESS);
            prefsEditor = appPrefs.edit();
        }
    }

    /**
     * Font loaded by refreshKeyPaints for non-zero font styles and shared by the key paints and
     * both previews.
     */
    Typeface typeface = null;
    /**
     * Opened by the constructor from KeyboardSettings.prefsFileName.
     */
    SharedPreferences appPrefs;

    /**
     * keys and allKeys point to the same list returned by getKeys() in onDraw and are null until
     * the first draw; touch handling before then throws inside onTouchEvent's try and only the
     * base class handles the event.
     */
    List<Keyboard.Key> allKeys = null;
    List<Keyboard.Key> keys = null;

    /**
     * Field initializers run before the constructor body, so swiping and swipeEnabled both start
     * as KeyboardSettings.swipeEnabled; refreshKeyPaints in the constructor may then set
     * swipeEnabled to false without changing swiping.
     */
    boolean swiping = swipeEnabled = KeyboardSettings.swipeEnabled;

    private int swipeIncrement;
    private int swipeMaxCount;
    /**
     * null until the first preview, then the cached window position used by every later preview.
     */
    int[] windowLocation = null;
    int previewX;
    int previewY;
    /**
     * Added to every preview's top edge; 0 keeps the popup's bottom on the key's top.
     */
    int previewOffset = 0;
    int spareY;
    int offsetY;
    /**
     * Pointer count of the latest touch event; onDraw strokes the trail only while it is 1.
     */
    int pointerCount;
    int spareX;
    int spareZ;
    /**
     * Added to the window position once, when showKeyPreview first caches it.
     */
    int offsetX;
    /**
     * Screen y of this view, cached with windowLocation.
     */
    int screenTop;
    /**
     * Width and height of the last text key recorded in onDraw; ACTION_MOVE tests every recorded
     * position against this one size, so it assumes all text keys are the same size.
     */
    int storedKeyWidth;
    int storedKeyHeight;
    private int swipeStrokeWidth;
    String[] popupLabels;
    /**
     * Labels of the keys crossed by the current one-finger swipe, each added once while the text
     * does not already end with it; cleared on the one-finger swiping ACTION_UP.
     */
    String typedText = new String();
    /**
     * Every entry is the same drawable, so each theme position gets the same preview background.
     */
    int popupDrawables[] = {
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,
            R.drawable.popup_01,

    };

    /**
     * Bounding box of the latest swipe segment, rebuilt by resetSwipeRect and grown by
     * expandSwipeRect.
     */
    private final RectF swipeRect = new RectF();
    /**
     * x and y of each text key in drawing order, filled by onDraw and read by ACTION_MOVE with a
     * counter that must step the same way.
     */
    int[] keyXs = null;
    int[] keyYs = null;

    /**
     * Paints the base KeyboardView first, then over it every key's background, then one icon for
     * the special codes or the label with an optional corner hint, recording each text key's
     * position. Afterwards it schedules the pending-swipe redraw, strokes the trail, and asks for
     * another draw 2 ms later, so the view keeps redrawing while it is shown.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // key_bg in these preferences holds a drawable resource id passed to drawKeyDrawable, with
        // 0 meaning none is stored.
        photoPrefs = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        photoPrefsEditor = photoPrefs.edit();
        keyboard = getKeyboard();
        // Fetching the key list on every draw keeps keys current after the keyboard is switched.
        keys = null;
        keys = getKeyboard().getKeys();
        allKeys = getKeyboard().getKeys();
        // keyCounter counts every key drawn as text, to index digitSymbols; textKeyCounter counts
        // only those that also pass isTextKey, to index keyXs and keyYs.
        int keyCounter = 0;
        int textKeyCounter = 0;


        for (Keyboard.Key key : keys) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Scales a 4 px margin from a 1080 px wide screen to the current width; for example a
            // 720 px wide screen gives 4 * 720 / 1080 = 2.
            int defaultMargin = (4*widthPixels)/1080;
            CharSequence label = key.label;
            keyBgNormal.setBounds(key.x+defaultMargin, key.y+(defaultMargin), key.x + (key.width-defaultMargin), key.y + (key.height-defaultMargin));
            keyBgPressed.setBounds(key.x+defaultMargin, key.y+(defaultMargin), key.x + (key.width-defaultMargin), key.y + (key.height-defaultMargin));
            // The bounds in effect when the backgrounds are drawn are the full key rectangle.
            keyBgNormal.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            keyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            BitmapDrawable bitmapDrawable;

            // With KeyAdapter.defaultSelected set, or with a loaded key background but no stored
            // key_bg id, the key_bg_selector resource is drawn; with a loaded background and a
            // stored id, that id is drawn; otherwise this view's own drawables are used.
            if (!KeyAdapter.defaultSelected) {
                if (!KeyBackgroundFragment.loaded) {
                    // In this branch a pressed key gets keyBgNormal and a key that is not pressed
                    // gets keyBgPressed.
                    bitmapDrawable = key.pressed ? keyBgNormal : keyBgPressed;
                    bitmapDrawable.draw(canvas);
                } else if (photoPrefs.getInt("key_bg", 0) != 0){
                    drawKeyDrawable(photoPrefs.getInt("key_bg", 0), canvas, key);
                } else {
                    drawKeyDrawable(R.drawable.key_bg_selector, canvas, key);
                }
            } else {
                drawKeyDrawable(R.drawable.key_bg_selector, canvas, key);
            }

            Drawable drawable7;
            int keyY1;
            //Delete Key BG
            if (key.codes[0] == -2264) {
                // From here each listed code gets its own icon drawable and inset bounds, computed
                // in pixels from the key's edges, with densityPad added on the left only.
                drawable7 = deleteBg;
                int i = key.x;
                int keyX2 = i + densityPad + 35;
                int i8 = key.y;
                // For example a key at x 0, width 200, y 0, height 160 with densityPad 0 gives an
                // icon spanning 35 to 135 across and 60 to 100 down.
                drawable7.setBounds(keyX2, i8 + 60, i + key.width - 65, i8 + key.height - 60);
                // bitmapDrawable is drawn after the if-chain, at the end of the loop body, on top
                // of the key background.
                bitmapDrawable = deleteBg;
            }
            else if (key.codes[0] == -2255) {
                // The icon keys below use larger left insets than the others, so their icons sit
                // further right in the key.
                drawable7 = iconI;
                int keyX3 = key.x;
                int keyX4 = keyX3 + densityPad + 70;
                int i12 = key.y;
                drawable7.setBounds(keyX4, i12 + 60, keyX3 + key.width - 65, i12 + key.height - 50);
                bitmapDrawable = iconI;
                // iconKeyY keeps the y of the latest icon key drawn in this pass.
                iconKeyY = key.y;
            } else if (key.codes[0] == -2253) {
                drawable7 = iconH;
                int keyX5 = key.x;
                int keyX6 = keyX5 + densityPad + 45;
                int i16 = key.y;
                drawable7.setBounds(keyX6, i16 + 60, keyX5 + key.width - 90, i16 + key.height - 50);
                bitmapDrawable = iconH;
                iconKeyY = key.y;
            } else if (key.codes[0] == -2251) {
                drawable7 = iconJ;
                int keyX7 = key.x;
                int keyX8 = keyX7 + densityPad + 40;
                int i16 = key.y;
                drawable7.setBounds(keyX8, i16 + 50, keyX7 + key.width - 90, i16 + key.height - 60);
                bitmapDrawable = iconJ;
                iconKeyY = key.y;
            } else if (key.codes[0] == -2258) {
                drawable7 = iconG;
                int keyX5 = key.x;
                int keyX6 = keyX5 + densityPad + 50;
                int i16 = key.y;
                drawable7.setBounds(keyX6, i16 + 60, keyX5 + key.width - 100, i16 + key.height - 50);
                bitmapDrawable = iconG;
                iconKeyY = key.y;
            } else if (key.codes[0] == -978903) {
                // keyBgSpecial is also the shift key's icon while shift is on, at the same inset.
                drawable7 = keyBgSpecial;
                int keyX2 = key.x;
                int i = keyX2 + densityPad + 15;
                keyY1 = key.y;
                // For example key x 0, width 160, y 0, height 160 and densityPad 0 give 15 to 115
                // across and 55 to 105 down.
                drawable7.setBounds(i, keyY1 + 55, keyX2 + key.width - 45, keyY1 + key.height - 55);
                bitmapDrawable = keyBgSpecial;
            }
            //BackSpace Key BG
            else if (key.codes[0] == -5) {
                // The same deleteBg drawable as the key with code -2264, but with a smaller inset:
                // 10 px on the left and 40 on the right instead of 35 and 65.
                drawable7 = deleteBg;
                int i = key.x;
                int i9 = i + densityPad + 10;
                int i10 = key.y;
                drawable7.setBounds(i9, i10 + 60, i + key.width - 40, i10 + key.height - 60);
                bitmapDrawable = deleteBg;
            }
            //Return Key BG
            else if (key.codes[0] == -4) {
                // enterBg uses the same insets as the backspace icon.
                drawable7 = enterBg;
                int i = key.x;
                int i11 = i + densityPad + 10;
                int i12 = key.y;
                drawable7.setBounds(i11, i12 + 60, i + key.width - 40, i12 + key.height - 60);
                bitmapDrawable = enterBg;
                iconKeyY = key.y;
            }
            //Shift Key BG
            else if (key.codes[0] == -1) {
                // Shift shows shiftDrawable while SimpleGreenIME.shiftOn is false and keyBgSpecial
                // while it is true, both at the same bounds, so only the icon changes.
                if (!SimpleGreenIME.shiftOn) {
                    drawable7 = shiftDrawable;
                    int i = key.x;
                    int i2 = i + densityPad + 15;
                    int i3 = key.y;
                    drawable7.setBounds(i2, i3 + 55, i + key.width - 45, i3 + key.height - 55);
                    bitmapDrawable = shiftDrawable;
                } else {
                    Drawable drawable8 = keyBgSpecial;
                    int i = key.x;
                    int i2 = i + densityPad + 15;
                    int i3 = key.y;
                    drawable8.setBounds(i2, i3 + 55, i + key.width - 45, i3 + key.height - 55);
                    bitmapDrawable = keyBgSpecial;
                }
            }
            //Space Key BG
            else if (key.codes[0] == 32) {
                // The space icon is inset 20 px on the left, 50 on the right, 65 on top and 70 at
                // the bottom.
                drawable7 = spaceBg;
                int i = key.x;
                int i18 = i + densityPad + 20;
                keyY1 = key.y;
                // For example key x 300, width 500, y 480, height 160 and densityPad 0 give 320 to
                // 750 across and 545 to 570 down.
                drawable7.setBounds(i18, keyY1 + 65, (i + key.width) - 50, (keyY1 + key.height) - 70);
                bitmapDrawable = spaceBg;
                iconKeyY = key.y;
            }
            //Everything else is drawn as text
            else {
                // Every key not matched above is drawn as text and never reaches the icon draw at
                // the end of the loop.
                keyWidth = key.width;
                keyHeight = key.height;
                // Hints appear only on 33-key keyboards for isSymbolLayout languages.
                if (keys.size() == 33 && isSymbolLayout()) {
                    if (keyCounter < digitSymbols.length) {
                        int symbolMargin = (10*widthPixels)/1080;
                        // The hint sits near the key's top-right corner: x = key.x + key.width -
                        // symbolMargin - key_small_text_x and y = key.y + symbolMargin +
                        // key_small_text_y, with symbolMargin 10 on a 1080 px wide screen.
                        canvas.drawText(digitSymbols[keyCounter], ((key.x - symbolMargin) + key.width) - ((int) getResources().getDimension(R.dimen.key_small_text_x)), (key.y + symbolMargin) + ((int) getResources().getDimension(R.dimen.key_small_text_y)), keyTextPaint);
                    }
                }
                // Counted for every text key, whether or not a hint was drawn, so hint n always
                // lands on the n-th text key.
                keyCounter++;
                // A key without a label draws only its background here but still reaches isTextKey
                // below and can take a position slot.
                if (key.label != null) {
                    String obj;
                    int textSize;
                    // Bold-label layouts keep labelPaint's typeface and lower-case labels unless a
                    // capitalize flag says otherwise.
                    if (isBoldLabelLayout()) {
                        // The ?123 and sym keys keep fixed sizes; every other label grows by
                        // keypadTextSize pixels.
                        if (key.label.toString().equals("?123")) {
                            textSize = (int) getResources().getDimension(R.dimen.key_text_size);
                        } else if (key.label.toString().equals("sym")) {
                            textSize = (int) getResources().getDimension(R.dimen.keysym_text_size);
                        } else {
                            textSize = ((int) getResources().getDimension(R.dimen.key_text_size)) + KeyboardSettings.keypadTextSize;
                        }
                        labelPaint.setTextSize(textSize);
                        // autoCapitalize overrides all three sizes with key_text_size minus 3 dp.
                        if(KeyboardSettings.autoCapitalize) {
                            labelPaint.setTextSize(((int) getResources().getDimension(R.dimen.key_text_size)) - (KeyboardSettings.dpToPixelsFloat(getResources(), 3.0F)));
                        }
                        // On type-two layouts with needsReload set and no autoCapitalize the label
                        // is upper-cased; otherwise it is lower-cased, unless autoCapitalize keeps
                        // it as written. For example "Q" becomes "q" in the lower-casing path.
                        if (KeyboardSettings.needsReload && KeyboardSettings.isLayoutTypeTwo()) {
                            if (!KeyboardSettings.autoCapitalize) {
                                obj = key.label.toString().toUpperCase();
                            } else {
                                obj = key.label.toString();
                            }
                        } else {
                            obj = key.label.toString().toLowerCase();
                            if (KeyboardSettings.autoCapitalize) {
                                obj = key.label.toString();
                            }
                        }
                        // When layout type one, autoCapitalize2 and keyPressed are all set, the
                        // label is rebuilt from every code of the key through CharCodeMap.charMap
                        // instead of using key.label.
                        if (KeyboardSettings.isLayoutTypeOne() && SimpleGreenIME.autoCapitalize2 && KeyboardSettings.keyPressed) {
                            // build the label from the mapped characters of every code of the key
                            String str = "";
                            // Builds the label from the mapped text of each of the key's codes, in
                            // order.
                            for (int i = 0; i < key.codes.length; i++) {
                                // With shift on, 32 is subtracted from each code before the
                                // lookup; for example code 97 is looked up as 65.
                                int charCode = SimpleGreenIME.shiftOn ? key.codes[i] - 32 : key.codes[i];
                                if (CharCodeMap.charMap.containsKey(charCode)) {
                                    String glyph = (String) CharCodeMap.charMap.get(charCode);
                                    // A mapped string that WordUtils.isAllowed rejects is replaced
                                    // by the original code cast to a char, upper-cased when shift
                                    // is on.
                                    if (WordUtils.isAllowed(this.context, glyph)) {
                                        str = str + glyph;
                                    } else {
                                        char c = (char) key.codes[i];
                                        if (SimpleGreenIME.shiftOn) {
                                            c = Character.toUpperCase(c);
                                        }
                                        str = str + c + "";
                                    }
                                    // The assembled string is drawn once, after the last code; if
                                    // the last code is not in charMap, this draw does not happen
                                    // and the else branch below draws the plain label instead.
                                    if (i == key.codes.length - 1) {
                                        canvas.drawText(str, (float) (key.x + (key.width / 2)), (float) ((key.y + (key.height / 2)) + ((int) getResources().getDimension(R.dimen.text_top_margin))), labelPaint);
                                    }
                                } else {
                                    // An unmapped code draws the plain label; for code 44 the
                                    // small abc marker goes at the key's center and the label 12
                                    // px lower.
                                    if (key.codes[0] == 44 && KeyboardSettings.isLayoutTypeOne() && SimpleGreenIME.autoCapitalize2) {
                                        canvas.drawText("abc", (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2)), abcPaint);
                                        canvas.drawText(obj, (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)) + 12), labelPaint);
                                    } else {
                                        canvas.drawText(obj, (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin))), labelPaint);
                                    }
                                    // str restarts from the plain label, so a later mapped code
                                    // appends to it.
                                    str = obj;
                                }
                            }
                        } else if (key.codes[0] == 44 && KeyboardSettings.isLayoutTypeOne() && SimpleGreenIME.autoCapitalize2) {
                            // Outside the rebuilt-label mode, code 44 on a type-one layout with
                            // autoCapitalize2 draws an F marker at the center and the label 12 px
                            // lower.
                            canvas.drawText("F", (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2)), abcPaint);
                            canvas.drawText(obj, (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)) + 12), labelPaint);
                        } else {
                            canvas.drawText(obj, (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin))), labelPaint);
                        }
                    } else {
                        // In this branch the ?123 key uses key123_text_size instead of
                        // key_text_size.
                        if (key.label.toString().equals("?123")) {
                            textSize = (int) getResources().getDimension(R.dimen.key123_text_size);
                        } else if (!key.label.toString().equals("sym")) {
                            textSize = ((int) getResources().getDimension(R.dimen.key_text_size)) + KeyboardSettings.keypadTextSize;
                        } else {
                            textSize = (int) getResources().getDimension(R.dimen.keysym_text_size);
                        }
                        labelPaint.setTextSize(textSize);
                        if(KeyboardSettings.autoCapitalize) {
                            labelPaint.setTextSize(((int) getResources().getDimension(R.dimen.key_text_size)) - (KeyboardSettings.dpToPixelsFloat(getResources(), 3.0F)));
                        }
                        // Non-bold layouts draw labels in the platform default face; the change
                        // stays on labelPaint after this draw until refreshKeyPaints sets it
                        // again.
                        labelPaint.setTypeface(Typeface.DEFAULT);
                        // Labels here are upper-cased only on type-two layouts with needsReload
                        // and no autoCapitalize; otherwise they are drawn as written.
                        if (KeyboardSettings.needsReload && KeyboardSettings.isLayoutTypeTwo()) {
                            if (!KeyboardSettings.autoCapitalize) {
                                obj = key.label.toString().toUpperCase();
                            } else {
                                obj = key.label.toString();
                            }
                        } else {
                            obj = key.label.toString();
                            if (KeyboardSettings.autoCapitalize) {
                                obj = key.label.toString();
                            }
                        }
                        // The label's baseline is the key's vertical middle pushed down by
                        // text_top_margin, and x is the key's horizontal middle because labelPaint
                        // is center-aligned.
                        canvas.drawText(obj, (float) (key.x + (key.width / 2)), (float) (key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin))), labelPaint);
                    }
                }
                // Only text keys that pass isTextKey take a slot, and textKeyCounter advances once
                // per slot.
                if (isTextKey(key)) {
                    // remember where the text keys are for swipe hit testing
                    keyXs[textKeyCounter] = key.x;
                    keyYs[textKeyCounter] = key.y;
                    // Only one size is kept, the last text key's; ACTION_MOVE uses it for every
                    // slot.
                    storedKeyHeight = key.height;
                    storedKeyWidth = key.width;
                    textKeyCounter++;
                }
                // Skips the icon draw below, which only the icon branches reach; each of them
                // assigns bitmapDrawable first.
                continue;
            }
            // Icons are drawn after the key background so they sit on top of it.
            bitmapDrawable.draw(canvas);
        }
        // Runs once per draw, so the pending-swipe redraw is scheduled again on every frame.
        drawPendingSwipes(canvas);
        // The trail is drawn only on 33-key layouts with swipe on and outside emoji mode.
        if (swipeEnabled && keys.size() == 33 && !SimpleGreenIME.emojiMode) {
            if (pointerCount == 1) {
                drawSwipes(canvas);
            } else {
                // With more than one finger down the trail is skipped and themeDirty is cleared
                // instead.
                KeyboardSettings.themeDirty = false;
            }
        }
        // Requests the next draw 2 ms from now, so onDraw runs again and again while the view is
        // attached.
        postInvalidateDelayed(2);
    }

    /**
     * Decides what holding a key does. Keys in the first list fall to the base class. On 33-key
     * symbol layouts it shows a popup of popupCharacters or sends the single one; on type-one
     * layouts code 44 toggles keyPressed; on caps layouts it opens popups; everywhere else it
     * sends the key code again. Paths that reach the end return alternately false and true through
     * KeyboardSettings.capsLockOn.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {

        // A swipe that has crossed two or more keys counts as a long press in progress; shorter
        // text clears the flag.
        if (typedText.length() < 2) {
            KeyboardSettings.longPressing = false;
        } else {
            KeyboardSettings.longPressing = true;
        }

        // None of these codes gets a long-press popup or a resend. Returning false without the
        // capsLockOn mark lets KeyboardView send the key on release, as for a tap.
        if (key.codes[0] == -978903 || key.codes[0] == -2264 || key.codes[0] == -1 || key.codes[0] == 32 || key.codes[0] == -6003 || key.codes[0] == -6002 || key.codes[0] == -2831 || key.codes[0] == -2830 || key.codes[0] == -5 || key.codes[0] == -4) {
            // these keys have no long-press action
            return false;
        } else if (allKeys.size() == 33) {
            // On 33-key keyboards only isSymbolLayout languages do anything here; others go
            // straight to the capsLockOn toggle at the end without sending a key.
            if (isSymbolLayout()) {
                try {
                    // While a swipe is in progress the popup is not shown; the else branch below
                    // extends typedText instead.
                    if (!KeyboardSettings.longPressing) {
                        try {


                            // More than one popup character opens the button popup; exactly one is
                            // previewed and sent. A null or empty popupCharacters throws at length
                            // or charAt, and the catch below handles the key instead.
                            CharSequence popupCharacters = key.popupCharacters;
                            if (popupCharacters.length() > 1) {
                                // One single-letter string per popup character; for example "abc"
                                // becomes {"a", "b", "c"}.
                                String[] strArr = new String[popupCharacters.length()];
                                int i = 0;
                                while (i < popupCharacters.length()) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("");
                                    char charAt = popupCharacters.charAt(i);
                                    sb.append(charAt);
                                    strArr[i] = sb.toString();
                                    i++;
                                }
                                // The key preview is closed first so it does not sit over the
                                // popup, which opens at the preview's last position.
                                dismissPreview();
                                if (KeyboardSettings.previewEnabled) {
                                    // Each popup button gets 12 px of extra width on top of the
                                    // key width. The second argument is not read by showPopupKeys.
                                    showPopupKeys(key, 12, 12, strArr.length, strArr);
                                }
                            } else {
                                // The single popup character is previewed when previews are on and
                                // sent either way.
                                char charAt2 = popupCharacters.charAt(0);
                                if (KeyboardSettings.previewEnabled) {
                                    showCharPreview(key, charAt2);
                                }
                                // onKey gets the character itself as the primary code, with null
                                // for the key codes array.
                                getOnKeyboardActionListener().onKey(charAt2, null);
                            }
                        } catch (Exception e) {
                            // Without popup characters the key's own first code is sent, except
                            // for code 44 on a type-one layout with autoCapitalize2, which toggles
                            // keyPressed instead.
                            if (!KeyboardSettings.isLayoutTypeOne()) {
                                getOnKeyboardActionListener().onKey(key.codes[0], null);
                            } else if (key.codes[0] == 44 && SimpleGreenIME.autoCapitalize2) {
                                // keyPressed switches onDraw to building labels through
                                // CharCodeMap and changes the typeface chosen in refreshKeyPaints.
                                if (!KeyboardSettings.keyPressed) {
                                    KeyboardSettings.keyPressed = true;
                                } else {
                                    KeyboardSettings.keyPressed = false;
                                }
                                // The preview is closed and the service is asked to update before
                                // the paints are rebuilt.
                                this.dismissPreview();
                                ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateVoiceButton();
                                // capsLockOn is cleared so the next long press that reaches the
                                // end returns false.
                                KeyboardSettings.capsLockOn = false;
                                refreshKeyPaints();
                                this.invalidate();

                                // Returns true right away, marking the long press as handled and
                                // skipping the toggle at the end.
                                return true;
                            } else {
                                getOnKeyboardActionListener().onKey(key.codes[0], null);
                            }
                        }
                    } else { //SO this places the special character that shows up in a key when long pressed/hold.
                        // During a swipe, the key's first popup character is added to typedText
                        // instead of opening anything; a key without popup characters throws here
                        // and the outer catch ignores it.
                        typedText += (key.popupCharacters.charAt(0));
                    }

                } catch (Exception e) {
                }
            }
        } else if (KeyboardSettings.isLayoutTypeOne()) {
            // The same code-44 toggle as in the symbol-layout catch, for keyboards that do not
            // have 33 keys.
            if (key.codes[0] == 44 && SimpleGreenIME.autoCapitalize2) {
                if (!KeyboardSettings.keyPressed) {
                    KeyboardSettings.keyPressed = true;
                } else {
                    KeyboardSettings.keyPressed = false;
                }
                // Same sequence as the 33-key toggle: close the preview, update the service, clear
                // capsLockOn, rebuild paints, redraw.
                this.dismissPreview();
                ((SimpleGreenIME) SimpleGreenIME.serviceInstance).updateVoiceButton();
                KeyboardSettings.capsLockOn = false;
                refreshKeyPaints();
                this.invalidate();

                // Returning true here also skips the capsLockOn toggle at the end.
                return true;
            } else if (isCapsLayout()) {
                // Unlike the 33-key path, one popup character is enough here to open the popup.
                try {
                    CharSequence popupCharacters = key.popupCharacters;
                    // An empty popupCharacters falls to sending the key's own code; a null one
                    // throws and the catch sends it as well.
                    if (popupCharacters.length() >= 1) {
                        String[] strArr = new String[popupCharacters.length()];
                        int i = 0;
                        while (i < popupCharacters.length()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            char charAt = popupCharacters.charAt(i);
                            sb.append(charAt);
                            strArr[i] = sb.toString();
                            // On type-two layouts each popup string follows shift's case; for
                            // example "é" shows as "É" with shift on.
                            if (KeyboardSettings.isLayoutTypeTwo() && SimpleGreenIME.shiftOn) {
                                strArr[i] = strArr[i].toUpperCase();
                            } else if (KeyboardSettings.isLayoutTypeTwo() && !SimpleGreenIME.shiftOn) {
                                strArr[i] = strArr[i].toLowerCase();
                            }
                            i++;
                        }
                        // As on the symbol path, the preview closes before the popup opens at its
                        // last position.
                        dismissPreview();
                        if (KeyboardSettings.previewEnabled) {
                            showPopupKeys(key, 12, 12, strArr.length, strArr);
                        }
                    } else {
                        // With no popup characters the key's own first code is sent again.
                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                    }
                } catch (Exception e) {
                    getOnKeyboardActionListener().onKey(key.codes[0], null);
                }
            } else {
                // Type-one layouts that are not caps layouts send the key's first code again on
                // every long press.
                getOnKeyboardActionListener().onKey(key.codes[0], null);
            }
        } else if (isCapsLayout()) {
            // Caps layouts that are not type one use the same popup rules as the branch above.
            try {
                CharSequence popupCharacters = key.popupCharacters;
                if (popupCharacters.length() >= 1) {
                    String[] strArr = new String[popupCharacters.length()];
                    int i = 0;
                    while (i < popupCharacters.length()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        char charAt = popupCharacters.charAt(i);
                        sb.append(charAt);
                        strArr[i] = sb.toString();
                        if (KeyboardSettings.isLayoutTypeTwo() && SimpleGreenIME.shiftOn) {
                            strArr[i] = strArr[i].toUpperCase();
                        } else if (KeyboardSettings.isLayoutTypeTwo() && !SimpleGreenIME.shiftOn) {
                            strArr[i] = strArr[i].toLowerCase();
                        }
                        i++;
                    }
                    dismissPreview();
                    if (KeyboardSettings.previewEnabled) {
                        showPopupKeys(key, 12, 12, strArr.length, strArr);
                    }
                } else {
                    // An empty popupCharacters sends the key's own code.
                    getOnKeyboardActionListener().onKey(key.codes[0], null);
                }
            } catch (Exception e) {
                getOnKeyboardActionListener().onKey(key.codes[0], null);
            }
        } else {
            // Layouts matching none of the checks above send the key's first code again.
            getOnKeyboardActionListener().onKey(key.codes[0], null);
        }
        // Paths that reach this point return alternately false and true: the first call sets
        // capsLockOn and returns false, the next clears it and returns true. The code-44 toggles
        // clear it first, so the next long press after them returns false.
        if (KeyboardSettings.capsLockOn) {
            KeyboardSettings.capsLockOn = false;
            return true;
        }
        // Returning false lets KeyboardView treat the key as not handled by the long press.
        KeyboardSettings.capsLockOn = true;
        return false;
    }

    /**
     * Tracks one-finger swipes across text keys before handing every event to KeyboardView. DOWN
     * marks where the trail starts, MOVE adds the crossed keys' labels to typedText and a new
     * trail segment, and UP stores a word of two or more letters in KeyboardSettings.lastWord and
     * clears the trail. Any exception inside is swallowed, so the base class still receives the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // Coordinates are taken for the pointer that caused this event.
            int actionIndex = motionEvent.getActionIndex();
            // Stored for onDraw, which strokes the trail only while this is 1.
            pointerCount = motionEvent.getPointerCount();
            motionEvent.getPointerId(actionIndex);
            // rawX and x hold the same value, the pointer's x in view coordinates, and rawY and y
            // likewise hold its y.
            float rawX = motionEvent.getX(actionIndex);
            float rawY = motionEvent.getY(actionIndex);
            float x = motionEvent.getX(actionIndex);
            float y = motionEvent.getY(actionIndex);
            // Any action other than down, up and move only updates pointerCount and then goes to
            // the base class.
            switch (motionEvent.getActionMasked()) {
                // A new touch starts the trail at the touch point, closes any open character popup
                // and redraws.
                case MotionEvent.ACTION_DOWN:
                    this.downX = rawX;
                    this.downY = rawY;
                    dismissPopup();
                    invalidate();
                    break;
                // Only a one-finger touch that was swiping can record a word here.
                case MotionEvent.ACTION_UP:
                    try {
                        // Both conditions must hold; a multi-finger lift or a touch that never
                        // swiped takes the else branch.
                        if (pointerCount == 1 && swiping) {
                            KeyboardSettings.longPressing = false;
                            // A traced text of two or more letters becomes lastWord and themeDirty
                            // takes swipeEnabled's value; for example crossing a, s and d stores
                            // "asd". A single letter is dropped.
                            if (typedText.length() > 1) {
                                KeyboardSettings.themeDirty = swipeEnabled;
                                KeyboardSettings.lastWord = typedText;
                            }
                            // typedText is cleared on this path whether or not it was long enough
                            // to keep.
                            typedText = "";
                            invalidate();
                            try {
                                // While swipePath is still null no segment has been added yet, so
                                // when reset throws and the clear is skipped, nothing is lost.
                                swipePath.reset();
                                swipePaths.clear();
                            } catch (Exception unused) {
                            }
                            // Keyboards that do not have 33 keys, or with swipe off, never keep
                            // themeDirty set after the lift.
                            if (keys.size() != 33 || !swipeEnabled) {
                                KeyboardSettings.themeDirty = false;
                            }
                        } else {
                            // A multi-finger lift or a touch that never swiped clears both shared
                            // flags and swiping.
                            KeyboardSettings.themeDirty = false;
                            KeyboardSettings.longPressing = false;
                            swiping = false;
                        }
                    } catch (Exception e) {
                        KeyboardSettings.themeDirty = false;
                        try {
                            swipePath.reset();
                            swipePaths.clear();
                        } catch (Exception unused2) {
                        }
                        invalidate();
                    }
                    // 25 ms after every lift the key preview is closed and the view redrawn; this
                    // runs after super.onTouchEvent, which is called at the end of this method,
                    // has handled the release.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyKeyboardView.this.dismissPreview();
                            MyKeyboardView.this.invalidate();
                        }
                    }, 25);
                    break;
                // Each move walks the keys in the order onDraw used, testing the pointer against
                // the recorded text-key positions.
                case MotionEvent.ACTION_MOVE:
                    // keys is null before the first draw; the iterator call then throws and the
                    // outer catch skips all move handling.
                    Iterator<Keyboard.Key> it = keys.iterator();
                    // This counter must step over exactly the same keys, in the same order, as
                    // textKeyCounter did in onDraw. If it does not, the pointer is tested against
                    // another key's rectangle. The code list below (the keys onDraw draws as icons)
                    // and isTextKey together decide which keys are skipped here.
                    int keyCounter = 0;

                    // match the pointer against the text key positions recorded in onDraw
                    while (it.hasNext()) {
                        // A key with an empty codes array throws here, outside the inner try
                        // blocks, and ends the move handling through the outer catch.
                        Keyboard.Key key = it.next();
                        int code = key.codes[0];
                        if (code == -978903 || code == -1 || code == 32 || code == -6003 || code == -6002 || code == -2831 || code == -2830 || code == -5 || code == -4
                                || code == -2264 || code == -2255 || code == -2253 || code == -2251 || code == -2258) {
                            continue;
                        }
                        try {
                            // isTextKey is the second filter; a key it rejects, or one that makes
                            // it throw, is skipped without moving keyCounter.
                            if (!isTextKey(key)) {
                                continue;
                            }
                        } catch (Exception e) {
                            continue;
                        }
                        try {
                            // Any one-finger move sets swiping at the start of each text key's
                            // test, even when the pointer is over no key at all.
                            if (pointerCount == 1) {
                                swiping = true;
                                // Bounds are inclusive; for example a slot at x 108, y 250 with a
                                // stored size of 96 by 150 matches x 108 to 204 and y 250 to 400,
                                // so a point on a shared edge matches both neighbors.
                                if (x >= keyXs[keyCounter] && x <= keyXs[keyCounter] + storedKeyWidth) {
                                    if (y >= keyYs[keyCounter] && y <= keyYs[keyCounter] + storedKeyHeight) {
                                        // typedText is never null here since it starts as an empty
                                        // string and is only concatenated; text containing null
                                        // takes the else branch below like empty text.
                                        if (typedText != null && !typedText.contains("null") && typedText.length() > 0) {
                                            // A key is added only if the text does not already end
                                            // with its label, so resting on one key adds it once;
                                            // for example "as" over s stays "as" and then d gives
                                            // "asd".
                                            if (!typedText.endsWith(key.label.toString())) {
                                                typedText = typedText + key.label;
                                                // Adding a new letter closes the key preview so
                                                // previews do not trail the swipe.
                                                if (KeyboardSettings.suggestionPopup.isShowing()) {
                                                    dismissPreview();
                                                }
                                            }
                                        } else {
                                            // With empty typedText the key's label starts it, and
                                            // swiping and themeDirty are cleared; the next text
                                            // key examined in this loop sets swiping again.
                                            swiping = false;
                                            KeyboardSettings.themeDirty = false;
                                            typedText = typedText + key.label;
                                        }
                                    }
                                }
                                // The slot advances for every text key, hit or not, so slot n
                                // stays matched to the n-th text key.
                                keyCounter++;
                                continue;
                            }
                            // With two or more pointers swiping is cleared and the key under the
                            // pointer only previews its label.
                            swiping = false;
                            // Steps on to the next recorded position, as the one-finger path does.
                            int at = keyCounter++;
                            if (x >= keyXs[at] && x <= keyXs[at] + storedKeyWidth) {
                                if (y >= keyYs[at] && y <= keyYs[at] + storedKeyHeight) {
                                    // The preview appears only when typedText is non-empty, does
                                    // not already end with this label, and previews are enabled.
                                    if (typedText != null && !typedText.contains("null") && typedText.length() > 0) {
                                        if (!typedText.endsWith(key.label.toString()) && KeyboardSettings.previewEnabled) {
                                            showLabelPreview(key, key.codes[0]);
                                        }
                                        continue;
                                    }
                                    // A hit with empty typedText clears themeDirty instead of
                                    // previewing.
                                    KeyboardSettings.themeDirty = false;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    try {
                        // Only a one-finger swipe in progress adds a trail segment, running from
                        // (downX, downY) through every historical point in this event to the
                        // current point.
                        if (pointerCount == 1 && swiping) {

                            // Marks a swipe in progress in the shared flag; onLongPress recomputes
                            // it from typedText's length.
                            KeyboardSettings.longPressing = true;

                            // Removing the oldest before adding keeps at most 16 segments; for
                            // example 16 held become 15 and then 16 again after the add.
                            if (swipePaths.size() > 15) {
                                swipePaths.remove(0);
                            }
                            // Runs before downX and downY move, so the box starts from the
                            // previous point.
                            resetSwipeRect(rawX, rawY);
                            // A new Path per move, so drawSwipes can give each segment its own
                            // width.
                            swipePath = new Path();
                            swipePath.moveTo(downX, downY);

                            // Historical points are the positions batched into this event since
                            // the last one, oldest first, so the segment follows the finger
                            // instead of jumping straight to the newest point.
                            int historySize = motionEvent.getHistorySize();
                            for (int i = 0; i < historySize; i++) {
                                float historicalX = motionEvent.getHistoricalX(i);
                                float historicalY = motionEvent.getHistoricalY(i);
                                expandSwipeRect(historicalX, historicalY);
                                swipePath.lineTo(historicalX, historicalY);
                            }
                            // The current point becomes the start of the next segment, so
                            // consecutive segments join without gaps.
                            downX = rawX;
                            downY = rawY;
                            swipePath.lineTo(rawX, rawY);
                            // The segment is stored only after it is complete, so onDraw never
                            // strokes a half-built path.
                            swipePaths.add(swipePath);
                        } else {
                            // Two fingers, or one finger that is not swiping, clear the shared
                            // flags and swiping, and the trail is not extended.
                            KeyboardSettings.themeDirty = false;
                            KeyboardSettings.longPressing = false;
                            swiping = false;
                        }
                    } catch (Exception e) {
                    }
                    // The redraw shows the new segment and any hint or label changes.
                    invalidate();
                    break;
            }
        } catch (Exception e) {
        }
        // Every event, including one that threw above, reaches KeyboardView's own handling, which
        // detects key presses, long presses and key repeats.
        return super.onTouchEvent(motionEvent);
    }

}
