package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.keyboard.config.KeyboardSettings;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.ImageCacheUtil;

import com.bumptech.glide.Glide;
import com.qualera.neon.leds.R;
import java.util.ArrayList;

/**
 * Input method service that also receives keyboard key actions and spell checker callbacks.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler,
        SpellCheckerSession.SpellCheckerSessionListener  {

    public Handler handler = new Handler();
    StringBuilder composingText3;
    ImageView backgroundImage, gifImage;
    View inputView;
    boolean backgroundSet;
    private RelativeLayout contentsLayout;
    ArrayList suggestions = new ArrayList();
    String currentText;
    private AudioManager audioManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is only called while the cache reports itself active.
        if (ImageCacheUtil.isActive()) {
            ImageCacheUtil.release();
        }
        // Clears the current text so a later instance of the service does not see stale text.
        currentText = "";
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        try {
            if (KeyboardSettings.gifOn) {
                // Before the input view exists, nothing is changed here.
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundSet = false;
                        // A colour chosen for this orientation overrides any GIF or image, and the
                        // layout gets defaultBgColor instead.
                        if (KeyboardSettings.portraitBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            // A path starting with "/storage" or "http" is passed to Glide as a
                            // string, and anything else is parsed as a Uri. A null path throws
                            // here and is caught below, leaving the background unchanged.
                            if (KeyboardSettings.selectedGifPath.startsWith("/storage")) {
                                Glide.with(this).l().load(KeyboardSettings.selectedGifPath).R(R.drawable.temploadbg).into(gifImage);
                            } else if (KeyboardSettings.selectedGifPath.startsWith("http")) {
                                Glide.with(this).l().load(KeyboardSettings.selectedGifPath).R(R.drawable.temploadbg).into(gifImage);
                            } else {
                                Glide.with(this).l().load(Uri.parse(KeyboardSettings.selectedGifPath)).R(R.drawable.temploadbg).into(gifImage);
                            }

                        }
                    } else {
                        backgroundSet = false;
                        if (KeyboardSettings.landscapeBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedGifPath.startsWith("/storage")) {
                                Glide.with(this).l().load(KeyboardSettings.selectedGifPath).R(R.drawable.temploadbg).into(gifImage);
                            } else if (KeyboardSettings.selectedGifPath.startsWith("http")) {
                                Glide.with(this).l().load(KeyboardSettings.selectedGifPath).R(R.drawable.temploadbg).into(gifImage);
                            } else {
                                Glide.with(this).l().load(Uri.parse(KeyboardSettings.selectedGifPath)).R(R.drawable.temploadbg).into(gifImage);
                            }


                        }
                    }
                }
            } else if (KeyboardSettings.bgOn) {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundSet = false;
                        if (KeyboardSettings.portraitBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedBgPath.startsWith("/storage")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).R(R.drawable.temploadbg).into(backgroundImage);
                            } else if (KeyboardSettings.selectedBgPath.startsWith("http")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).R(R.drawable.temploadbg).into(backgroundImage);
                            } else {
                                Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).R(R.drawable.temploadbg).into(backgroundImage);
                            }

                        }
                    } else {
                        backgroundSet = false;
                        if (KeyboardSettings.landscapeBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedBgPath.startsWith("/storage")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).R(R.drawable.temploadbg).into(backgroundImage);
                            } else if (KeyboardSettings.selectedBgPath.startsWith("http")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).R(R.drawable.temploadbg).into(backgroundImage);
                            } else {
                                Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).R(R.drawable.temploadbg).into(backgroundImage);
                            }

                        }

                    }
                }
            } else {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundSet = false;

                        if (KeyboardSettings.portraitBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {

                            // decodeFile returns null when the file is missing or unreadable, and
                            // the existing background is then kept. Portrait reads
                            // keyboard_image.png and landscape reads keyboard_image_land.png from
                            // the app files directory.
                            Bitmap bm = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                            if (bm != null) {
                                contentsLayout.setBackgroundDrawable(new BitmapDrawable(bm));
                            }

                        }

                    } else {
                        backgroundSet = false;

                        if (KeyboardSettings.landscapeBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);

                        } else {

                            // The landscape branch reads its own file, so each orientation keeps a
                            // separate saved image.
                            Bitmap bm = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                            if (bm != null) {
                                contentsLayout.setBackgroundDrawable(new BitmapDrawable(bm));
                            }


                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The background work only hooks this callback and does not change whether the view is
        // shown.
        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {


    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        // The list holds only the latest callback's results. Entries from every SuggestionsInfo
        // are flattened in order and lowercased, and duplicates are kept.
        suggestions.clear();
        for (int i = 0; i < results.length; ++i) {
            //Returned suggestions are contained in SuggestionsInfo

            final int len = results[i].getSuggestionsCount();

            for (int j = 0; j < len; ++j) {
                new StringBuilder().append(results[i].getSuggestionAt(j)).append(",");


                // Empty suggestions are not added.
                if (results[i].getSuggestionAt(j).length() > 0) {
                    if (results[i].getSuggestionAt(j) != null) {
                        suggestions.add(results[i].getSuggestionAt(j).toLowerCase());
                    }

                }
            }

        }
    }

}
