/*
 * Runs the keyboard as an input method. onCreateInputView inflates and themes the panel,
 * onStartInputView picks a layout from the editor's input type, and onKey turns each key code into
 * a layout switch, an editing command or committed text. Typed words feed a suggestion strip
 * through the spell checker session and through prefix and bigram lookups in background tasks, and
 * a template list is filtered on the last sentence. Korean layouts compose Hangul syllables
 * through a state machine over static buffers. Voice input runs through a SpeechRecognizer whose
 * level animates a clip drawable. Much state lives in static fields and in KeyboardSettings, so
 * the order in which methods set flags matters.
 */
package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dictionary.DictionaryLoader;
import app.keyboard.config.CorrectionTable;
import app.keyboard.config.DictionaryHelper;
import app.keyboard.config.ImageCacheUtil;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardLayouts;
import app.keyboard.config.KeyboardSettings;
import app.keyboard.config.RepeatTouchListener;
import app.keyboard.config.SuggestionEngine;
import app.keyboard.layout.KeyboardLayout;
import app.ui.adapters.EmojiGridAdapter;
import app.ui.adapters.SuggestionAdapter;
import app.ui.adapters.SuggestionAdapter2;
import app.ui.adapters.VoiceLanguageAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.FontStyleActivity;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import com.qualera.neon.leds.keyboard.common.CandidateSource;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import com.qualera.neon.leds.keyboard.common.LanguageHelper;
import com.qualera.neon.leds.keyboard.common.SpeechConstants;
import dictionary.DictionaryLoadTask;
import dictionary.DictionaryStore;
import language.LanguageSelector;
import prediction.WordRanker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Resource tables for keyboard layouts, icons and drawables, along with a few state fields.
/**
 * Input method service that turns key codes from the keyboard view into edits on the current input
 * connection. The static fields are shared with every other class that reads them, so a change
 * made here is seen across the keyboard.
 */
// Input method service: key press and release handling, suggestions, input view setup and speech input.
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
		KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
	/**
	 * Set together with emojiMode when an email field opens on language 0, and cleared at every
	 * view build and field start. resetKeyboardState reads it to decide whether emojiMode comes
	 * back on for language 0.
	 */
	public static boolean composing;
	public static boolean zoomed;

	/**
	 * Set in the constructor to the running service. The static commitSuggestion and the pick and
	 * template handlers reach the current input connection through it, so it points at the most
	 * recently constructed instance.
	 */
	public static InputMethodService serviceInstance;

	public static boolean shiftOnTwice;
	/**
	 * onCreateInputView sets this to true before theming, so the theme step applies backgrounds
	 * with setBackground. The setBackgroundDrawable branches run only if it is false when that
	 * step is reached.
	 */
	public static boolean hasPendingCommit = false;
	/**
	 * Raised when the menu opens the font style screen; no method in this class clears it.
	 */
	public static boolean fontStyleOpened;
	boolean stateFlag = false;
	/**
	 * Raised when a settings screen is opened from the top bar or the menu. Like fontStyleOpened,
	 * it stays set here once raised.
	 */
	public static boolean settingsLaunched;
	/**
	 * True while a number, phone or date field shows the numeric pad. It is cleared at each view
	 * build and at the start of onStartInputView, before the field type is checked.
	 */
	public static boolean numericInputMode;
	/**
	 * Extra pixels added to the keyboard height when panels and grids are sized to cover the keys.
	 * It starts at 6, and updateKeyboardHeight replaces it with the pixel value that
	 * KeyboardSettings.dpToPixelsInt gives for 3 dp.
	 */
	int extraHeight = 6;
	/**
	 * Static so that refreshKeyboardView can reach the current view without an instance. Each
	 * onCreateInputView replaces it with the view from the new layout, and most methods here
	 * assume it is set.
	 */
	public static MyKeyboardView keyboardView;
	/**
	 * Blocks the automatic replacement of a word on space. It is set when the spell checker
	 * throws, after an automatic replacement, and after the delete key undoes one. With
	 * suggestions on, a typed key other than space, enter, full stop or comma clears it, and so
	 * does a new view build.
	 */
	public boolean editMode = false;
	/**
	 * Shifted layouts for layout flag 4, which applyKeyboardLayout reads with currentLang as the
	 * index. Its three entries cover language indices 0 to 2.
	 */
	int[] capsEngLeftLayouts = {R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
	/**
	 * Panel toggle for the speech language grid and the emoji panel: true while one of them covers
	 * the keys. toggleKeyboardListener, menuButton and key code -5000 flip it, and the closing
	 * paths reset it so the next press opens the panel again.
	 */
	boolean candidatesShown = false;
	/**
	 * The emoji or symbol grid currently in contentLayout. Each show*Panel method removes the old
	 * grid before building a new one. Every key also removes it from contentLayout, which does
	 * nothing when it is not attached.
	 */
	GridView emojiGrid = null;
	/**
	 * Whether speech recognition is available on the device, read at each view build.
	 * speakListener shows the install dialog instead of listening when it is false.
	 */
	public boolean candidateShown = false;
	/**
	 * Unshifted letter layouts for layout flag 3, indexed by currentLang. The three entries cover
	 * language indices 0 to 2.
	 */
	int[] engRightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
	private AudioManager audioManager;
	/**
	 * Height of the voice panel. updateKeyboardHeight sets it to the keyboard height plus a tenth
	 * of the screen height, and speakListener sizes helpPanel with it.
	 */
	int cursorPosition;
	/**
	 * Shows the voice countdown. It is static, so the timer in speakListener writes to the view
	 * from the latest build.
	 */
	static TextView timerText;
	/**
	 * Built from the current language at each view build. speakListener checks its selected index
	 * against the languages speech input refuses, and a single speech result is handed to its
	 * handleResult.
	 */
	LanguageSelector keyboardFlags;
	public Vibrator vibrator;
	/**
	 * Cleared when the menu button closes a panel; this class only ever assigns it false.
	 */
	public static boolean speakMode;
	// for Dictionary
	private DictionaryHelper dictionaryHelper;

 	/**
 	 * Number of negative level readings left before the session is given up. speakListener and
 	 * onReadyForSpeech reset it to SpeechConstants.MAX_RETRIES, and onRmsChanged counts it down.
 	 */
 	public int speechRetries;

	/**
	 * The toast that showToast showed last. It is cancelled before each new one, so messages
	 * replace each other instead of queueing.
	 */
	private Toast toast;
	boolean backgroundSet;

	/**
	 * prefsEditor is created once, by the first onCreateInputView, together with prefs.
	 * resetLanguageMode, switchToLayout1 to 4 and resetKeyboardState write through this stored
	 * editor, so they need a view build to have happened first.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	// Text colour of each theme position, as the input view colours its texts per position.
	public static int[] colorPalette = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.parseColor("#25FFFC"), Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE,
			Color.WHITE, Color.parseColor("#00FFFC"), Color.WHITE, Color.parseColor("#1DDFD9"), Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE};

	/**
	 * The mic level meter, taken from the drawable of iconKeyboard. decreaseVolume and
	 * increaseVolume move its level in steps of 100, where 0 shows nothing and 10000 shows the
	 * whole image.
	 */
	private		ClipDrawable clipDrawable;
	Drawable drawableShadow;
	Drawable drawableSelected;
	/**
	 * Per-theme close icon from closeIconIds. It is set as symbolButton's background and tinted
	 * with the other top-bar icons when the text colour has been changed.
	 */
	Drawable closeDrawable;

	/**
	 * 40 dp in pixels, set by updateKeyboardHeight. Each emoji grid is made this much shorter than
	 * the keyboard view before extraHeight is added back.
	 */
	int keyPadding;
	/**
	 * 45 dp in pixels, recomputed by each resize method. The gif, still-background and transparent
	 * relays are each made this much taller than the keyboard.
	 */
	int headerHeight;
	int currentIndex;

	/**
	 * The voice panel. speakListener and onReadyForSpeech show it and hide bottomLayout2; the
	 * timer, onEndOfSpeech and the close buttons swap the two back.
	 */
	LinearLayout helpPanel;
	/**
	 * Tapping it opens or closes the speech language grid through toggleKeyboardListener.
	 */
	LinearLayout changeLangLayout;
	static TextView speakText;
	/**
	 * Shown from the end of speech until results or an error arrive, and only while a session is
	 * active.
	 */
	public ProgressBar progressBar;
	/**
	 * The 14 second voice countdown. Each mic press cancels the running timer before starting a
	 * new one, so only one timer writes to timerText.
	 */
	CountDownTimer repeatTimer;
	TextView stateText;

	/**
	 * Root of the inflated keyboard layout, replaced at every onCreateInputView. The setup and
	 * resize methods look up their views in it, so they can run only after the inflate.
	 */
	View inputView;
	View emojiView;
	RelativeLayout headerLayout;
	static RelativeLayout rootLayout;
	/**
	 * Holds the emoji grids. Most panel actions and every key remove emojiGrid from it; the people
	 * tab and key -5000 add it back.
	 */
	public RelativeLayout contentLayout;
	/**
	 * Holds the settings menu and the layout-number popup, both drawn over the keys. Its views are
	 * removed whenever another panel takes over.
	 */
	public RelativeLayout animationLayout;
	/**
	 * The keyboard language list panel. hideLanguagePanel shows it in place of the keys, and the
	 * layout and language choices hide it again.
	 */
	LinearLayout bottomBar;
	/**
	 * The bar that is hidden while helpPanel shows and restored when the voice panel closes.
	 */
	public RelativeLayout bottomLayout2;
	// Choseong (initial) index of each compatibility jamo 0..29 (12593 + index); 0 where a jamo is
	// no initial.
	static final char[] separators = {0, 1, 0, 2, 0, 0, 3, 4, 5, 0, 0, 0, 0, 0, 0, 0, 6, 7, 8, 0, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	// Jongseong (final) index of jamo index - 1, so [0] is "no final"; 0 where a jamo is no final.
	static final char[] punctuation = {0, 1, 2, 3, 4, 5, 6, 7, 0, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 0, 18, 19, 20, 21, 22, 0, 23, 24, 25, 26, 27};
	/**
	 * The layout that is shown or about to be shown. The create, reload and apply methods replace
	 * it, and clearKeyIcons and the key loops walk its keys, so it must be set before they run.
	 * createKeyboard sets it during each view build.
	 */
	public KeyboardLayout currentKeyboard;
	ImageView previewImage;
	ImageView logoImage;
	ImageView arrowImage;
	ImageView indicatorImage;

	private static int bufferIndex = 0;
	/**
	 * The one-column speech language grid that showEmojiList builds and the toggle listeners put
	 * into bottomPanel. It is null until the first showEmojiList call.
	 */
	GridView emojiGridView;
	/**
	 * Header strip shown with the emoji panel; every other panel and every key press hide it.
	 */
	LinearLayout suggestionLayout;
	/**
	 * The keyboard language list. It gets KeyboardSettings.languageAdapter when that adapter
	 * exists.
	 */
	ListView candidateList2;
	/**
	 * Root content view, which gets the custom colour or the saved background image.
	 */
	private RelativeLayout contentsLayout;
	/**
	 * Button that hides the keyboard; its background is the per-theme close icon.
	 */
	ImageButton symbolButton;

	/**
	 * Quoted strings from a transliteration reply, in order. onPostExecute commits the third one
	 * and clears the list on both of its paths.
	 */
	ArrayList wordList = new ArrayList<>();
	/**
	 * Created anew at each view build and given the selected fancy font.
	 */
	CharCodeMap keyboardController;
	/**
	 * Supplies the language codes and the list of languages that speech input refuses.
	 */
	CandidateSource candidateSource;
	/**
	 * Connection of the latest transliteration request; each task assigns it before opening its
	 * own.
	 */
	HttpURLConnection connection;

	/**
	 * Set when showMenuPopup has put the menu up, and cleared by most panel actions and menu
	 * buttons. closeSpeechListener reads it to decide whether the keys fade back in.
	 */
	boolean isKeyboardVisible;
	public RecognitionListener recognitionListener;
	/**
	 * The request of the last voice session, kept so that SpeechListener.onError can start
	 * listening again with the same request.
	 */
	public Intent recognizerIntent;
	/**
	 * Recreated at each view build when recognition is available, after the previous recognizer
	 * has been destroyed. SpeechListener destroys it when a session ends.
	 */
	public SpeechRecognizer speechRecognizer;
	/**
	 * Spell checker session, replaced at each view build while auto spell is on. Its answers
	 * arrive later in onGetSuggestions, not at the call site.
	 */
	public SpellCheckerSession spellSession;
	/**
	 * Text before the cursor at the moment a transliteration space was typed.
	 */
	String buffer = "";
	/**
	 * The word the suggestion code is working on. updateSuggestions sets it from the text before
	 * the cursor, picks replace it, and the background tasks read and rewrite it. It can therefore
	 * change between a task's background step and its result step.
	 */
	String currentWord;
	ImageButton emojiButton;
	ImageView closeButton2;
	private Map cacheMap;
	public Map wordMap;

	// Switches between the keyboard and the grid panel shown in its place.
	View.OnClickListener toggleKeyboardListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// addView throws if emojiGridView still has a parent. The grid and everything else in
			// bottomPanel are therefore removed before any add, and the add itself sits in a try.
			bottomPanel.removeView(emojiGridView);
			bottomPanel.removeAllViews();

			suggestionContainer.setVisibility(View.GONE);
			// false means no panel is open, so this branch opens the speech language grid in place
			// of the keys. The else branch closes the grid and brings the keys back.
			if (!candidatesShown) {
				candidatesShown = true;
				isKeyboardVisible = false;
				// Here isShiftPressed marks a panel as open. closeSpeechListener closes whatever
				// is open while it is true and opens the menu while it is false; onKey clears it
				// on every key.
				isShiftPressed = true;
				KeyboardSettings.continueSearch = true;
				// Builds a fresh language grid with pickSpeakLanguage set, so the grid added below
				// is this new one.
				showEmojiList();
				keyboardView.setVisibility(View.GONE);
				if(bottomBar.getVisibility()==View.VISIBLE) {
					bottomBar.setVisibility(View.GONE);
				}
				
				 contentLayout.removeView(emojiGrid);
				 contentLayout.removeView(emojiView);
				 contentLayout.removeView(candidateList);
				 
				suggestionLayout.setVisibility(View.GONE);
				animationLayout.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.VISIBLE);
				try {
					if (bottomPanel!=null){ bottomPanel.removeView(emojiGridView);
					bottomPanel.removeAllViews();}
				} catch (Exception e) {
				}
				// The panel takes the keys' current height plus extraHeight, so it covers the
				// space the keys used; -1 is MATCH_PARENT.
				bottomPanel.setLayoutParams(new RelativeLayout.LayoutParams(
						-1, keyboardView.getHeight() + extraHeight));
				if (emojiGridView != null) {
					bottomPanel.setAnimation(AnimationUtils.loadAnimation(
							SimpleGreenIME.this, android.R.anim.fade_in));

					if (bottomPanel!=null)
					{ bottomPanel.removeView(emojiGridView);
                     
					bottomPanel.removeAllViews();}
					
					try {
						bottomPanel.addView(emojiGridView);
					} catch (Exception e) {

					}
				}
			} else {
				// Closing path: the language grid goes, the keys return with a fade, and
				// candidatesShown is cleared so the next tap opens the grid again.
				candidatesShown = false;
				isShiftPressed = false;
				isKeyboardVisible = false;
				if(bottomBar.getVisibility()==View.VISIBLE){
					bottomBar.setVisibility(View.GONE);}
				contentLayout.removeView(emojiGrid);
				contentLayout.removeView(emojiView);
				contentLayout.removeView(candidateList);
				suggestionLayout.setVisibility(View.GONE);
				animationLayout.setVisibility(View.GONE);
				keyboardView.setVisibility(View.VISIBLE);

				try {
					if ( bottomPanel!=null){ bottomPanel.removeAllViews();
					}
				} catch (Exception e) {
				}
				bottomPanel.setVisibility(View.GONE);
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						SimpleGreenIME.this, R.anim.fadein));
				// KeyboardSettings.autoCapitalize marks that the menu's edit item swapped in the
				// editor keys. Closing rebuilds the letter layout for the current flag and clears
				// the mark.
				if (KeyboardSettings.autoCapitalize) {
					KeyboardSettings.autoCapitalize = false;
					createKeyboard();
					keyboardView.setKeyboard(currentKeyboard);
				}

			}
		}
	};

	/**
	 * Closes the voice panel and brings back the bar it replaced; the recognizer and the timer are
	 * not touched.
	 */
	View.OnClickListener backToMainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			helpPanel.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Bound to buttonSpeak, the top-bar button drawn with the menu icon. It first closes any open
	 * language grid. It then opens the settings menu when no panel is marked open, or closes the
	 * menu and restores the keys when one is.
	 */
	View.OnClickListener closeSpeechListener = new View.OnClickListener() {
		 @Override
		    public void onClick(View v) {
			  candidatesShown=false;
			  speakMode=false;
			  KeyboardSettings.continueSearch=true;

			  suggestionContainer.setVisibility(View.GONE);
			  if(bottomPanel.getVisibility()==View.VISIBLE) {bottomPanel.setVisibility(View.GONE);}
			  bottomPanel.removeAllViews();
			 // isShiftPressed false means nothing is marked open, so the menu is shown and the
			 // mark is set; the else branch closes it.
			 if(!isShiftPressed) {
					isKeyboardVisible = true;
					// autoCapitalize3 lets onPress show key previews; it is raised here as the
					// menu opens.
					autoCapitalize3 = true;
					showMenuPopup();
					isShiftPressed = true;
				} else {
					// Keys that the menu's edit item left as the editor layout are replaced by the
					// letter layout before they reappear.
					if (KeyboardSettings.autoCapitalize) {
						createKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
						keyboardView.setAnimation(AnimationUtils.loadAnimation(
								SimpleGreenIME.this, R.anim.fadein));

					}
					isShiftPressed = false;
					Animation fade_out = AnimationUtils.loadAnimation(
		                    SimpleGreenIME.this, R.anim.fadeout_popup);
					// The menu views are removed and bottomBar is hidden only when the fade-out
					// ends, so the menu stays visible while it fades.
					fade_out.setAnimationListener(new Animation.AnimationListener() {
		    			
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							animationLayout.setVisibility(View.GONE);
							animationLayout.removeAllViews();
							bottomBar.setVisibility(View.GONE);
						}
					});
					animationLayout.startAnimation(fade_out);
					clearKeyIcons(false);
					if(!isKeyboardVisible) {
					keyboardView.setAnimation(AnimationUtils.loadAnimation(
							SimpleGreenIME.this, R.anim.fadein));
					}
					keyboardView.setVisibility(View.VISIBLE);
					
					 contentLayout.removeView(emojiGrid);
					suggestionLayout.setVisibility(View.GONE);
				}
				// Cleared on both paths, but only the closing path rebuilds the letter layout for
				// it.
				KeyboardSettings.autoCapitalize = false;
		    }
	};

	boolean allow;
	/**
	 * Mirror of the typed text, used to filter templates. It is static because the static
	 * commitSuggestion refreshes it. Keys append to it, deletes trim it, and template saves and
	 * view builds clear it.
	 */
	static String typedText = "";

	// Jamo index (12593 + index) of the Korean keys a..z, then of A..Z and the shifted keys.
	static final int[] emptyKeys = {16, 47, 25, 22, 6, 8, 29, 38, 32, 34, 30, 50, 48, 43, 31, 35, 17, 0, 3, 20, 36, 28, 23, 27, 42, 26,
			16, 47, 25, 22, 7, 8, 29, 38, 32, 34, 30, 50, 48, 43, 33, 37, 18, 1, 3, 21, 36, 28, 24, 27, 42, 26};
	private boolean fullscreenRequested;

	/**
	 * Lets onPress show the typed-key preview. commitSuggestion, the emoji key and the menu set it
	 * again.
	 */
	static boolean autoCapitalize3 = true;
	/**
	 * Turns off suggestions and automatic shifting for fields that should not get them.
	 * updateKeyboardHeight sets it to true during the view build. onStartInputView then clears it
	 * for password, email, URI, filter, no-suggestion and auto-complete fields, and a suggestion
	 * pick copies KeyboardSettings.allowExtras into it.
	 */
	public static boolean allowExtras = true;

	/**
	 * The speech listener stores the last microphone level here, on a 0 to 10000 scale.
	 */
	public static int micLevel = 0;

	/**
	 * Bigram counts for next-word prediction. onStartInputView creates a new store for each field
	 * and a DictionaryLoadTask fills it in the background; PredictionTask reads from it without
	 * waiting for that load.
	 */
	DictionaryStore bigramStore;
	/**
	 * Bound to the mic and retry buttons. It opens the voice panel and starts a 14 second timer.
	 * It then checks, in order, that recognition exists, that the network is up and that the
	 * keyboard language is allowed, before it starts listening.
	 */
	View.OnClickListener speakListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The panel is cursorPosition tall, which is the keyboard height plus a tenth of the
			// screen.
			helpPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					cursorPosition));
			speakText.setText("Tap to Speak!!");
			buttonRetry.setVisibility(View.GONE);
			helpPanel.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);

			if (repeatTimer != null) {
				repeatTimer.cancel();
			}
			// Counts down 14 seconds in 1 second ticks. The text is "00:" plus the whole seconds
			// left, unpadded, so nine seconds reads 00:9. onFinish only swaps the panels back and
			// leaves the recognizer to its own callbacks.
			repeatTimer = new CountDownTimer(14000, 1000) {

				public void onTick(long millisUntilFinished) {
					timerText
							.setText("00:" + String.valueOf(millisUntilFinished / 1000));
				}

				public void onFinish() {

					timerText.setText("done!");

					helpPanel.setVisibility(View.GONE);
					bottomLayout2.setVisibility(View.VISIBLE);

				}
			};

			repeatTimer.start();

			// Without a recognition service the install dialog is offered; if showing it throws, a
			// toast gives the same message.
			if (!candidateShown) {
				try {
					createInstallVoiceDialog().show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SimpleGreenIME.this,
							"Install Google Voice For Voice Translate",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isNetworkConnected()) {
					// Speech input is only started for languages not on the unsupported list.
					if (!Arrays.asList(candidateSource.getUnsupportedSpeechLanguages())
							.contains(candidateSource.getLanguageCodes()[keyboardFlags.getSelectedIndex()])) {
						try {
							if (vibrator.hasVibrator()) {
								vibrator.vibrate(40);
							}
							speechRetries = SpeechConstants.MAX_RETRIES;
							// Asks for a web-search language model, up to five results, a minimum
							// input length of 3000 ms, and the language in
							// KeyboardSettings.speakLangCode, which selectSpeakLanguage sets.
							Intent recognizerIntent = new Intent(
									RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
							recognizerIntent
									.putExtra(
											RecognizerIntent.EXTRA_LANGUAGE_MODEL,
											RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
							recognizerIntent
									.putExtra("calling_package", getPackageName());
							recognizerIntent.putExtra(
									RecognizerIntent.EXTRA_MAX_RESULTS, 5);
							recognizerIntent
									.putExtra(
											RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
											3000);
							recognizerIntent.putExtra(
									RecognizerIntent.EXTRA_LANGUAGE,
									KeyboardSettings.speakLangCode);
							SimpleGreenIME.this.recognizerIntent = recognizerIntent;
							// The listener is set again on every press, since each rebuilt view
							// creates both a new recognizer and a new listener.
							speechRecognizer.setRecognitionListener(recognitionListener);
							speechRecognizer.startListening(recognizerIntent);
						} catch (Exception e) {
							showToast(e.getMessage(), Toast.LENGTH_LONG);
						}
					} else {
						showToast(
								"Opps! " + keyboardFlags.getSelectedLanguageName() + " language was not supported Speech to Text",
								Toast.LENGTH_LONG);
					}
				} else {
					showToast("Opps! No Internet Access, Please Try Again",
							Toast.LENGTH_LONG);
				}

			}

		}
	};
    /**
     * Frame of the template list, static so that commitSuggestion can hide it. Typed keys and
     * deletes refresh the template filter only while it is visible.
     */
    static FrameLayout suggestionContainer;
    /**
     * The suggestion strip. It and editLayout are shown one at a time: the strip while a word is
     * in progress, editLayout otherwise.
     */
    static LinearLayout addWordLayout;
    /**
     * The top bar of icons, which takes the strip's place when there is nothing to suggest.
     */
    static RelativeLayout editLayout;
    /**
     * Set after a swiped word is committed, and cleared by a space or a pick. While it is set,
     * updateSuggestions starts no spell lookup for typed keys, so the swipe's suggestions stay in
     * the strip.
     */
    boolean isListening;
    /**
     * Scratch string: the pick handler stores the text before the cursor in it, and the swipe task
     * stores the word it committed.
     */
    String languageCode;
    /**
     * Adapter of the template list. It stays null until a template is saved, and each key's
     * template step checks for null first.
     */
    SuggestionAdapter2 suggestionAdapter;
    /**
     * Twenty entries, one per theme position. onCreateInputView indexes this table and the other
     * per-theme tables with the saved tmpPos, so a position must lie between 0 and 19.
     */
    private final int[] keyIconIds = {R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext,
            R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext,
            R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext};
    /**
     * Runs the falling steps of the mic meter; decreaseVolume reposts applyFTask to it.
     */
    public Handler handler = new Handler();
    ArrayList suggestions2;
    String currentText;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isListening = false;
            allowExtras = KeyboardSettings.allowExtras;
            autoCorrect = false;
            String selectedSuggestion = (String) parent.getItemAtPosition(position);

            if (!currentWord.equals("")) {
                currentText = currentWord;

                // "Touch to add" or a quoted entry saves the current word to the user dictionary
                if (selectedSuggestion.equals("Touch to add") || ((selectedSuggestion.startsWith("\"") && selectedSuggestion.endsWith("\"")))) {

                    if (!KeyboardSettings.dictionaryWords.contains(currentWord.toLowerCase())) {

                        try {

                            suggestions2.add(currentWord.toLowerCase());
                        } catch (Exception e) {
                        }
                    }

                    KeyboardSettings.dictionaryWords.add(currentWord.toLowerCase());
                } else {

                    if (!suggestions2.contains("Touch to add")) {
                        boolean isCaps = spaceHandled;
                        CharSequence currentInput = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        String textToCommit = selectedSuggestion;

                        if (!isCaps) {
                            languageCode = "" + currentInput;

                            if ((languageCode + "").trim().contains(" ")) {
                                String trimmedInput = (languageCode + "").trim();
                                int lastSpaceIndex = trimmedInput.lastIndexOf(" ");
                                // lastWord keeps its leading space, so the delete below also
                                // removes that space. For "hello wor" the trimmed text gives
                                // lastWord " wor" (4 chars); deleting those 4 before the cursor
                                // and committing " world" leaves "hello world". Text after the
                                // cursor stays.
                                String lastWord = trimmedInput.substring(lastSpaceIndex);

                                getCurrentInputConnection().deleteSurroundingText(lastWord.length(), 0);
                                textToCommit = " " + selectedSuggestion;
                            } else {
                                getCurrentInputConnection().deleteSurroundingText((languageCode + "").trim().length(), 0);
                                textToCommit = selectedSuggestion.substring(0, 1)
                                        .toUpperCase() + selectedSuggestion.substring(1) + " ";
                            }
                        } else {
                            // After a space or a picked word, nothing is deleted before the commit.
                            // The suggestion is inserted at the cursor, with a leading space only
                            // when the text before it already holds a space.
                            languageCode = "" + currentInput;

                            if ((languageCode + "").trim().contains(" ")) {
                                textToCommit = " " + selectedSuggestion;
                            }
                        }

                        getCurrentInputConnection().commitText(textToCommit, 1);

                        // The picked word ends the word, so a next pick is added after it until
                        // a key is typed.
                        if (!isCaps) {
                            spaceHandled = true;
                        }

                        currentWord = "";

                        if (CorrectionTable.typos.contains(selectedSuggestion.trim())) {
                            currentWord = ((String) CorrectionTable.corrections.get(CorrectionTable.typos.lastIndexOf(selectedSuggestion.trim()))).trim();
                        } else {

                            currentWord = selectedSuggestion.trim();

                        }

                        if (suggestionAdapter != null) {
                            // Suggestions refresh only while the container is visible and
                            // typedText is non-empty. Otherwise the list is left as it was.
                            if ((suggestionContainer.getVisibility() == View.VISIBLE) && typedText.length() > 0) {
                                suggestionList2.setVisibility(View.VISIBLE);
                                templateLayout.setVisibility(View.GONE);

                                // typedText is replaced by the field's full extracted text only
                                // when it doesn't already contain it. The filter then runs on the
                                // last sentence rather than on the whole text. An editor that
                                // gives no extracted text (null) leaves typedText as it is.
                                ExtractedText fieldText = serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                                if (fieldText != null && !typedText.contains(fieldText.text)) {

                                    typedText = (String) fieldText.text;

                                }

                                suggestionAdapter.getFilter().filter(getLastSentence());

                            }

                        }

                        if (KeyboardSettings.useStringSetTemplates) {

                            new PredictionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new PredictionTask().execute(new Void[0]);
                        }

                        return;
                    }

                    // The contains check keeps the same word from being added to the word list twice.
                    if (!KeyboardSettings.dictionaryWords.contains(currentWord.toLowerCase())) {
                        KeyboardSettings.dictionaryWords.add(currentWord.toLowerCase());

                    }

                }

                Toast.makeText(SimpleGreenIME.this, "Word Added Successfully", Toast.LENGTH_LONG).show();
                currentWord = "";

                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

            }
        }
    };

    boolean optionFlag = false;
    EmojiGridAdapter currentThemeInfo = null;

    public Runnable decreaseVolumeTask = new DecreaseVolumeRunnable();

    public Runnable increaseVolumeTask = new IncreaseVolumeRunnable();

    public String composingText = "";
    ArrayList candidateWords = new ArrayList<>();
    ArrayList suggestions = new ArrayList<>();

    int[] capsLayoutIds = {com.qualera.neon.leds.R.xml.caps_eng_default_querty3key0, com.qualera.neon.leds.R.xml.caps_eng_default_querty3key1, com.qualera.neon.leds.R.xml.caps_eng_default_querty3key2, com.qualera.neon.leds.R.xml.caps_arabic_default_querty3key7, com.qualera.neon.leds.R.xml.caps_bulgarian_default_querty3key4, com.qualera.neon.leds.R.xml.caps_catalan_default_querty3key12, com.qualera.neon.leds.R.xml.caps_croatian_default_querty3key17, com.qualera.neon.leds.R.xml.caps_czech_default_querty3key41, com.qualera.neon.leds.R.xml.caps_danish_default_querty3key13, com.qualera.neon.leds.R.xml.caps_dutch_default_querty3key23, com.qualera.neon.leds.R.xml.caps_dutch1_default_querty3key43, com.qualera.neon.leds.R.xml.caps_french_default_querty3key16, com.qualera.neon.leds.R.xml.caps_finnish_default_querty3key29, com.qualera.neon.leds.R.xml.caps_georgian_default_querty10, com.qualera.neon.leds.R.xml.caps_german_default_querty3key14, com.qualera.neon.leds.R.xml.caps_greek_default_querty3key3, com.qualera.neon.leds.R.xml.caps_hebrew_default_querty3key9, com.qualera.neon.leds.R.xml.caps_hindi_default_querty3key8, com.qualera.neon.leds.R.xml.caps_hun_default_querty3key21, com.qualera.neon.leds.R.xml.caps_indonesian_default_querty3key18, com.qualera.neon.leds.R.xml.caps_italian_default_querty3key19, com.qualera.neon.leds.R.xml.caps_japanese_default_querty3key39, com.qualera.neon.leds.R.xml.caps_korean_default_querty3key11, com.qualera.neon.leds.R.xml.caps_korean1_default_querty3key45, com.qualera.neon.leds.R.xml.caps_lithu_default_querty3key20, com.qualera.neon.leds.R.xml.caps_malay_default_querty3key22, com.qualera.neon.leds.R.xml.caps_norwe_default_querty3key24, com.qualera.neon.leds.R.xml.caps_persian_default_querty3key34, com.qualera.neon.leds.R.xml.caps_polish_default_querty3key25, com.qualera.neon.leds.R.xml.caps_portug_default_querty3key26, com.qualera.neon.leds.R.xml.caps_roman_default_querty3key27, com.qualera.neon.leds.R.xml.caps_russian_default_querty3key5, com.qualera.neon.leds.R.xml.caps_serbian_default_querty3key33, com.qualera.neon.leds.R.xml.caps_spanish_default_querty3key15, com.qualera.neon.leds.R.xml.caps_slovak_default_querty3key28, com.qualera.neon.leds.R.xml.caps_swedish_default_querty3key30, com.qualera.neon.leds.R.xml.caps_tagalog_default_querty3key31, com.qualera.neon.leds.R.xml.caps_thai_default_querty3key35, com.qualera.neon.leds.R.xml.caps_turkish_default_querty3key37, com.qualera.neon.leds.R.xml.caps_turkishfkey_default_querty3key42, com.qualera.neon.leds.R.xml.caps_ukrai_default_querty3key32, com.qualera.neon.leds.R.xml.caps_urdu_default_querty3key6, com.qualera.neon.leds.R.xml.caps_viet_default_querty3key40, com.qualera.neon.leds.R.xml.caps_chai1_default_querty3key36, com.qualera.neon.leds.R.xml.caps_chai2_default_querty3key38, com.qualera.neon.leds.R.xml.caps_chai3_default_querty3key44, com.qualera.neon.leds.R.xml.caps_belarusian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_estonian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_icelandic_default_querty3key0, com.qualera.neon.leds.R.xml.caps_kirghiz_default_querty3key0, com.qualera.neon.leds.R.xml.caps_latvian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_macedonain_default_querty3key0};
    int[] capsOnLayoutIds = {com.qualera.neon.leds.R.xml.capson_eng_default_querty3key0, com.qualera.neon.leds.R.xml.capson_eng_default_querty3key1, com.qualera.neon.leds.R.xml.capson_eng_default_querty3key2, com.qualera.neon.leds.R.xml.capson_arabic_default_querty3key7, com.qualera.neon.leds.R.xml.capson_bulgarian_default_querty3key4, com.qualera.neon.leds.R.xml.capson_catalan_default_querty3key12, com.qualera.neon.leds.R.xml.capson_croatian_default_querty3key17, com.qualera.neon.leds.R.xml.capson_czech_default_querty3key41, com.qualera.neon.leds.R.xml.capson_danish_default_querty3key13, com.qualera.neon.leds.R.xml.capson_dutch_default_querty3key23, com.qualera.neon.leds.R.xml.capson_dutch1_default_querty3key43, com.qualera.neon.leds.R.xml.capson_french_default_querty3key16, com.qualera.neon.leds.R.xml.capson_finnish_default_querty3key29, com.qualera.neon.leds.R.xml.capson_georgian_default_querty10, com.qualera.neon.leds.R.xml.capson_german_default_querty3key14, com.qualera.neon.leds.R.xml.capson_greek_default_querty3key3, com.qualera.neon.leds.R.xml.capson_hebrew_default_querty3key9, com.qualera.neon.leds.R.xml.capson_hindi_default_querty3key8, com.qualera.neon.leds.R.xml.capson_hun_default_querty3key21, com.qualera.neon.leds.R.xml.capson_indonesian_default_querty3key18, com.qualera.neon.leds.R.xml.capson_italian_default_querty3key19, com.qualera.neon.leds.R.xml.capson_japanese_default_querty3key39, com.qualera.neon.leds.R.xml.capson_korean_default_querty3key11, com.qualera.neon.leds.R.xml.capson_korean1_default_querty3key45, com.qualera.neon.leds.R.xml.capson_lithu_default_querty3key20, com.qualera.neon.leds.R.xml.capson_malay_default_querty3key22, com.qualera.neon.leds.R.xml.capson_norwe_default_querty3key24, com.qualera.neon.leds.R.xml.capson_persian_default_querty3key34, com.qualera.neon.leds.R.xml.capson_polish_default_querty3key25, com.qualera.neon.leds.R.xml.capson_portug_default_querty3key26, com.qualera.neon.leds.R.xml.capson_roman_default_querty3key27, com.qualera.neon.leds.R.xml.capson_russian_default_querty3key5, com.qualera.neon.leds.R.xml.capson_serbian_default_querty3key33, com.qualera.neon.leds.R.xml.capson_spanish_default_querty3key15, com.qualera.neon.leds.R.xml.capson_slovak_default_querty3key28, com.qualera.neon.leds.R.xml.capson_swedish_default_querty3key30, com.qualera.neon.leds.R.xml.capson_tagalog_default_querty3key31, com.qualera.neon.leds.R.xml.capson_thai_default_querty3key35, com.qualera.neon.leds.R.xml.capson_turkish_default_querty3key37, com.qualera.neon.leds.R.xml.capson_turkishfkey_default_querty3key42, com.qualera.neon.leds.R.xml.capson_ukrai_default_querty3key32, com.qualera.neon.leds.R.xml.capson_urdu_default_querty3key6, com.qualera.neon.leds.R.xml.capson_viet_default_querty3key40, com.qualera.neon.leds.R.xml.capson_chai1_default_querty3key36, com.qualera.neon.leds.R.xml.capson_chai2_default_querty3key38, com.qualera.neon.leds.R.xml.capson_chai3_default_querty3key44, com.qualera.neon.leds.R.xml.capson_belarusian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_estonian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_icelandic_default_querty3key0, com.qualera.neon.leds.R.xml.capson_kirghiz_default_querty3key0, com.qualera.neon.leds.R.xml.capson_latvian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_macedonain_default_querty3key0};
    int[] capsOnQwertyIds = {com.qualera.neon.leds.R.xml.capson_eng_default_querty0, com.qualera.neon.leds.R.xml.capson_eng_default_querty1, com.qualera.neon.leds.R.xml.capson_eng_default_querty2, com.qualera.neon.leds.R.xml.capson_arabic_default_querty7, com.qualera.neon.leds.R.xml.capson_bulgarian_default_querty4, com.qualera.neon.leds.R.xml.capson_catalan_default_querty12, com.qualera.neon.leds.R.xml.capson_croatian_default_querty17, com.qualera.neon.leds.R.xml.capson_czech_default_querty41, com.qualera.neon.leds.R.xml.capson_danish_default_querty13, com.qualera.neon.leds.R.xml.capson_dutch_default_querty23, com.qualera.neon.leds.R.xml.capson_dutch1_default_querty43, com.qualera.neon.leds.R.xml.capson_french_default_querty16, com.qualera.neon.leds.R.xml.capson_finnish_default_querty29, com.qualera.neon.leds.R.xml.capson_georgian_default_querty10, com.qualera.neon.leds.R.xml.capson_german_default_querty14, com.qualera.neon.leds.R.xml.capson_greek_default_querty3, com.qualera.neon.leds.R.xml.capson_hebrew_default_querty9, com.qualera.neon.leds.R.xml.capson_hindi_default_querty8, com.qualera.neon.leds.R.xml.capson_hun_default_querty21, com.qualera.neon.leds.R.xml.capson_indonesian_default_querty18, com.qualera.neon.leds.R.xml.capson_italian_default_querty19, com.qualera.neon.leds.R.xml.capson_japanese_default_querty39, com.qualera.neon.leds.R.xml.capson_korean_default_querty11, com.qualera.neon.leds.R.xml.capson_korean1_default_querty45, com.qualera.neon.leds.R.xml.capson_lithu_default_querty20, com.qualera.neon.leds.R.xml.capson_malay_default_querty22, com.qualera.neon.leds.R.xml.capson_norwe_default_querty24, com.qualera.neon.leds.R.xml.capson_persian_default_querty34, com.qualera.neon.leds.R.xml.capson_polish_default_querty25, com.qualera.neon.leds.R.xml.capson_portug_default_querty26, com.qualera.neon.leds.R.xml.capson_roman_default_querty27, com.qualera.neon.leds.R.xml.capson_russian_default_querty5, com.qualera.neon.leds.R.xml.capson_serbian_default_querty33, com.qualera.neon.leds.R.xml.capson_spanish_default_querty15, com.qualera.neon.leds.R.xml.capson_slovak_default_querty28, com.qualera.neon.leds.R.xml.capson_swedish_default_querty30, com.qualera.neon.leds.R.xml.capson_tagalog_default_querty31, com.qualera.neon.leds.R.xml.capson_thai_default_querty35, com.qualera.neon.leds.R.xml.capson_turkish_default_querty37, com.qualera.neon.leds.R.xml.capson_turkishfkey_default_querty42, com.qualera.neon.leds.R.xml.capson_ukrai_default_querty32, com.qualera.neon.leds.R.xml.capson_urdu_default_querty6, com.qualera.neon.leds.R.xml.capson_viet_default_querty40, com.qualera.neon.leds.R.xml.capson_chai1_default_querty36, com.qualera.neon.leds.R.xml.capson_chai2_default_querty38, com.qualera.neon.leds.R.xml.capson_chai3_default_querty44, com.qualera.neon.leds.R.xml.capson_belarusian_default_querty0, com.qualera.neon.leds.R.xml.capson_estonian_default_querty0, com.qualera.neon.leds.R.xml.capson_icelandic_default_querty0, com.qualera.neon.leds.R.xml.capson_kirghiz_default_querty0, com.qualera.neon.leds.R.xml.capson_latvian_default_querty0, com.qualera.neon.leds.R.xml.capson_macedonain_default_querty0};
    int[] capsGapKeyboards = {com.qualera.neon.leds.R.xml.caps_eng_gap_default_querty, com.qualera.neon.leds.R.xml.caps_eng_default_querty1, com.qualera.neon.leds.R.xml.caps_eng_default_querty2};

    //Capitalised keys layouts
    int[] capsRightLayouts = {
            R.xml.caps_eng_right_default_querty,R.xml.caps_eng_default_querty1,R.xml.caps_eng_default_querty2
    };
    int[] capsGapLayouts = {
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };

    int[] capsLayoutsB = {
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };

    int[] capsLeftLayouts = {
            R.xml.capson_eng_left_default_querty,R.xml.capson_eng_default_querty1,R.xml.capson_eng_default_querty2
    };
    boolean caps = false;
    int[] allCapsLayouts = {
            R.xml.caps_eng_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
            R.xml.caps_belarusian_default_querty0,
            R.xml.caps_estonian_default_querty0,
            R.xml.caps_icelandic_default_querty0,
            R.xml.caps_kirghiz_default_querty0,
            R.xml.caps_latvian_default_querty0,
            R.xml.caps_macedonain_default_querty0,

    };

    boolean emojiShown = false;

    private final int[] closeIconIds = {
            R.drawable.img_sample_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme2_keyboard,
            R.drawable.img_theme6_keyboard, R.drawable.img_theme1_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme2_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_black_keyboard, R.drawable.img_theme2_keyboard, R.drawable.img_theme2_keyboard};
    boolean doubleTapped = false;

    private int currentThemeIndex=0;
    int[] keyboardLayoutsAlt = {
            R.xml.eng_default_querty3key0,
            R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2,

            R.xml.arabic_default_querty3key7,
            R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12,
            R.xml.croatian_default_querty3key17,
            R.xml.czech_default_querty3key41,
            R.xml.danish_default_querty3key13,
            R.xml.dutch_default_querty3key23,
            R.xml.dutch1_default_querty3key43,

            R.xml.french_default_querty3key16,
            R.xml.finnish_default_querty3key29,
            // Georgian has no keypad page, so its slot holds its letter page.
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty3key14,

            R.xml.greek_default_querty3key3,
            R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8,
            R.xml.hun_default_querty3key21,
            R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19,
            R.xml.japanese_default_querty3key39,
            R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45,
            R.xml.lithu_default_querty3key20,
            R.xml.malay_default_querty3key22,
            R.xml.norwe_default_querty3key24,
            R.xml.persian_default_querty3key34,
            R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26,
            R.xml.roman_default_querty3key27,
            R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33,
            R.xml.spanish_default_querty3key15,
            R.xml.slovak_default_querty3key28,
            R.xml.swedish_default_querty3key30,
            R.xml.tagalog_default_querty3key31,
            R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37,
            R.xml.turkishfkey_default_querty3key42,
            R.xml.ukrai_default_querty3key32,
            R.xml.urdu_default_querty3key6,
            R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36,
            R.xml.chai2_default_querty3key38,
            R.xml.chai3_default_querty3key44,
            R.xml.belarusian_default_querty3key0,
            R.xml.estonian_default_querty3key0,
            R.xml.icelandic_default_querty3key0,
            R.xml.kirghiz_default_querty3key0,
            R.xml.latvian_default_querty3key0,
            R.xml.macedonain_default_querty3key0
    };

    int[] keyboardLayoutsDefault = {
            R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
            R.xml.belarusian_default_querty0,
            R.xml.estonian_default_querty0,
            R.xml.icelandic_default_querty0,
            R.xml.kirghiz_default_querty0,
            R.xml.latvian_default_querty0,
            R.xml.macedonain_default_querty0
    };

    private final int[] iconIds = {
            R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon,
            R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon,
            R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon};

    Dialog dialog = null;
    private final int[] dropdownIconIds = {
            R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown ,R.drawable.img_theme6_dropdown,R.drawable.img_black_dropdown,R.drawable.img_black_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown,R.drawable.img_theme6_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_theme6_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown};

    private final int[] emojiIconIdsB = {
            R.drawable.img_sample_emoji,
            R.drawable.img_theme3_emoji,
            R.drawable.img_theme6_emoji,
            R.drawable.img_theme2_emoji,
            R.drawable.img_theme6_emoji, R.drawable.img_theme1_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_sample_emoji, R.drawable.img_black_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme2_emoji
    };

    /**
     * The microphone level of the previous reading; onRmsChanged compares each new level with it.
     */
    public int previousMicLevel = 0;
	ImageView closeButton, iconGlobe, backgroundIcon;
	public static boolean shiftOn;
	private final int[] languageIconIds = new int[] {
			R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language,
			R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme1_language,
			R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_sample_language,
			R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language,
			R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language,
			R.drawable.img_theme6_language, R.drawable.img_sample_language, R.drawable.img_black_language,
			R.drawable.img_theme2_language, R.drawable.img_theme2_language
	};
	private final int[] keyDrawables = new int[] {
			R.drawable.key_unpress_10, R.drawable.btn004, R.drawable.btn025, R.drawable.btn063,
			R.drawable.btn020, R.drawable.btn064, R.drawable.default_key_05, R.drawable.btn064,
			R.drawable.btn066, R.drawable.btn073, R.drawable.btn055, R.drawable.key_unpress_06,
			R.drawable.btn006, R.drawable.key_unpress_08, R.drawable.btn020, R.drawable.btn073,
			R.drawable.btn077, R.drawable.default_key_05, R.drawable.btn077, R.drawable.custom_key_05
	};
	private final int[] keyBackgroundIds = new int[] {
			R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press,
			R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press,
			R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press
	};
	// Shifted-shift icon of each theme position.
	private final int[] alternateIconIds = {
            R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto,
            R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto,
            R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto,
            R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto, R.drawable.key_bg_pluto};

	ArrayList emojiItems = new ArrayList();
	public boolean composingActive = false;
	boolean suggestionPending = false;
	String lastText = "";
	int[] gapKeyboards = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
	int[] rightKeyboards = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
	int[] leftKeyboards = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	// Hangul composition state
	private static final int[] indexBuffer = new int[] { 0, 0, 0 }; // choseong index[0], jungseong index[1], jongseong index[2]
	private static final int[] counterBuffer = new int[] { 0, 0, 0, 0, 0, 0 }; // key state of the syllable being composed
	private int jamoStep = 0; // step of the composition state machine, 0 to 6
	private final StringBuilder composingText2 = new StringBuilder();
	private static int composingMode = 0;
	public Handler delayHandler;
	boolean shiftLocked;
	private int selectedPosition;
	boolean voiceActive;
	String currentPackage;
	boolean predictionOn;
	int keyHeight;
	int lastCursor;
	String inputTypeName;
	int[] capsRightKeyboards = {R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
	int[] capsOnGapKeyboards = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
	public Runnable applyFTask = new ApplyFRunnable();
	int keyboardMode = 0;
    public static boolean clearWordBuffer;
    // new suggestions
    HorizontalListView suggestionList;
    boolean landscapeSized;
    TextView hintLabel;
    private CorrectionTable correctionTable;
    public Map languageMap;
    int hintPosition;

	ImageView blackOverlay;
	/**
	 * Runs the rising steps of the mic level, as handler runs the falling ones; onRmsChanged posts
	 * to both.
	 */
	public Handler repeatHandler = new Handler();
	ArrayList itemList = new ArrayList();
	boolean popupShown = false;
	public boolean bufferedInput = false;

	public String composingText4 = "";

	RelativeLayout bgOverlayLayout;
	ImageView bgACIcon;
	ImageView bgACOverlayIcon;
	TextView bgSettingsIcon;

	boolean committedFlag;
    public static boolean emojiMode = false;
    public static boolean capsOn = false;
    TextView speakLangText;
    android.widget.ListView suggestionList2, candidateList;
    RelativeLayout bottomPanel, templateLayout;
    boolean autoCapitalize = false, isCapsLock = false;
    boolean toggleState = false;
    int[] capsOnRightLayouts = {R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    int[] engGapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] engLeftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    boolean inputStarted, isShiftPressed;
    private final int[] defaultKeyBackgrounds = {R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon,
            R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon,
            R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon, R.drawable.delete_icon};
    boolean capsLockPending;
    TextView hintText;
    String currentWord2;
    int cursorPosition2;
    private int shownMicLevel = 0;
    private final long lastTapTime = -1L;
    private int currentLayout = -1;

    private final int[] menuIconIds = {R.drawable.img_sample_menu, R.drawable.img_theme3_menu, R.drawable.img_theme6_menu,
            R.drawable.img_theme2_menu, R.drawable.img_theme6_menu, R.drawable.img_theme1_menu, R.drawable.img_sample_menu,
            R.drawable.img_theme3_menu,
            R.drawable.img_sample_menu, R.drawable.img_theme6_menu, R.drawable.img_theme2_menu, R.drawable.img_theme6_menu,
            R.drawable.img_theme3_menu, R.drawable.img_theme6_menu, R.drawable.img_theme3_menu, R.drawable.img_theme6_menu,
            R.drawable.img_sample_menu, R.drawable.img_black_menu, R.drawable.img_theme2_menu, R.drawable.img_theme2_menu};

    private final int[] settingIconIds = {R.drawable.img_sample_setting, R.drawable.img_theme3_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme2_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme1_setting, R.drawable.img_sample_setting,
            R.drawable.img_theme3_setting, R.drawable.img_sample_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme2_setting, R.drawable.img_theme6_setting,
            R.drawable.img_theme3_setting, R.drawable.img_theme6_setting, R.drawable.img_theme3_setting, R.drawable.img_theme6_setting,
            R.drawable.img_sample_setting, R.drawable.img_black_setting, R.drawable.img_theme2_setting,
            R.drawable.img_theme2_setting};

    private final int[] keyboardBgIds = {R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01};

    private final int[] pressedTabIconIds = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0,
            R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0};

    private final int[] unpressedTabIconIds = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0,
            R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};

    private final int[] deleteKeys = {R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic,
            R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic,
            R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic, R.drawable.icon_mic};

    private final int[] dictionaryKeys = {R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space,
            R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space,
            R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space, R.drawable.key_bg_space};

    private final int[] actionKeys = {R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme,
            R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme,
            R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme, R.drawable.icon_theme};

    private final int[] themeIconIds = {R.drawable.img_sample_theme, R.drawable.img_theme3_theme,
            R.drawable.img_theme6_theme, R.drawable.img_theme2_theme, R.drawable.img_theme6_theme,
            R.drawable.img_theme1_theme, R.drawable.img_sample_theme, R.drawable.img_theme3_theme,
            R.drawable.img_sample_theme, R.drawable.img_theme6_theme, R.drawable.img_theme2_theme,
            R.drawable.img_theme6_theme, R.drawable.img_theme3_theme, R.drawable.img_theme6_theme,
            R.drawable.img_theme3_theme, R.drawable.img_theme6_theme, R.drawable.img_sample_theme,
            R.drawable.img_black_theme, R.drawable.img_theme2_theme, R.drawable.img_theme2_theme};

    private final int[] topBackgroundIds = {R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10};

    private final int[] voiceIconIds = {R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_theme6_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_theme6_voice, R.drawable.img_sample_voice, R.drawable.img_theme6_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice};

    public static boolean layoutReady;
    int currentRowIndex;
    boolean flagQ = false;
    Drawable backgroundDrawable, drawableActive, drawablePressed, drawableHover, drawableDisabled,
            drawableLight, drawableOverlay, drawableGlow, drawableHint, drawableButton, drawableIcon,
            drawableKey, drawableDark, drawableBackground;

    ImageButton buttonRetry, buttonMic, buttonSpeak;

    BitmapDrawable disabledBackground, keyIconDrawable, keyIconDrawableG,
            keyIconDrawableC, keyIconDrawableD, keyIconDrawableE, keyIconDrawableF;
    BitmapDrawable bgDrawableA, bgDrawableB, bgDrawableC, bgDrawableD;

    ImageView iconEmoji;

    ImageView iconSettings;

    ImageView iconKeyboard;
    public Runnable applyGTask = new ApplyGRunnable();
    private final int[] emojiIconIds = {
            R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press,
            R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press,
            R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press,
            R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press, R.drawable.key_press};
    // Shift icon of each theme position.
    private final int[] emojiIconIds2 = {
            R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift,
            R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift,
            R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift,
            R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift, R.drawable.img_sample_shift};
    private long startTime;
    ImageButton shiftButton, menuButton;
    RelativeLayout gifLayout, bgLayout, bottomLayout;
    private LanguageHelper commonHelper;
    ImageView backgroundImage, gifImage;
    public static boolean resumeInput;
    public static boolean resumeInputAlt;
    public static boolean autoCapitalize2 = false;
    TextView statusLabel;
    String pendingText;
    boolean selectionMode = false;
    boolean symbolLayoutActive = false;
    private int keyPressedCount = 0;
    boolean correctionPending = false;
    boolean spaceHandled = false;
    String lastTypedWord = "";  // Track the last typed word
    public boolean autoCorrect;
        int[] defaultLayouts =
            {
                com.qualera.neon.leds.R.xml.eng_right_default_querty,
                com.qualera.neon.leds.R.xml.eng_default_querty1,
                com.qualera.neon.leds.R.xml.eng_default_querty2
            };
        private final int[] keyDrawableIds = {R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext,
                R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext,
                R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext, R.drawable.key_icon_savetext};
    ImageView iconImage;
    TextView statusText;
    boolean isRecording;
    View.OnClickListener showMainLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            helpPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
        }
    };
    public Runnable primaryRunnable = new ApplyFRunnable();
    public Runnable secondaryRunnable = new ApplyGRunnable();


    public SimpleGreenIME() {
        this.autoCorrect = false;
        inputStarted = false;
        cursorPosition = 0;
        suggestions2 = new ArrayList();
        currentText = "";
        capsLockPending = false;
        isShiftPressed = false;
        hintPosition = 0;
        cursorPosition2 = -1;
        currentWord = "";
        currentWord2 = "";
        committedFlag = false;
        serviceInstance = this;
    }

    /**
     * previousMicLevel and micLevel are read when the runnable runs, not when it is posted.
     * A delayed post therefore sees the latest values.
     */
    class DecreaseVolumeRunnable implements Runnable {
        @Override
        public void run() {
            SimpleGreenIME.this.decreaseVolume(SimpleGreenIME.this.previousMicLevel, SimpleGreenIME.micLevel);
        }
    }

    class IncreaseVolumeRunnable implements Runnable {
        @Override
        public void run() {
            increaseVolume(SimpleGreenIME.this.previousMicLevel, SimpleGreenIME.micLevel);
        }
    }

	private void autoShiftIfEmpty(String text, char lastChar) {
		if (text.length() <= 0 && KeyboardSettings.capsEnabled) {
			shiftOn = true;
			isCapsLock = false;
			KeyboardSettings.shiftActive = true;
			keyboardView.setShifted(true);
			keyboardView.invalidate();
		}
	}

	// Composed values: 12593 + index is a compatibility jamo, 44032 (U+AC00) is the first Hangul syllable.
	private void sendComposedKey(int charCode, int mode) {
		InputConnection ic = getCurrentInputConnection();
		if (mode == 1) {
			// Append a new character and show composing
			composingText2.append((char) charCode);
			ic.setComposingText(composingText2, 1);
			composingMode = 1;
		} else if (mode == 2) {
			// Start a new composing sequence
			composingMode = 2;
			if (composingText2.length() > 0) {
				composingText2.setLength(0);
				ic.finishComposingText();
			}
			composingText2.append((char) charCode);
			ic.setComposingText(composingText2, 1);
		} else if (mode == 3) {
			// Replace the first char of the composing text
			composingText2.setCharAt(0, (char) charCode);
			ic.setComposingText(composingText2, 1);
			composingMode = 3;
		} else if (mode == 4) {
			// Append a new char to existing composing
			composingText2.append((char) charCode);
			ic.setComposingText(composingText2, 1);
			composingMode = 4;
		} else if (mode == 0) {
			if (charCode == -1) {
				sendKeyPress(KeyEvent.KEYCODE_DEL); // backspace
				resetKeyState();
			} else if (charCode == -2) {
				switch (this.jamoStep) {
					case 0:
						sendKeyPress(KeyEvent.KEYCODE_DEL);
						break;
					case 1:
						composingText2.setLength(0);
						ic.commitText("", 0);
						resetKeyState();
						this.jamoStep = 0;
						break;
					case 2:
						sendComposedKey(12593 + counterBuffer[0], 3);
						counterBuffer[1] = 0;
						indexBuffer[0] = counterBuffer[0];
						this.jamoStep = 1;
						break;
					case 3:
						if (counterBuffer[3] == 0) {
							composingText2.setLength(0);
							ic.commitText("", 0);
							resetKeyState();
							this.jamoStep = 0;
						} else {
							counterBuffer[3] = 0;
							sendComposedKey(12623 + counterBuffer[2] - 30, 3);
							indexBuffer[1] = counterBuffer[2];
							this.jamoStep = 3;
						}
						break;
					case 4:
						if (counterBuffer[3] == 0) {
							counterBuffer[2] = 0;
							indexBuffer[1] = 0;
							sendComposedKey(12593 + indexBuffer[0], 3);
							this.jamoStep = 1;
						} else {
							int jung = counterBuffer[2];
							indexBuffer[1] = jung;
							counterBuffer[3] = 0;
							sendComposedKey(44032 + 28 * 21 * separators[indexBuffer[0]] + (((jung - 30) * 28 + punctuation[indexBuffer[2]])), 3);
						}
						break;
					case 5:
						indexBuffer[2] = 0;
						counterBuffer[4] = 0;
						int syllable = 44032 + 28 * 21 * separators[indexBuffer[0]] + (indexBuffer[1] - 30) * 28 + punctuation[0];
						sendComposedKey(syllable, 3);
						this.jamoStep = 4;
						break;
					case 6:
						int jong2 = counterBuffer[4];
						counterBuffer[5] = 0;
						indexBuffer[2] = jong2;
						syllable = 44032 + 28 * 21 * separators[indexBuffer[0]] + ((indexBuffer[1] - 30) * 28 + punctuation[jong2 + 1]);
						sendComposedKey(syllable, 3);
						this.jamoStep = 5;
						break;
				}
			} else {
				if (charCode == -3) {
					int length = composingText2.length();
					if (length > 1) {
						composingText2.delete(length - 1, length);
					}
				}
			}
		}
	}

	private void requestSpellSuggestions() {
		try {
			String word;
			if (KeyboardSettings.isLayoutTypeOne() && autoCapitalize2 && KeyboardSettings.keyPressed) {
				// Each char is mapped back through CharCodeMap.charMap by value to its key. Chars
				// with no matching value are dropped, and the first matching entry in iteration
				// order wins.
				char[] chars = this.currentWord.toCharArray();
				this.currentWord = "";
				for (int i = 0; i < chars.length; i++) {
					String str = "" + chars[i];
					for (Map.Entry entry : (Set<Map.Entry>) com.qualera.neon.leds.keyboard.common.CharCodeMap.charMap.entrySet()) {
						if (str.equals(entry.getValue())) {
							this.currentWord = this.currentWord + (char) ((Integer) entry.getKey()).intValue();
							break;
						}
					}
				}
				try {
					if (KeyboardSettings.autoSpellEnabled) {
						int lang = KeyboardSettings.currentLang;
						if ((lang != 0 && lang != 1 && lang != 2) ||
								(KeyboardSettings.keyPressed && !isSpecialLayout()) || !KeyboardSettings.autoSpellEnabled) return;
						this.spellSession.getSuggestions(new TextInfo(this.currentWord.trim().toLowerCase()), 5);
						return;
					}
				} catch (Exception e) {
					this.editMode = true;
					return;
				}
			} else {
				try {
					if (KeyboardSettings.autoSpellEnabled && (KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2) && (!KeyboardSettings.keyPressed || isSpecialLayout()) && KeyboardSettings.autoSpellEnabled) {
						word = this.currentWord;
						this.spellSession.getSuggestions(new TextInfo(word.trim()), 5);
					}
				} catch (Exception e) {
					this.editMode = true;
				}
			}
		} catch (Exception ignored) {
		}
	}

	public static String getSpeechErrorMessage(int errorCode) {
		switch (errorCode) {
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Network timeout";
				}
				return KeyboardSettings.errorText1;
			case SpeechRecognizer.ERROR_NETWORK:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Network Error, Please Check Your Internet";
				}
				return KeyboardSettings.errorText2;
			case SpeechRecognizer.ERROR_AUDIO:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Audio Error, Please Try Again";
				}
				return KeyboardSettings.errorText3;
			case SpeechRecognizer.ERROR_SERVER:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "I Can not Connect To Server";
				}
				return KeyboardSettings.errorText4;
			case SpeechRecognizer.ERROR_CLIENT:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "I Can't Hear You, Please Try Again";
				}
				return KeyboardSettings.errorText5;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Speech Timeout, Please Try Again";
				}
				return KeyboardSettings.errorText6;
			case SpeechRecognizer.ERROR_NO_MATCH:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "I Don't Understand, Please Try Again";
				}
				return KeyboardSettings.errorText7;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Reconizer Busy, Please Try Later";
				}
				return KeyboardSettings.errorText8;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				return KeyboardSettings.errorText9;
			default:
				if (KeyboardSettings.speakLangCode.equals("en")) {
					return "Didn't understand, please try again.";
				}
				return KeyboardSettings.errorText7;
		}
	}

	private void handleHangulKey(int keyCode, int[] keyCodes) {
		int choseongIndex;
		int jungseongIndex;
		if (keyCode >= 97 && keyCode <= 122) {
			int i = keyCode - 97;
			if (!shiftOn) {
				choseongIndex = emptyKeys[i];
			} else {
				choseongIndex = emptyKeys[i + 26];
				this.keyboardView.setKeyboard(this.currentKeyboard);
			}
		} else {
			// Any code outside A–Z and a–z ends the syllable and is typed as it is.
			if (keyCode < 65 || keyCode > 90) {
				composingText2.setLength(0);
				getCurrentInputConnection().finishComposingText();
				resetKeyState();
				getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
				return;
			}
			choseongIndex = emptyKeys[(keyCode - 65) + 26];
		}
		// A vowel (index 30 and up) is composed in composeVowel; a consonant drives these steps.
		if (choseongIndex >= 30) {
			composeVowel(choseongIndex);
			return;
		}
				switch (this.jamoStep) {
					case 0:
						// Step 0 shows the consonant as the composing char and keeps it in slot 0.
						sendComposedKey(12593 + choseongIndex, 1); // choseong
						counterBuffer[0] = choseongIndex;
						indexBuffer[0] = choseongIndex;
						jamoStep = 1;
						return;
					case 1:
						// A positive index replaces the consonant with the pair 12593 + index.
						// Otherwise the current jamo is kept and mode 2 starts a new composing
						// sequence.
						jungseongIndex = translateKeyCode(0, choseongIndex);
						if (jungseongIndex > 0) {
							counterBuffer[1] = choseongIndex;
							indexBuffer[0] = jungseongIndex;
							sendComposedKey(12593 + jungseongIndex, 3);
							jamoStep = 2;
							return;
						}
						sendComposedKey(12593 + indexBuffer[0], 3);
						sendComposedKey(12593 + choseongIndex, 2);
						counterBuffer[0] = choseongIndex;
						indexBuffer[0] = choseongIndex;
						jamoStep = 1;
						return;
					case 2:
						sendComposedKey(12593 + indexBuffer[0], 3);
						counterBuffer[0] = choseongIndex;
						indexBuffer[0] = choseongIndex;
						indexBuffer[1] = 0;
						sendComposedKey(12593 + choseongIndex, 2);
						jamoStep = 1;
						return;
					case 3:
						sendComposedKey(12623 + indexBuffer[1] - 30, 3);
						sendComposedKey(12593 + choseongIndex, 2);
						counterBuffer[0] = choseongIndex;
						indexBuffer[0] = choseongIndex;
						indexBuffer[1] = 0;
						jamoStep = 1;
						return;
					case 4:
						counterBuffer[4] = choseongIndex;
						indexBuffer[2] = choseongIndex;
						int jongseongIdx = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28);
						int jong = punctuation[indexBuffer[2] + 1];
						sendComposedKey(jongseongIdx + jong, 3);

						// A zero final (no jamo that can end a syllable) closes the syllable at once
						// and starts a new one with the consonant.
						// Any other value keeps it open at jamoStep 5.
						if (jong == 0) {
							// No jongseong, syllable is complete
							counterBuffer[0] = choseongIndex;
							counterBuffer[1] = 0;
							counterBuffer[2] = 0;
							counterBuffer[3] = 0;
							counterBuffer[4] = 0;
							indexBuffer[0] = choseongIndex;
							indexBuffer[1] = 0;
							indexBuffer[2] = 0;
							sendComposedKey(12593 + choseongIndex, 2);
							jamoStep = 1;
						} else {
							jamoStep = 5;
						}
						return;
					case 5:
						int newIndex = translateKeyCode(4, choseongIndex);
						if (newIndex > 0) {
							counterBuffer[5] = choseongIndex;
							indexBuffer[2] = newIndex;
							sendComposedKey(44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[newIndex + 1], 3);
							jamoStep = 6;
							return;
						}
						int newSyllable = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[indexBuffer[2] + 1];
						sendComposedKey(newSyllable, 3); // commit current syllable
						// Resets both buffers to a new syllable, with the consonant in slot 0, before
						// mode 2 starts it. counterBuffer[5] is not cleared here.
						counterBuffer[0] = choseongIndex;
						counterBuffer[1] = 0;
						counterBuffer[2] = 0;
						counterBuffer[3] = 0;
						counterBuffer[4] = 0;
						indexBuffer[0] = choseongIndex;
						indexBuffer[1] = 0;
						indexBuffer[2] = 0;
						sendComposedKey(12593 + choseongIndex, 2);
						jamoStep = 1;
						return;
					case 6:
						int newSyllable2 = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[indexBuffer[2] + 1];
						sendComposedKey(newSyllable2, 3); // finalize syllable
						counterBuffer[0] = choseongIndex;
						counterBuffer[1] = 0;
						counterBuffer[2] = 0;
						counterBuffer[3] = 0;
						counterBuffer[4] = 0;
						indexBuffer[0] = choseongIndex;
						indexBuffer[1] = 0;
						indexBuffer[2] = 0;
						sendComposedKey(12593 + choseongIndex, 2);
						jamoStep = 1;
						return;
				}
	}

	// Adds a vowel to the syllable in the states the consonant steps above and the backspace steps
	// in sendComposedKey use: 1 lone consonant, 2 consonant pair, 3 lone vowel, 4 consonant and
	// vowel, 5 with a final, 6 with a final pair.
	private void composeVowel(int vowel) {
		int combined = translateKeyCode(2, vowel);
		switch (this.jamoStep) {
			case 1:
				counterBuffer[2] = vowel;
				counterBuffer[3] = 0;
				indexBuffer[1] = vowel;
				sendComposedKey(syllable(indexBuffer[0], vowel), 3);
				jamoStep = 4;
				return;
			case 2:
				// The pair splits: its second consonant starts the new syllable.
				sendComposedKey(12593 + counterBuffer[0], 3);
				startSyllable(counterBuffer[1], vowel);
				return;
			case 3:
			case 4:
				// A vowel that joins the one before (e.g. 38 and 30 give 39) replaces it.
				if (counterBuffer[3] == 0 && combined > 0) {
					counterBuffer[3] = vowel;
					indexBuffer[1] = combined;
					sendComposedKey(jamoStep == 3 ? 12593 + combined : syllable(indexBuffer[0], combined), 3);
					return;
				}
				break;
			case 5:
				// The final moves on to start the new syllable.
				sendComposedKey(syllable(indexBuffer[0], indexBuffer[1]), 3);
				startSyllable(counterBuffer[4], vowel);
				return;
			case 6:
				// Only the second consonant of the final pair moves on.
				sendComposedKey(syllable(indexBuffer[0], indexBuffer[1]) + punctuation[counterBuffer[4] + 1], 3);
				startSyllable(counterBuffer[5], vowel);
				return;
		}
		// Otherwise the vowel stands alone in a new composition.
		resetKeyState();
		counterBuffer[2] = vowel;
		indexBuffer[1] = vowel;
		sendComposedKey(12593 + vowel, 2);
		jamoStep = 3;
	}

	private void startSyllable(int initial, int vowel) {
		resetKeyState();
		counterBuffer[0] = initial;
		indexBuffer[0] = initial;
		counterBuffer[2] = vowel;
		indexBuffer[1] = vowel;
		sendComposedKey(syllable(initial, vowel), 2);
		jamoStep = 4;
	}

	// The syllable of an initial and a vowel, without a final, as the steps above compose it.
	private int syllable(int initial, int vowel) {
		return 44032 + (separators[initial] * 21 * 28) + ((vowel - 30) * 28);
	}

    private void setupTemplateMenu(View view) {
        templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
        View addTemplateBtn = inputView.findViewById(R.id.addTemplate);
        addTemplateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (SimpleGreenIME.editLayout.getVisibility() == View.GONE) {
                    SimpleGreenIME.addWordLayout.setVisibility(View.GONE);
                    SimpleGreenIME.this.suggestions2 = null;
                    SimpleGreenIME.this.suggestions2 = new ArrayList();
                    SimpleGreenIME.this.suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, SimpleGreenIME.this.suggestions2, SimpleGreenIME.this.hintPosition, SimpleGreenIME.this.suggestionList.getWidth()));
                    SimpleGreenIME.editLayout.setVisibility(View.VISIBLE);
                }
                if (SimpleGreenIME.typedText.startsWith(" ")) {
                    SimpleGreenIME.typedText = SimpleGreenIME.typedText.substring(1);
                }
                SimpleGreenIME.serviceInstance.getCurrentInputConnection().deleteSurroundingText(SimpleGreenIME.typedText.length(), 0);
                SimpleGreenIME.this.prefsEditor = SimpleGreenIME.this.prefs.edit();

                String sentence = SimpleGreenIME.this.getLastSentence();
                if (!(SimpleGreenIME.typedText.startsWith("?", SimpleGreenIME.typedText.length() - 1) || SimpleGreenIME.typedText.startsWith(".", SimpleGreenIME.typedText.length() - 1))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(SimpleGreenIME.typedText);
                    sb.append(".");
                    SimpleGreenIME.typedText = sb.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(sentence);
                    sb2.append(".");
                    sentence = sb2.toString();
                }
                KeyboardSettings.templates.add(sentence.trim());
                HashSet setHs = new HashSet();
                KeyboardSettings.templates.add(SimpleGreenIME.typedText);
                SimpleGreenIME.clearWordBuffer = true;
                SimpleGreenIME.suggestionContainer.setVisibility(View.GONE);
                SimpleGreenIME.this.suggestionList2.setVisibility(View.VISIBLE);
                setHs.addAll(KeyboardSettings.templates);
                SimpleGreenIME.this.prefsEditor.putStringSet("templates", setHs);
                SimpleGreenIME.this.prefsEditor.commit();
                SimpleGreenIME.this.suggestionAdapter = new SuggestionAdapter2(SimpleGreenIME.this, KeyboardSettings.templates);
                SimpleGreenIME.this.suggestionList2.setAdapter(SimpleGreenIME.this.suggestionAdapter);
                SimpleGreenIME.this.suggestionList2.setTextFilterEnabled(true);
                SimpleGreenIME.this.getCurrentInputConnection().commitText(" ", 1);
                SimpleGreenIME.typedText = "";
                Toast.makeText(SimpleGreenIME.this, "Successfully Template Added", Toast.LENGTH_LONG).show(); }
        });
        initHintBar();

        animationLayout = (RelativeLayout) inputView.findViewById(R.id.customMenulay);

        bottomPanel = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);
        symbolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.isKeyboardVisible = false;
                SimpleGreenIME.this.requestHideSelf(0);
                SimpleGreenIME.keyboardView.closing();
                if (ImageCacheUtil.isActive()) {
                    ImageCacheUtil.release();
                }
                SimpleGreenIME.this.currentText = "";
            }
        });

        View setKeyboardLay1Btn = inputView.findViewById(R.id.setKeyboardLay1Btn);
        setKeyboardLay1Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.resetLanguageMode();
            }
        });
        View setKeyboardLay2Btn = inputView.findViewById(R.id.setKeyboardLay2Btn);
        setKeyboardLay2Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.switchToLayout1();
            }
        });
        this.candidateWords = null;
        this.candidateWords = new ArrayList();
        ImageButton emojis_tab_1_people = (ImageButton) view.findViewById(R.id.emojis_tab_1_people);
        this.candidateWords.add(emojis_tab_1_people);
        ImageButton emojis_tab_1_flowers = (ImageButton) view.findViewById(R.id.emojis_tab_1_flower);
        this.candidateWords.add(emojis_tab_1_flowers);
        ImageButton emojis_tab_1_places = (ImageButton) view.findViewById(R.id.emojis_tab_1_bell);
        this.candidateWords.add(emojis_tab_1_places);
        ImageButton emojis_tab_1_objects = (ImageButton) view.findViewById(R.id.emojis_tab_1_car);
        this.candidateWords.add(emojis_tab_1_objects);
        ImageButton emojis_tab_1_symbols = (ImageButton) view.findViewById(R.id.emojis_tab_1_symbol);
        this.candidateWords.add(emojis_tab_1_symbols);

        dictionaryHelper = DictionaryHelper.getInstance(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        editLayout = (RelativeLayout) inputView.findViewById(R.id.mainMenuLay);

        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.bottomPanel.removeView(emojiGridView);
                SimpleGreenIME.this.bottomPanel.removeAllViews();

                SimpleGreenIME.suggestionContainer.setVisibility(View.GONE);

                if (!SimpleGreenIME.this.candidatesShown) {
                    SimpleGreenIME.this.candidatesShown = true;

                    SimpleGreenIME.this.isKeyboardVisible = false;
                    SimpleGreenIME.this.isShiftPressed = true;
                    KeyboardSettings.continueSearch = true;
                    SimpleGreenIME.keyboardView.setVisibility(View.GONE);


                    if (SimpleGreenIME.this.bottomBar.getVisibility() == View.VISIBLE) {
                        SimpleGreenIME.this.bottomBar.setVisibility(View.GONE);
                    }

                    contentLayout.removeView(SimpleGreenIME.this.emojiGrid);
                    contentLayout.removeView(SimpleGreenIME.this.emojiView);
                    contentLayout.removeView(SimpleGreenIME.this.candidateList);
                    SimpleGreenIME.this.suggestionLayout.setVisibility(View.GONE);
                    SimpleGreenIME.this.animationLayout.setVisibility(View.GONE);
                    SimpleGreenIME.this.bottomPanel.setVisibility(View.VISIBLE);

                    try{
                        if(bottomPanel!=null){
                            SimpleGreenIME.this.bottomPanel.removeView(emojiGridView);
                            SimpleGreenIME.this.bottomPanel.removeAllViews();
                        }

                    }catch (Exception e){

                    }

                    SimpleGreenIME.this.bottomPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SimpleGreenIME.keyboardView.getHeight() + SimpleGreenIME.this.extraHeight));

                    if (emojiGridView != null) {
                        bottomPanel.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, android.R.anim.fade_in));
                        if(bottomPanel!=null){
                            bottomPanel.removeView(emojiGridView);
                            bottomPanel.removeAllViews();
                        }
                        try{
                            bottomPanel.addView(emojiGridView);
                        }catch (Exception e){
                        }
                    }

                } else {
                    SimpleGreenIME.this.candidatesShown = false;
                    SimpleGreenIME.this.isShiftPressed = false;

                    SimpleGreenIME.this.isKeyboardVisible = false;

                    if (SimpleGreenIME.this.bottomBar.getVisibility() == View.VISIBLE) {
                        SimpleGreenIME.this.bottomBar.setVisibility(View.GONE);
                    }
                    contentLayout.removeView(SimpleGreenIME.this.emojiGrid);
                    contentLayout.removeView(SimpleGreenIME.this.emojiView);
                    contentLayout.removeView(SimpleGreenIME.this.candidateList);
                    SimpleGreenIME.this.suggestionLayout.setVisibility(View.GONE);
                    SimpleGreenIME.this.animationLayout.setVisibility(View.GONE);
                    SimpleGreenIME.keyboardView.setVisibility(View.VISIBLE);
                    try{
                        if(bottomPanel!=null){
                            SimpleGreenIME.this.bottomPanel.removeAllViews();
                        }

                    }catch (Exception e){

                    }
                    bottomPanel.setVisibility(View.GONE);
                    SimpleGreenIME.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));

                    if (KeyboardSettings.autoCapitalize) {
                        KeyboardSettings.autoCapitalize = false;
                        SimpleGreenIME.this.createKeyboard();
                        SimpleGreenIME.keyboardView.setKeyboard(SimpleGreenIME.this.currentKeyboard);
                    }
                }
            }
        });

        suggestionContainer = (FrameLayout) inputView.findViewById(R.id.fl_template);
        suggestionList2 = (android.widget.ListView) inputView.findViewById(R.id.templateList);
    }

    private void updateKeyboardHeight() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int newKeyboardMode;
        int candidatePosition;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeSized = false;

            newKeyboardMode = KeyboardSettings.keyboardHeight;
            if (newKeyboardMode != -1) {
                keyboardMode = newKeyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;

            } else {
                keyboardMode = metrics.heightPixels / 3;
                newKeyboardMode = keyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
            }
            cursorPosition = candidatePosition;
            setRelayHeight(keyboardMode);
        } else {
            newKeyboardMode = KeyboardSettings.keyboardHeightLand;
            if (newKeyboardMode != -1) {
                keyboardMode = newKeyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
                cursorPosition = candidatePosition;

            } else {
                keyboardMode = metrics.heightPixels / 2;
                newKeyboardMode = keyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
                cursorPosition = candidatePosition;
                // Only the landscape default path records the height in landDefaultHeight.
                KeyboardSettings.landDefaultHeight = keyboardMode;
            }
            setRelayHeight(keyboardMode);
        }

        resizeGifLayout(keyboardMode);
        resizeBackground(keyboardMode);

        keyPadding = KeyboardSettings.dpToPixels(this, 40);

        allowExtras = true;

        extraHeight = KeyboardSettings.dpToPixelsInt(this, 3.0F);
    }

    // Maps a key code to a combined code, depending on the code last stored for the given row.
    private int translateKeyCode(int row, int code) {
        int previous = counterBuffer[row];
        if (row == 2) {
            switch (previous) {
                case 38:
                    switch (code) {
                        case 30:
                            return 39;
                        case 31:
                            return 40;
                        case 50:
                            return 41;
                        default:
                            return 0;
                    }
                case 43:
                    switch (code) {
                        case 34:
                            return 44;
                        case 35:
                            return 45;
                        case 50:
                            return 46;
                        default:
                            return 0;
                    }
                case 48:
                    switch (code) {
                        case 50:
                            return 49;
                        default:
                            return 0;
                    }
                default:
                    return 0;
            }
        }
        switch (previous) {
            case 0:
                switch (code) {
                    case 20:
                        return 2;
                    default:
                        return 0;
                }
            case 3:
                switch (code) {
                    case 23:
                        return 4;
                    case 29:
                        return 5;
                    default:
                        return 0;
                }
            case 8:
                switch (code) {
                    case 0:
                        return 9;
                    case 16:
                        return 10;
                    case 17:
                        return 11;
                    case 20:
                        return 12;
                    case 27:
                        return 13;
                    case 28:
                        return 14;
                    case 29:
                        return 15;
                    default:
                        return 0;
                }
            case 17:
                switch (code) {
                    case 20:
                        return 19;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    private void resizeBackground(int height) {

        headerHeight = KeyboardSettings.dpToPixels(this, 45);

        RelativeLayout backgroundContainer = (RelativeLayout) inputView.findViewById(R.id.relay_bg_lay);
        ViewGroup.LayoutParams params = backgroundContainer.getLayoutParams();
        params.height = headerHeight + height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        backgroundContainer.setLayoutParams(params);
    }

    public static void refreshKeyboardView() {
        if (keyboardView != null) {
            keyboardView.invalidate();
            keyboardView.invalidateAllKeys();
        }

    }

    private void playKeySound(int primaryCode) {
        if (KeyboardSettings.soundEnabled) {
            int sound;
            switch (primaryCode) {
                case -5:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case -4:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    sound = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }

            float volume = KeyboardSettings.soundLevel;
            if (volume != 0.0) {
                audioManager.playSoundEffect(sound, volume);
            }
        }
    }

    private void resizeGifLayout(int height) {
        headerHeight = KeyboardSettings.dpToPixels(this, 45);
        RelativeLayout backgroundContainer = (RelativeLayout) inputView.findViewById(R.id.relay_gif_lay);
        ViewGroup.LayoutParams params = backgroundContainer.getLayoutParams();
        params.height = headerHeight + height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        backgroundContainer.setLayoutParams(params);

    }

    private void sendKeyPress(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    private void setupLanguageList(View inputView2) {
        bufferedInput = false;
        candidateList2 = (ListView) inputView2.findViewById(R.id.keyboardlang);
        if (KeyboardSettings.languageAdapter != null) {
            candidateList2.setAdapter(KeyboardSettings.languageAdapter);
        }
        try {
            if (inputStarted) {
                shiftOn = true;

                shiftLocked = true;
            } else {
                char c = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                if (Character.isLetter(c) && Character.isUpperCase(c) && KeyboardSettings.capsEnabled) {
                    shiftLocked = false;
                    shiftOn = false;
                    SimpleGreenIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            if (!inputStarted) {
                shiftOn = true;

                shiftLocked = false;
                applyKeyboardLayout();
            }
        }
    }

    private void loadDictionaryFile() {
        try {
            String currentLang = KeyboardSettings.langDisplayName;
            if (currentLang.contains("(")) {
                currentLang = currentLang.substring(0, currentLang.indexOf("("));
            } else if (currentLang.indexOf(".") >= 0) {
                currentLang = currentLang.substring(0, currentLang.indexOf("."));
            }
            File outputFile = new File(KeyboardSettings.filesDirPath + "/dictionaries/" + currentLang + ".txt");
            Log.d("main", "file exist? " + outputFile.exists() + "  FilePAth: " + outputFile.getAbsolutePath());
            if (outputFile.exists()) {
                new DictionaryLoader(this).execute(new File[]{outputFile});
            }
        } catch (Exception e) {
        }
    }

    public static void commitSuggestion(String suggestion) {

        if (SimpleGreenIME.editLayout.getVisibility() == View.GONE) {
            SimpleGreenIME.addWordLayout.setVisibility(View.GONE);

            SimpleGreenIME.editLayout.setVisibility(View.VISIBLE);
        }
        clearWordBuffer = false;
        autoCapitalize3 = true;

        SimpleGreenIME.serviceInstance.getCurrentInputConnection().deleteSurroundingText(KeyboardSettings.pendingLabel.length(), 0);
        KeyboardSettings.pendingLabel = "";
        if (SimpleGreenIME.serviceInstance.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().length() > 0) {
            String s = suggestion.substring(0, 1).toUpperCase() + suggestion.substring(1);
            SimpleGreenIME.serviceInstance.getCurrentInputConnection().commitText(s + " ", 1);
        } else {
            SimpleGreenIME.serviceInstance.getCurrentInputConnection().commitText(suggestion + " ", 1);
        }
        // typedText is replaced by the field's whole extracted text only when it does not already
        // contain that text. An editor that gives no extracted text (null) leaves it as it is.
        ExtractedText fieldText = SimpleGreenIME.serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
        if(fieldText != null && !typedText.contains(fieldText.text)){
            typedText = (String) fieldText.text;
        }

        suggestionContainer.setVisibility(View.GONE);


    }

    private void initHintBar() {
        addWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);
        suggestionList = (HorizontalListView) inputView.findViewById(R.id.horizontalListView1);
        suggestionList.setVisibility(View.VISIBLE);
        Drawable divider_drawable = getResources().getDrawable(R.drawable.divider);
        if (KeyboardSettings.useStringSetTemplates) {
            suggestionList.setDivider(divider_drawable);
        }
        suggestionList.setDividerWidth(2);
        suggestionList.setOnItemClickListener(itemClickListener);

    }

	private void setRelayHeight(int keyboardHeight) {
		headerHeight = KeyboardSettings.dpToPixels(this, 45);

		View emojiRelay = (RelativeLayout) inputView.findViewById(R.id.relay_trans_lay);
		ViewGroup.LayoutParams layerParams = emojiRelay.getLayoutParams();
		layerParams.height = headerHeight + keyboardHeight;
		layerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		emojiRelay.setLayoutParams(layerParams);
	}

	private void setupListeners() {

		closeButton.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				suggestionContainer.setVisibility(View.GONE);

				isKeyboardVisible = false;

				highlightLayoutButton(0, 0);
				onKey(-5000, new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
			}


		});

		inputView.findViewById(R.id.emojis_tab_1_delete)
				.setOnTouchListener(
						new RepeatTouchListener(400, 100, new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								deleteCharacter();
							}


						}));



		inputView.findViewById(R.id.emojis_tab_1_flower)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFlowerPanel();
				
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
			}
		});
		inputView.findViewById(R.id.emojis_tab_1_car)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCarPanel();
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
			}
		});
		inputView.findViewById(R.id.emojis_tab_1_symbol)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSymbolPanel();
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
			}
		});
		inputView.findViewById(R.id.emojis_tab_1_bell)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBellPanel();
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
			}
		});
		inputView.findViewById(R.id.emojis_tab_1_people)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emojiItems = null;
				emojiItems = new ArrayList();
				contentLayout.removeView(emojiGrid);
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
				showPeoplePanel();
				contentLayout.addView(emojiGrid);
			}
		});

	}

	public void updateSetKeyboardButton() {
		if (KeyboardSettings.currentLang == 3||
				KeyboardSettings.currentLang == 13||
				KeyboardSettings.currentLang == 17||
				KeyboardSettings.currentLang == 21||
				KeyboardSettings.currentLang == 22||
				KeyboardSettings.currentLang == 23||
				KeyboardSettings.currentLang == 27||
				KeyboardSettings.currentLang == 32||
				KeyboardSettings.currentLang == 37||
				KeyboardSettings.currentLang == 41||
				KeyboardSettings.currentLang == 42||
				KeyboardSettings.currentLang == 43||
				KeyboardSettings.currentLang == 44||
				KeyboardSettings.currentLang == 45) {
			inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
		} else
			if (inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility()==View.GONE) {
				inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
			}
	}

	/**
	 * composingMode and both buffers are static, so this reset reaches every instance of the
	 * service.
	 */
	private void resetKeyState() {
		SimpleGreenIME.composingMode = 0;
		jamoStep = 0;
		currentLayout = -1;
		counterBuffer[0] = 0;
		counterBuffer[1] = 0;
		counterBuffer[2] = 0;
		counterBuffer[3] = 0;
		counterBuffer[4] = 0;
		counterBuffer[5] = 0;
		indexBuffer[0] = 0;
		indexBuffer[1] = 0;
		indexBuffer[2] = 0;
	}

	private void dismissDialog() {

		if (dialog != null)
			dialog.dismiss();
	}

	public void clearKeyIcons(boolean addicons) {

		for (Keyboard.Key myKey : currentKeyboard.getKeys()) {
			String codesArrayAsString = "" + myKey.codes[0];
			int keyValue = Integer.parseInt(codesArrayAsString);
			if (keyValue == -978903
					|| keyValue == -2264
					|| keyValue == -1
					|| keyValue == 32) {
				myKey.icon = null;
			} else if (keyValue == -6003
					|| keyValue == -6002
					|| keyValue == -2831
					|| keyValue == -2830) {
				myKey.label = myKey.label;
			} else if (keyValue == -5
					|| keyValue == -4) {
				myKey.icon = null;
			}
		}

	}

	public void deleteCharacter() {

		try {
			char deletedChar = getCurrentInputConnection()
					.getTextBeforeCursor(1, 0).charAt(0);
			if (Character.isLetter(deletedChar)) {
				
				Log.d("main", "isLetter");

			} else if (Character.isISOControl(deletedChar)) {
				
				Log.d("main", "isIsoCHar");

			} else if (Character.isDigit(deletedChar)) {
				
				Log.d("main", "isDigit");

			} else if (Character.isHighSurrogate(deletedChar)) {
				
				Log.d("main", "isHigh Surrogate");

			} else if (Character.isDefined(deletedChar)) {
				Log.d("main", "isDefined");
				char deletedChar2 = getCurrentInputConnection()
						.getTextBeforeCursor(2, 0).charAt(0);
				// an emoji is a surrogate pair, so both chars are removed
				if (Character.isHighSurrogate(deletedChar2)) {
					Log.d("main", "isEmoji");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}
			
			getCurrentInputConnection().deleteSurroundingText(1, 0);
		} catch (Exception e) {
		}

	}

	public AlertDialog createInstallVoiceDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Install Google Voice For Voice Translate")
				.setCancelable(false)
				.setPositiveButton("Install Now!",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The service has no task of its own, so the store opens in a new one.
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.google.android.googlequicksearchbox")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		return builder.create();
	}

	public AlertDialog createPermissionDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please Enable Micro Permission");
		builder.setTitle("SettingActivity Permissions");
		builder.setPositiveButton("Go To SettingActivity",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						openAppSettings();

					}
				});
		return builder.create();
	}

	public void openAppSettings() {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:com.google.android.googlequicksearchbox"));

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity( intent);

	}

	/**
	 * Each tick lowers the clip level by 100 and reposts applyFTask 10 ms later until the level
	 * drops below endVolumeLevel. The last level applied is one step past the end. Example: from
	 * 1000 to 0 takes 11 ticks and ends at -100.
	 */
	public void decreaseVolume(int VolumeLevel, int endVolumeLevel) {

		this.shownMicLevel = this.shownMicLevel - 100;

		clipDrawable.setLevel(this.shownMicLevel);
		if (shownMicLevel >= endVolumeLevel) {
			this.handler.postDelayed(this.applyFTask, 10);
		} else {
			this.handler.removeCallbacks(this.applyFTask);
			previousMicLevel = endVolumeLevel;
		}
	}

	/**
	 * Mirror of decreaseVolume on repeatHandler. It raises the level by 100 per tick, stops once
	 * the level passes endVolumeLevel, then stores that end value in previousMicLevel.
	 * Example: from 9800 to 10000 takes three ticks and ends at 10100.
	 */
	public void increaseVolume(int VolumeLevel, int endVolumeLevel) {
		this.shownMicLevel = this.shownMicLevel + 100;

		clipDrawable.setLevel(this.shownMicLevel);

		if (this.shownMicLevel <= endVolumeLevel) {
			this.repeatHandler.postDelayed(this.applyGTask, 10);
		} else {
			this.repeatHandler.removeCallbacks(this.applyGTask);
			previousMicLevel = endVolumeLevel;
		}
	}

	public void showBellPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		for (int m = 1; m <= 229; m++) {
			String toAdd2 = "b" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, KeyboardLayouts.bells, 2);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void showFlowerPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		for (int m = 1; m < 117; m++) {
			String toAdd2 = "f" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, KeyboardLayouts.flowers, 1);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void showSymbolPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		for (int m = 1; m < 207; m++) {
			String toAdd2 = "s" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, KeyboardLayouts.signs, 4);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void showCarPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		for (int m = 1; m < 99; m++) {
			String toAdd2 = "c" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, KeyboardLayouts.cars, 3);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void switchPanel(int index) {

		if (index == 0) {
			animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
			resetLanguageMode();
		} else if(index == 1) {
			animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
			switchToLayout1();
		} else if(index == 2) {
			animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
			switchToLayout2();
		} else if(index == 3) {
			animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
			switchToLayout3();
		} else if(index == 4) {
			animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
			switchToLayout4();
		} else {
			return;
		}
		
		animationLayout.removeAllViews();
	}

	public void showPeoplePanel() {
		emojiItems = null;
		emojiItems = new ArrayList();

		for (int m = 1; m < 190; m++) {
			String toAdd2 = "p" + m;
			emojiItems.add(toAdd2);
		}

		
		contentLayout.removeView(emojiGrid);
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setGravity(Gravity.CENTER);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, KeyboardLayouts.smileys, 0);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);

	}

	/**
	 * The list grid is built and filled here, but this method does not add it to a parent.
	 * pickSpeakLanguage is set before the adapter is created.
	 */
	public void showEmojiList() {
		emojiGridView = new GridView(this);
		emojiGridView.setPadding(0, 5, 0, 5);
		emojiGridView.setVerticalSpacing(3);
		emojiGridView.setNumColumns(1);



		KeyboardSettings.pickSpeakLanguage = true;
		emojiGridView.setAdapter(
				new VoiceLanguageAdapter(this, KeyboardSettings.wordCache, keyboardView.getWidth()));

	}

	public boolean isSpecialLayout() {
		if (KeyboardSettings.selectedFancyFont == 0
			|| KeyboardSettings.selectedFancyFont == 1
			|| KeyboardSettings.selectedFancyFont == 2
			|| KeyboardSettings.selectedFancyFont == 4
			|| KeyboardSettings.selectedFancyFont == 5
			|| KeyboardSettings.selectedFancyFont == 6
			|| KeyboardSettings.selectedFancyFont == 7
			|| KeyboardSettings.selectedFancyFont == 8
			|| KeyboardSettings.selectedFancyFont == 9)
			return true;
		else
			return false;
	}

	@Override
	public void onSwipeGesture(float f, float f2, float run) {
		
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());

	}

	@Override
	public void commitComposingWord(float value) {
		if (!currentText.equals("")) {
			
			try {
			CharSequence extra = "";
			
		String wordMiddle =	getCurrentInputConnection()
			.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
		if (wordMiddle.contains(" ")) {
			extra =	getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE,0);
		}
			getCurrentInputConnection().deleteSurroundingText(wordMiddle.length(), 0);
		String	textToCommit = "";
		if (autoCorrect
				|| !extra.toString().contains(" ") ) {
			textToCommit = this.currentText;
		} else {
		
		String	wordFront =	extra.toString().substring(0,extra.toString().lastIndexOf(" "));
			
			textToCommit = wordFront+ " " + this.currentText;
		}
			getCurrentInputConnection().commitText(textToCommit, 0);
			autoCorrect = false;
			this.currentText = "";
			committedFlag = false;
			} catch(Exception e) {
				
			}
		}
		
	}

	private void applyKeyboardLayout() {

			if (emojiMode) {
				currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.capsOffLayouts[KeyboardSettings.langChangeFlag], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (KeyboardSettings.langChangeFlag == 0) {
				currentKeyboard = new KeyboardLayout(this, allCapsLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}

			else if (KeyboardSettings.langChangeFlag == 1) {
				currentKeyboard = new KeyboardLayout(this, capsLayoutIds[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (KeyboardSettings.langChangeFlag == 2) {
				currentKeyboard = new KeyboardLayout(this, capsGapKeyboards[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (KeyboardSettings.langChangeFlag == 3) {
				currentKeyboard = new KeyboardLayout(this, capsRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (KeyboardSettings.langChangeFlag == 4) {
				currentKeyboard = new KeyboardLayout(this, capsEngLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}


		for (Keyboard.Key myKey : currentKeyboard.getKeys()) {
			String codesArrayAsString = "" + myKey.codes[0];
			int keyValue = Integer.parseInt(codesArrayAsString);
			if (keyValue == -978903
					|| keyValue == -2264
					|| keyValue == -1
					|| keyValue == 32) {
			
				myKey.icon = null;
			} else if (keyValue == -6003
					|| keyValue == -6002
					|| keyValue == -2831
					|| keyValue == -2830) {
				myKey.label = myKey.label;
			} else if (keyValue == -5
					|| keyValue == -4) {
				myKey.icon = null;
			}
		}
		keyboardView.invalidateAllKeys();

	
	}

	public void reloadKeyboard() {


		shiftOn = false;

		if (emojiMode) {

			currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.capsOnLayouts[KeyboardSettings.langChangeFlag], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		} else if (KeyboardSettings.langChangeFlag == 0) {
			currentKeyboard = new KeyboardLayout(this, capsOnQwertyIds[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}

		else if (KeyboardSettings.langChangeFlag == 1) {
			currentKeyboard = new KeyboardLayout(this, capsOnLayoutIds[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		} else if (KeyboardSettings.langChangeFlag == 2) {
			currentKeyboard = new KeyboardLayout(this, capsGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		} else if (KeyboardSettings.langChangeFlag == 3) {
			currentKeyboard = new KeyboardLayout(this, capsLayoutsB[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		} else if (KeyboardSettings.langChangeFlag == 4) {
			currentKeyboard = new KeyboardLayout(this, capsLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}
		for (Keyboard.Key myKey : currentKeyboard.getKeys()) {
			String codesArrayAsString = "" + myKey.codes[0];
			int keyValue = Integer.parseInt(codesArrayAsString);
			if (keyValue == -978903
					|| keyValue == -2264
					|| keyValue == -1
					|| keyValue == 32) {
			
				myKey.icon = null;
			} else if (keyValue == -6003
					|| keyValue == -6002
					|| keyValue == -2831
					|| keyValue == -2830) {
				myKey.label = myKey.label;
			} else if (keyValue == -5
					|| keyValue == -4) {
				myKey.icon = null;
			}
		}
		keyboardView.invalidateAllKeys();


	}

	public void updateVoiceButton() {
		if (KeyboardSettings.keyPressed) {
			menuButton.setVisibility(View.VISIBLE);
		} else
			menuButton.setVisibility(View.GONE);
	}

    public void reloadKeyboard2() {
        if (emojiMode) {
            currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.layoutResIds[KeyboardSettings.langChangeFlag], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 0) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);

        } else if (KeyboardSettings.langChangeFlag == 1) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);

        } else if (KeyboardSettings.langChangeFlag == 2) {
            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 3) {
            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 4) {
            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }
        clearKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    public void highlightLayoutButton(int pos, int clickedIndex) {
        for (Object item : candidateWords) {
            ImageButton button = (ImageButton) item;
            int index = Integer.parseInt((String) button.getTag());
            if (index == pos) {
                button.setBackgroundResource(pressedTabIconIds[pos]);
            } else {
                button.setBackgroundResource(unpressedTabIconIds[index]);
            }
        }
    }

    public void hideLanguagePanel() {
        updateSetKeyboardButton();
        setupLanguageList(inputView);
        if (animationLayout.getVisibility() == View.VISIBLE) {
            animationLayout.setVisibility(View.GONE);
        }
        if (KeyboardSettings.shownCount == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, keyboardView.getHeight() + extraHeight));
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            keyboardView.setVisibility(View.GONE);
            contentLayout.removeView(emojiGrid);
            suggestionLayout.setVisibility(View.GONE);
            shiftLocked = false;
        }

    }

    public void createKeyboard() {
        if (KeyboardSettings.langChangeFlag == 0) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 1) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 2) {
            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 3) {
            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 4) {
            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        }
    }

    public void showToast(String message, int duration) {
        if (toast != null) toast.cancel();
        if (message.equalsIgnoreCase("")) {

            if (toast != null) toast.cancel();
        } else {
            toast = Toast.makeText(SimpleGreenIME.this, message, duration);
            toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 200);
            toast.show();
        }
    }

    public void resetLanguageMode() {
        inputStarted = false;
        isShiftPressed = false;
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        KeyboardSettings.langChangeFlag = 0;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 0);

        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }

    public void updateSuggestions(int primaryCode, InputConnection inputConnection) {
        currentWord = "";
        CharSequence extractedText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (extractedText != null) {
            String text = extractedText.toString();
            if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
                KeyboardSettings.continueSearch = true;
                if (KeyboardSettings.suggestionEnabled) {
                    addWordLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                }
                return;
            } else if (primaryCode == 32) {
                isListening = false;
                spaceHandled = true;
                if (KeyboardSettings.suggestionEnabled) {
                    addWordLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                }

                if (KeyboardSettings.suggestionEnabled) {
                    String trimmed = text.trim().toLowerCase();
                    if (trimmed.contains(" ")) {
                        currentWord = trimmed.substring(trimmed.lastIndexOf(" ") + 1);
                    } else {
                        currentWord = trimmed;
                    }
                    if (KeyboardSettings.isLayoutTypeOne() && autoCapitalize2 && KeyboardSettings.keyPressed) {
                        // map the shown characters back to their key codes
                        char[] chars = currentWord.toCharArray();
                        currentWord = "";

                        for (int i = 0; i < chars.length; i++) {
                            char c = chars[i];
                            String findText = c + "";
                            for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.charMap.entrySet()) {
                                if (findText.equals(entry.getValue())) {
                                    currentWord = currentWord + (char) ((Integer) entry.getKey()).intValue();
                                    break;
                                }
                            }

                        }

                    }
                    currentWord = currentWord.trim();

                    composingText4 = currentWord.trim();
                    try {

                        if ((KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2) && !editMode && !suggestions.contains(currentWord.toLowerCase()) && KeyboardSettings.autoSpellEnabled && suggestions.size() > 1 && autoCapitalize) {
                            getCurrentInputConnection().deleteSurroundingText(currentWord.length() + 1, 0);
                            String firstSuggestion = (String) suggestions.get(0);
                            currentWord = firstSuggestion;

                            String wordToCommit;
                            if (KeyboardSettings.isLayoutTypeOne() && autoCapitalize2 && KeyboardSettings.keyPressed) {
                                char[] chars = currentWord.toCharArray();
                                wordToCommit = "";
                                for (char c : chars) {
                                    if (CharCodeMap.charMap.containsKey((int) c)) {
                                        wordToCommit = wordToCommit + (String) CharCodeMap.charMap.get((int) c);
                                    }
                                }
                                chars = composingText4.toCharArray();
                                composingText4 = "";
                                for (char c : chars) {
                                    if (CharCodeMap.charMap.containsKey((int) c)) {
                                        composingText4 = composingText4 + (String) CharCodeMap.charMap.get((int) c);
                                    }
                                }


                            } else {
                                wordToCommit = currentWord;

                                try {
                                    if (!inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().contains(" ") && KeyboardSettings.capsEnabled)
                                        wordToCommit = wordToCommit.substring(0, 1).toUpperCase() + wordToCommit.substring(1);
                                    CharSequence textBefore = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    if (textBefore.length() >= 1) {
                                        String trimmedBefore = textBefore.toString().trim();
                                        String after = "";
                                        if (trimmedBefore.contains(".")) {
                                            // Both indexes come from the trimmed text. For "Hi. "
                                            // the last '.' is at 2, so substring(2, 3) gives "."
                                            // and the next word is capitalized.
                                            after = trimmedBefore.substring(trimmedBefore.lastIndexOf("."), trimmedBefore.length());
                                        }

                                        if (after.equals(".")) {
                                            wordToCommit = wordToCommit.substring(0, 1).toUpperCase() + wordToCommit.substring(1);
                                            composingText4 = composingText4.substring(0, 1).toUpperCase() + composingText4.substring(1);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                            if (composingText4.contains(".")) {
                                wordToCommit = wordToCommit + ".";
                            }
                            getCurrentInputConnection().commitText(wordToCommit + " ", 1);
                            editMode = true;
                            if (!isSpecialLayout() && KeyboardSettings.keyPressed && KeyboardSettings.autoSpellEnabled)
                                currentWord = "";

                            if (currentWord.length() > 1) {
                                currentWord = "";
                                addWordLayout.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            if (KeyboardSettings.useStringSetTemplates) {
                                new PredictionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                return;
                            } else {
                                new PredictionTask().execute(new Void[0]);
                            }
                        } else {
                            composingText4 = "";
                            editMode = false;
                            currentWord = "";
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }
            autoCapitalize = false;
            KeyboardSettings.continueSearch = true;
            composingText4 = "";
            editMode = false;
            if (text.contains(" ")) {
                currentWord = text.substring(text.lastIndexOf(" ") + 1);
            } else {
                currentWord = text;
            }
            currentWord = currentWord.trim();
            if (KeyboardSettings.suggestionEnabled) {
                if (isSpecialLayout() && KeyboardSettings.keyPressed || isSpecialLayout() || !KeyboardSettings.keyPressed) {
                    addWordLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                } else {
                    addWordLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
            if (isListening || currentWord.length() < 1) {
                return;
            }
            if (currentWord.length() <= 20) {
                SpellSuggestTask spellSuggestTask = new SpellSuggestTask();
                if (KeyboardSettings.useStringSetTemplates) {
                    spellSuggestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    spellSuggestTask.execute(new Void[0]);
                }
            } else {
                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    public void switchToLayout1() {
        inputStarted = false;
        isShiftPressed = false;
        KeyboardSettings.langChangeFlag = 1;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(LinearLayout.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 1);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }

    public void selectSpeakLanguage(int position) {
        KeyboardSettings.speakLangPosition = position;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectspeakLangPosition", KeyboardSettings.speakLangPosition);
        prefsEditor.putString("selectSpeakLangName", KeyboardSettings.speakLangDisplayName);
        // Saved now: the editor below is a new one and does not carry these two.
        prefsEditor.apply();

        try {
            if (((String) KeyboardSettings.fontMap.get(KeyboardSettings.speakLangDisplayName)).equals(null)) {
                Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
                KeyboardSettings.speakLangCode = "en";
            } else {
                KeyboardSettings.speakLangCode = (String) KeyboardSettings.fontMap.get(KeyboardSettings.speakLangDisplayName);
            }
        } catch (Exception ex) {
            Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
            KeyboardSettings.speakLangCode = "en";
        }
        String text = KeyboardSettings.speakLangCode;
        speakLangText.setText(text.toUpperCase());
        prefsEditor = prefs.edit();
        prefsEditor.putString("speakLangName", KeyboardSettings.speakLangCode);
        KeyboardSettings.useStringSetTemplates = true;
        prefsEditor.apply();
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        bottomPanel.removeAllViews();
        bottomPanel.setVisibility(View.GONE);
        candidatesShown = false;

        try{   keyboardView.invalidate();} catch (Exception ignored){ }
    }

    public void switchToLayout2() {
        inputStarted = false;
        isShiftPressed = false;
        KeyboardSettings.langChangeFlag = 2;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 2);

        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));

    }

    public void showSuggestionList() {
        if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {
            templateLayout.setVisibility(View.VISIBLE);
            suggestionList2.setVisibility(View.GONE);
        }

    }

    public void switchToLayout3() {
        inputStarted = false;
        isShiftPressed = false;
        KeyboardSettings.langChangeFlag = 3;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 3);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));

    }

    public String getLastSentence() {
        String str;

        if (SimpleGreenIME.typedText.contains(".") || SimpleGreenIME.typedText.contains("?")) {
            if (SimpleGreenIME.typedText.lastIndexOf(".") > SimpleGreenIME.typedText.lastIndexOf("?")) {
                str = SimpleGreenIME.typedText.substring(SimpleGreenIME.typedText.lastIndexOf(".") + 1, SimpleGreenIME.typedText.length()).trim();
            } else {
                str = SimpleGreenIME.typedText.substring(SimpleGreenIME.typedText.lastIndexOf("?") + 1, SimpleGreenIME.typedText.length()).trim();
            }

        } else {
            str = SimpleGreenIME.typedText.trim();
        }
        return str.trim();
    }

    public void switchToLayout4() {
        inputStarted = false;
        isShiftPressed = false;

        KeyboardSettings.langChangeFlag = 4;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);


        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 4);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }

    public void resetKeyboardState() {
        inputStarted = false;
        keyboardView.refreshKeyPaints();
        isShiftPressed = false;
        if (KeyboardSettings.currentLang != 0) {
            emojiMode = false;
        } else if (composing) {
            emojiMode = true;
        }

        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        KeyboardSettings.langChangeFlag = 0;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        if (!isShiftPressed) {

            shiftOn = false;
            shiftLocked = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }

        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();

        // suggestions2 is null only after a failed lookup; then this step is skipped silently.
        try {
            suggestions2.clear();
            addWordLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
    }

    public void clearSkipFlag() {
        capsOn = false;
    }

    public void showNumberPopup() {
        animationLayout.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout popupLayout = new LinearLayout(this);
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 6, 0, 0);
        popupLayout.setGravity(Gravity.CENTER);
        popupLayout.setBackgroundResource(R.drawable.popup_box_bg);
        popupLayout.setLayoutParams(params);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setVerticalSpacing(15);
        ArrayList<String> items = new ArrayList<>();
        int i = KeyboardSettings.currentLang;
        if (i == 0) {
            items.add("1");
            items.add("2");
            items.add("3");
            items.add("4");
            items.add("5");
        } else if (i == 3 || i == 13 || i == 17 || i == 21 || i == 22 || i == 23 || i == 27 || i == 32 || i == 37 || i == 41 || i == 42 || i == 43 || i == 44 || i == 45) {
            items.add("1");
        } else {
            items.add("1");
            items.add("2");
        }
        grid.setAdapter(new SuggestionAdapter(this, items));
        popupLayout.addView(grid);
        popupLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        animationLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, keyboardView.getHeight() + extraHeight));
        animationLayout.setBackgroundDrawable(null);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.addView(popupLayout);
    }

    public void vibrateKey() {
        if (keyboardView != null) {
            keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // Shows the keyboard's settings menu in place of the keys.
    public void showMenuPopup() {
        View view = getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);

        view.findViewById(R.id.btn_submenu_diy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, DiyCustomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("NotificationFlg", false);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLanguagePanel();
                isKeyboardVisible = false;
            }
        });

        view.findViewById(R.id.btn_submenu_fontstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, FontStyleActivity.class);
                fontStyleOpened = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                settingsLaunched = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                contentLayout.removeView(emojiGrid);
                contentLayout.removeView(emojiView);
                contentLayout.removeView(candidateList);
                suggestionLayout.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                SimpleGreenIME.this.bottomPanel.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                currentKeyboard = new KeyboardLayout(SimpleGreenIME.this, R.xml.editor, keyboardMode, 1);
                clearKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                KeyboardSettings.autoCapitalize = true;
                isKeyboardVisible = false;
            }
        });

        view.findViewById(R.id.btn_submenu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPopup();
            }
        });

        clearSkipFlag();
        if (bottomPanel.getVisibility() == View.VISIBLE)
            bottomPanel.setVisibility(View.GONE);
        bottomPanel.removeAllViews();
        if (bottomBar.getVisibility() == View.VISIBLE)
            bottomBar.setVisibility(View.GONE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.removeAllViews();
        animationLayout.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight());
        animationLayout.setLayoutParams(layoutParams);
        animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        animationLayout.addView(view);
        isKeyboardVisible = true;
    }

    public void changeLanguage(int position) {
        KeyboardSettings.changeLangPosition = position;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectChangeLangPosition", KeyboardSettings.changeLangPosition);
        prefsEditor.putString("selectChangeLangName", KeyboardSettings.changeLangDisplayName);
        try {
            if (KeyboardSettings.fontMap.get(KeyboardSettings.changeLangDisplayName).equals(null)) {
                Toast.makeText(this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
                KeyboardSettings.changeLangCode = "en";
            } else {
                KeyboardSettings.changeLangCode = (String) KeyboardSettings.fontMap.get(KeyboardSettings.changeLangDisplayName);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
            KeyboardSettings.changeLangCode = "en";
        }
        prefsEditor.putString("ChangeLangName", KeyboardSettings.changeLangCode);
        // Typed words now go to the transliteration service on space (read back as "chnagelangu").
        KeyboardSettings.languageChanged = true;
        prefsEditor.putBoolean("chnagelangu", true);
        KeyboardSettings.useStringSetTemplates = true;
        prefsEditor.apply();
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        bottomPanel.removeAllViews();
        bottomPanel.setVisibility(View.GONE);
        candidatesShown = false;
        try {
            keyboardView.invalidate();
        } catch (Exception ex) {
        }
    }

    public void commitSmiley(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.smileys[charIndex], 1);
    }

    public void commitFlower(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.flowers[charIndex], 1);
    }

    public void commitBell(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.bells[charIndex], 1);
    }

    public void commitCar(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.cars[charIndex], 1);
    }

    public void commitSign(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.signs[charIndex], 1);
    }

    @Override
    public View onCreateInputView() {
        currentRowIndex = 0;
        isCapsLock = false;
        hasPendingCommit = true;

        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionaryFile();
        }

        if (KeyboardSettings.autoSpellEnabled) {
            try {
                final TextServicesManager tsm =
                        (TextServicesManager) getSystemService(
                                Context.TEXT_SERVICES_MANAGER_SERVICE);
                // newSpellCheckerSession returns null when no spell checker is enabled. The probe
                // below then throws, and that catch handles it.
                // A rebuilt input view replaces the session, so the previous one is closed first.
                if (spellSession != null) {
                    spellSession.close();
                }
                spellSession = tsm.newSpellCheckerSession(
                        null, Locale.ENGLISH,
                        this, true);

            } catch (Exception e) {
                editMode = true;
            }
        }
        this.keyboardController = new CharCodeMap();

        this.editMode = false;
        this.isCapsLock = false;

        KeyboardSettings.loadPreferences(this);
        keyboardController.setFontStyle(KeyboardSettings.selectedFancyFont);
        inputView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        this.bottomLayout = (RelativeLayout) this.inputView.findViewById(R.id.relay_trans_lay);
        updateKeyboardHeight();
        autoCapitalize2 = true;
        KeyboardSettings.autoCapitalize = false;
        this.isKeyboardVisible = false;
        emojiMode = false;
        numericInputMode = false;
        composing = false;
        candidatesShown = false;
        clearWordBuffer = false;
        autoCorrect = false;
        committedFlag = false;
        currentText = "";
        KeyboardSettings.continueSearch = true;
        typedText = "";
        isShiftPressed = false;
        dismissDialog();
        if (prefs == null) {
            prefs = getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        // A failing probe means the system spell checker is not available
        try {
            if (KeyboardSettings.autoSpellEnabled) {
                int langPos = KeyboardSettings.currentLang;
                if (langPos == 0) {
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                } else if (langPos == 1) {
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                } else if (langPos == 2) {
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                }
            }

        } catch (Exception e) {
            editMode = true;
            KeyboardSettings.autoSpellEnabled = false;
            prefsEditor.putBoolean("isAutoSpellEnable", false);
            if (KeyboardSettings.useStringSetTemplates)
                prefsEditor.apply();
            else
                prefsEditor.commit();
            Toast.makeText(this, "Please! Enable Android Spell Checker From Android Setting", Toast.LENGTH_LONG).show();
        }
        KeyboardSettings.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        final LinearLayout topBgLayout = inputView.findViewById(R.id.llTopBg);
        buttonSpeak = (ImageButton) inputView.findViewById(R.id.btnTheme);
        buttonSpeak.setOnClickListener(closeSpeechListener);
        speakLangText = (TextView) inputView.findViewById(R.id.txt_speaklang);
        speakLangText.setText(KeyboardSettings.speakLangCode.toUpperCase());
        changeLangLayout = (LinearLayout) inputView.findViewById(R.id.changespeaklang);
        changeLangLayout.setOnClickListener(this.toggleKeyboardListener);
        symbolButton = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        backgroundIcon = (ImageView) inputView.findViewById(R.id.btndropdown);
        closeButton = (ImageView) inputView.findViewById(R.id.btn_emoji);
        iconGlobe = (ImageView) inputView.findViewById(R.id.btn_theme);
        iconGlobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        iconEmoji = (ImageView) inputView.findViewById(R.id.btn_language);
        iconEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLanguagePanel();
                isKeyboardVisible = false;
            }
        });
        iconSettings = (ImageView) inputView.findViewById(R.id.btn_setting);
        iconSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                settingsLaunched = true;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        buttonMic = (ImageButton) inputView.findViewById(R.id.btnmic);
        menuButton = (ImageButton) inputView.findViewById(R.id.btn_fancyFont);
        blackOverlay = (ImageView) inputView.findViewById(R.id.keyboard_black_trans);
        createKeyboard();
        if (KeyboardSettings.onlineThemeSelected) {

            try {
                ArrayList langs = KeyboardSettings.thumbnailNames;
                ArrayList sys = KeyboardSettings.thumbnailNames;
                int dpi = getResources().getDisplayMetrics().densityDpi;

            } catch (Exception ex) {
                // Fall back to the first static theme and build the view again
                KeyboardSettings.onlineThemeSelected = false;
                prefsEditor.putBoolean("onlineThemeSelected", KeyboardSettings.onlineThemeSelected);
                KeyboardSettings.saveAssetBackgrounds(this, 0);
                KeyboardSettings.saveBlankBackgrounds(this, 0);
                prefsEditor.putBoolean("isSelectedAll", false);
                prefsEditor.putBoolean("staticTheme", true);
                String folderName = "staticTheme";
                String themePath = "staticTheme/static 1.png";
                String path = getPackageName();
                prefsEditor.putString("selectedTheme", themePath);
                prefsEditor.putString("folderName", folderName);
                prefsEditor.putInt("folderPosition", 0);
                prefsEditor.putString("packName", path);
                prefsEditor.putBoolean("isFirst", false);
                prefsEditor.putInt("textColorCode", Color.WHITE);
                prefsEditor.putInt("tmpPos", 0);
                prefsEditor.commit();
                onCreateInputView();
            }

        }
        // An online theme brings only its background and text colour, so its keys and icons are
        // drawn from these tables too.
        {
            final int languageKey = prefs.getInt("theme_no", 0);
            KeyboardSettings.folderPosition = prefs.getInt("folderPosition", 0) + 1;
            int position = prefs.getInt("tmpPos", 0);
            KeyboardSettings.themePosition = position;
            hintPosition = position;
            drawableHint = getResources().getDrawable(emojiIconIds2[position]);
            drawableButton = getResources().getDrawable(alternateIconIds[position]);
            drawablePressed = getResources().getDrawable(dictionaryKeys[position]);
            drawableHover = getResources().getDrawable(keyIconIds[position]);
            backgroundDrawable = getResources().getDrawable(iconIds[position]);
            drawableOverlay = getResources().getDrawable(menuIconIds[position]);
            drawableLight = getResources().getDrawable(emojiIconIdsB[position]);
            drawableDisabled = getResources().getDrawable(actionKeys[position]);
            drawableKey = getResources().getDrawable(languageIconIds[position]);
            drawableIcon = getResources().getDrawable(settingIconIds[position]);
            drawableGlow = getResources().getDrawable(deleteKeys[position]);
            drawableActive = getResources().getDrawable(dropdownIconIds[position]);
            closeDrawable = getResources().getDrawable(closeIconIds[position]);
            drawableDark = getResources().getDrawable(topBackgroundIds[position]);
            drawableDark.setAlpha(KeyboardSettings.transparentTopBg);
            blackOverlay.setAlpha(KeyboardSettings.transparentBlackBg / 255.0f);
            if (hasPendingCommit) {
                topBgLayout.setBackground(drawableDark);
            } else {
                topBgLayout.setBackgroundDrawable(drawableDark);
            }
            cursorPosition2 = colorPalette[position];
            keyIconDrawable = (BitmapDrawable) getResources().getDrawable(emojiIconIds[position]);
            keyIconDrawableG = (BitmapDrawable) getResources().getDrawable(keyDrawables[position]);
            keyIconDrawableD = (BitmapDrawable) getResources().getDrawable(emojiIconIds2[position]);
            keyIconDrawableE = (BitmapDrawable) getResources().getDrawable(alternateIconIds[position]);
            keyIconDrawableF = (BitmapDrawable) getResources().getDrawable(dictionaryKeys[position]);
            disabledBackground = (BitmapDrawable) getResources().getDrawable(iconIds[position]);
            keyIconDrawableC = (BitmapDrawable) getResources().getDrawable(keyIconIds[position]);
            drawableBackground = getResources().getDrawable(keyboardBgIds[position]);
            bgDrawableB = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_new);
            bgDrawableC = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_custom);
            bgDrawableD = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_keyboard);
            bgDrawableA = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_view);

            if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 5) {
                speakLangText.setTextColor(Color.parseColor("#25FFFC"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 6 || position == 7) {
                speakLangText.setTextColor(Color.parseColor("#000000"));
                backgroundIcon.setBackgroundResource(R.drawable.img_black_dropdown);

            } else if (position == 8 || position == 9 || position == 10) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 11) {
                speakLangText.setTextColor(Color.parseColor("#00fffc"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 12) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 13) {
                speakLangText.setTextColor(Color.parseColor("#1DDFD9"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 14 || position == 15 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            }
            if (KeyboardSettings.pendingRestart)
                speakLangText.setTextColor(KeyboardSettings.textColorCode);
            if (KeyboardSettings.colorCodeChanged) {
                closeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableOverlay.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableLight.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableDisabled.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableKey.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableIcon.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableGlow.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableActive.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                speakLangText.setTextColor(KeyboardSettings.textColorCode);
            }

            if (hasPendingCommit) {
                buttonSpeak.setBackground(drawableOverlay);
                closeButton.setBackground(drawableLight);
                iconGlobe.setBackground(drawableDisabled);
                iconEmoji.setBackground(drawableKey);
                iconSettings.setBackground(drawableIcon);
                buttonMic.setBackground(drawableGlow);
                symbolButton.setBackground(closeDrawable);
                backgroundIcon.setBackground(drawableActive);

            } else {
                buttonSpeak.setBackgroundDrawable(drawableOverlay);
                closeButton.setBackgroundDrawable(drawableLight);
                iconGlobe.setBackgroundDrawable(drawableDisabled);
                iconEmoji.setBackgroundDrawable(drawableKey);
                iconSettings.setBackgroundDrawable(drawableIcon);
                buttonMic.setBackgroundDrawable(drawableGlow);
                symbolButton.setBackgroundDrawable(closeDrawable);
                backgroundIcon.setBackgroundDrawable(drawableActive);
            }
        }
        buttonMic.setOnClickListener(speakListener);
        helpPanel = (LinearLayout) inputView.findViewById(R.id.speaklay);
        speakText = (TextView) inputView.findViewById(R.id.speaktext);
        bottomLayout2 = (RelativeLayout) inputView.findViewById(R.id.bottomlayout);
        timerText = (TextView) inputView.findViewById(R.id.txttimer);
        buttonRetry = (ImageButton) inputView.findViewById(R.id.btnspeech);
        buttonRetry.setOnClickListener(speakListener);
        shiftButton = (ImageButton) inputView.findViewById(R.id.btn_closedialog);
        shiftButton.setOnClickListener(backToMainListener);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        progressBar = (ProgressBar) inputView.findViewById(R.id.progressBarTalk);
        iconKeyboard = (ImageView) inputView.findViewById(R.id.imgvoid);
        clipDrawable = (ClipDrawable) iconKeyboard.getDrawable();
        clipDrawable.setLevel(0);
        candidateShown = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
        if (candidateShown) {
            // A rebuilt input view replaces the recognizer, so the previous one is released first.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        }
        recognitionListener = new SpeechListener();

        candidateSource = new CandidateSource(this);
        commonHelper = new LanguageHelper(this);

        composingText = commonHelper.getCurrentLanguage();
        keyboardFlags = new LanguageSelector(this, composingText);

        gifLayout = inputView.findViewById(R.id.relay_gif_lay);
        bgLayout = inputView.findViewById(R.id.relay_bg_lay);
        gifImage = inputView.findViewById(R.id.img_gif);
        backgroundImage = inputView.findViewById(R.id.img_bg);

        cacheMap = new HashMap();
        flagQ = false;
        KeyboardSettings.initLanguageAdapter(this);

        bufferedInput = false;
        layoutReady = false;
        suggestionLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
        contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
        contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents1);
        keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
        bottomBar = inputView.findViewById(R.id.keyboardly);

        setupTemplateMenu(inputView);
        setupListeners();

        if (KeyboardSettings.gifOn) {
            gifLayout.setVisibility(View.VISIBLE);
            gifImage.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            RequestBuilder<?> requestManager = (!KeyboardSettings.selectedGifPath.startsWith("/storage") && !KeyboardSettings.selectedGifPath.startsWith("http")) ?
                    Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)) :
                    Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath);
            requestManager
                    .placeholder(R.drawable.temploadbg).into(gifImage);

        } else if (KeyboardSettings.bgOn) {
            gifLayout.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            // The image background is a still picture, so "http" and "/storage" paths both load as
            // normal images, as onEvaluateInputViewShown loads them.
            RequestBuilder<?> requestManager = (!KeyboardSettings.selectedBgPath.startsWith("/storage") && !KeyboardSettings.selectedBgPath.startsWith("http")) ?
                    Glide.with(this).load(Uri.parse(
                            KeyboardSettings.selectedBgPath)) : Glide.with(this).load(KeyboardSettings.selectedBgPath);

            requestManager
                    .placeholder(R.drawable.temploadbg).into(backgroundImage);

        } else {
            gifLayout.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (KeyboardSettings.portraitBgColorChanged) {
                    contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else {
                if (KeyboardSettings.landscapeBgColorChanged) {
                    contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }
        }

        // These keys are drawn without the icon from their XML layout
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int value = Integer.parseInt("" + key.codes[0]);
            if (value != -978903 && value != -2264 && value != -1 && value != 32) {
                if (value == -6003 || value == -6002 || value == -2831 || value == -2830) {
                    key.label = key.label;
                    continue;
                }
                if (value != -5 && value != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
        keyIconDrawable.setAlpha(KeyboardSettings.keyTransparency);
        keyIconDrawableG.setAlpha(KeyboardSettings.keyTransparency);
        keyboardView.setKeyDrawables(keyIconDrawable, keyIconDrawableG, cursorPosition2, keyIconDrawableF,
                keyIconDrawableD, keyIconDrawableE, disabledBackground, keyIconDrawableC, drawableBackground,
                bgDrawableB, bgDrawableC, bgDrawableD, bgDrawableA);
        keyboardView.setBackgroundDrawable(new BitmapDrawable());

        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return inputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ImageCacheUtil.isActive()) {
            ImageCacheUtil.release();
        }
        currentText = "";
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        try {
            if (KeyboardSettings.gifOn) {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundSet = false;
                        if (KeyboardSettings.portraitBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedGifPath.startsWith("/storage")) {
                                Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(gifImage);
                            } else if (KeyboardSettings.selectedGifPath.startsWith("http")) {
                                Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(gifImage);
                            } else {
                                Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)).placeholder(R.drawable.temploadbg).into(gifImage);
                            }

                        }
                    } else {
                        backgroundSet = false;
                        if (KeyboardSettings.landscapeBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedGifPath.startsWith("/storage")) {
                                Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(gifImage);
                            } else if (KeyboardSettings.selectedGifPath.startsWith("http")) {
                                Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(gifImage);
                            } else {
                                Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)).placeholder(R.drawable.temploadbg).into(gifImage);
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
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(backgroundImage);
                            } else if (KeyboardSettings.selectedBgPath.startsWith("http")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(backgroundImage);
                            } else {
                                Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).placeholder(R.drawable.temploadbg).into(backgroundImage);
                            }

                        }
                    } else {
                        backgroundSet = false;
                        if (KeyboardSettings.landscapeBgColorChanged) {
                            contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        } else {
                            if (KeyboardSettings.selectedBgPath.startsWith("/storage")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(backgroundImage);
                            } else if (KeyboardSettings.selectedBgPath.startsWith("http")) {
                                Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(backgroundImage);
                            } else {
                                Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).placeholder(R.drawable.temploadbg).into(backgroundImage);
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
        suggestions.clear();
        for (int i = 0; i < results.length; ++i) {
            //Returned suggestions are contained in SuggestionsInfo

            final int len = results[i].getSuggestionsCount();

            for (int j = 0; j < len; ++j) {
                new StringBuilder().append(results[i].getSuggestionAt(j)).append(",");


                if (results[i].getSuggestionAt(j).length() > 0) {
                    if (results[i].getSuggestionAt(j) != null) {
                        suggestions.add(results[i].getSuggestionAt(j).toLowerCase());
                    }

                }
            }

        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Every key, including the nested shift calls, overwrites typedKeyCode with its own
        // code.
        KeyboardSettings.typedKeyCode = primaryCode;
        spaceHandled = false;
        InputConnection ic = getCurrentInputConnection();
        isShiftPressed = false;

        contentLayout.removeView(emojiGrid);
        keyboardView.setVisibility(View.VISIBLE);
        if(suggestionLayout.getVisibility()==View.VISIBLE) suggestionLayout.setVisibility(View.GONE);


        if(!KeyboardSettings.capsLockOn){


            switch (primaryCode) {
                    case -2831:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = false;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 1) {

                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        try {
                            if (inputStarted) {
                                reloadKeyboard();
                                shiftLocked = true;
                                shiftOn = true;
                            }
                            char firstLetter = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(firstLetter) && Character.isUpperCase(firstLetter) && !inputStarted && KeyboardSettings.capsEnabled) {
                                shiftLocked = false;
                                shiftOn = false;
                                // shiftOn is cleared first so the nested shift toggles it back to
                                // true with shiftLocked false. The result is a one-shot shift for
                                // the next letter. The nested onKey also runs the common steps at
                                // the top of onKey, so it closes the emoji grid and overwrites
                                // typedKeyCode.
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        } catch (Exception e) {
                            if (inputStarted) {
                                return;
                            }
                        }
                        // No text before the cursor: start with the shifted layout
                        shiftOn = true;
                        shiftLocked = false;
                        applyKeyboardLayout();
                        return;
                    case -2830:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = false;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 1) {

                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        try {
                            if (inputStarted) {
                                reloadKeyboard();
                                shiftLocked = true;
                                shiftOn = true;
                            }
                            char firstLetter2 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(firstLetter2) && Character.isUpperCase(firstLetter2) && !inputStarted && KeyboardSettings.capsEnabled) {
                                shiftLocked = false;
                                shiftOn = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        } catch (Exception e) {
                            if (inputStarted) {
                                return;
                            }
                        }
                        shiftOn = true;
                        shiftLocked = false;
                        applyKeyboardLayout();
                        return;
                    case -1763:
                        symbolLayoutActive = true;
                        KeyboardSettings.continueSearch = true;
                        if (KeyboardSettings.langChangeFlag == 0) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.numeric_shift_querty, keyboardMode, 1);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_shift_querty, keyboardMode, 1);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_shift_querty, keyboardMode, 1);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_shift_querty, keyboardMode, 1);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;

                    case -1762:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyboardMode, 1));

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;
                    case Keyboard.KEYCODE_DELETE:

                        addWordLayout.setVisibility(View.GONE);
                        if(editLayout.getVisibility() == View.GONE) editLayout.setVisibility(View.VISIBLE);

                        int currentLangg = KeyboardSettings.currentLang;

                        if ((currentLangg == 0 || currentLangg == 1 || currentLangg == 2) && KeyboardSettings.autoSpellEnabled && composingText4.length() > 0) {
                            try {

                                correctionPending = false;

                                ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
                                ExtractedText extractedText = ic.getExtractedText(extractedTextRequest, 0);
                                String text = extractedText.text.toString().trim();

                                if (!text.contains(" ") && KeyboardSettings.capsEnabled && composingText4.length() > 0 && composingText4 != null) {
                                    String aaa;

                                    try {
                                        String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                        aaa = lleft.length() > 1 && KeyboardSettings.autoSpellEnabled ? lleft.trim() : "";
                                    } catch (Exception E) {
                                        aaa = composingText4;
                                    }

                                    getCurrentInputConnection().deleteSurroundingText(aaa.length() + 1, 0);

                                    // Only first letter capitalized
                                    if(!KeyboardSettings.keyPressed)
                                        composingText4 = composingText4.substring(0, 1).toUpperCase() + composingText4.substring(1);

                                    getCurrentInputConnection().commitText(composingText4 + " ", 1);
                                    autoCorrect = true;
                                    currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    committedFlag = true;
                                    composingText4 = "";
                                    editMode = true;

                                    return;
                                }

                                if (composingText4.length() > 0 && composingText4 != null) {
                                    String aaa;
                                    try {
                                        String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                        aaa = lleft.length() > 1 && KeyboardSettings.autoSpellEnabled ? lleft.substring(lleft.lastIndexOf(" ")).trim() : "";
                                    } catch (Exception E) {
                                        aaa = composingText4;
                                    }

                                    getCurrentInputConnection().deleteSurroundingText(aaa.length() + 1, 0);
                                    getCurrentInputConnection().commitText(composingText4 + " ", 1);
                                    autoCorrect = true;
                                    currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    committedFlag = true;

                                    composingText4 = "";
                                    editMode = true;
                                    requestSpellSuggestions();
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        KeyboardSettings.continueSearch = true;


                        // Only text before the cursor can be deleted. This also serves editors
                        // that give no extracted text (null).
                        if (ic.getTextBeforeCursor(1, 0).length() >= 1) {


                            currentIndex = 0;

                            char deletedChar = ic.getTextBeforeCursor(1, 0).charAt(0);
                            if (!committedFlag) {
                                autoCorrect = true;
                                currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                committedFlag = true;
                            }

                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && typedText.length() > 0) {
                                suggestionList2.setVisibility(View.VISIBLE);
                                templateLayout.setVisibility(View.GONE);
                                typedText = typedText.substring(0, typedText.length() - 1);
                                suggestionAdapter.getFilter().filter(getLastSentence());
                            }

                            if (Character.isLetter(deletedChar)) {
                                String aa = "isLetter";
                                Log.d("main", aa);
                            } else if (Character.isISOControl(deletedChar)) {
                                String aa = "isIsoCHar";
                                Log.d("main", aa);
                            } else if (Character.isDigit(deletedChar)) {
                                String aa = "isDigit";
                                Log.d("main", aa);
                            } else if (Character.isHighSurrogate(deletedChar)) {
                                String aa = "isHigh Surrigate";
                                Log.d("main", aa);
                            } else if (Character.isDefined(deletedChar)) {
                                String aa = "isDefined";
                                Log.d("main", aa);

                                // A surrogate pair before the cursor is an emoji: delete both chars
                                char deletedCharLow = ic.getTextBeforeCursor(2, 0).charAt(0);
                                if (Character.isHighSurrogate(deletedCharLow)) {
                                    String aaa = "isEmoji";
                                    Log.d("main", aaa);
                                    ic.deleteSurroundingText(2, 0);

                                    return;
                                }
                            }

                            int currentLang = KeyboardSettings.currentLang;

                            if (currentLang != 22 && currentLang != 23) {
                                ic.deleteSurroundingText(1, 0);

                                String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();

                                Log.e("====", "onKey: " + lleft.length());

                                if (lleft.length() > 1 && KeyboardSettings.autoSpellEnabled) {
                                    if (lleft.contains(" ")) {
                                        currentWord = lleft.trim();
                                    } else {
                                        currentWord = lleft.substring(0, lleft.length() - 1);
                                    }

                                    requestSpellSuggestions();
                                }

                                int options = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND
                                        && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE
                                        && !inputStarted && !symbolLayoutActive && KeyboardSettings.capsEnabled) {
                                    // Auto capitals are rechecked after a delete only in plain
                                    // text fields, with caps lock off, on a letter layout.
                                    // An editor without extracted text is judged by the text
                                    // before the cursor.
                                    ExtractedText fieldText = ic.getExtractedText(new ExtractedTextRequest(), 0);
                                    autoShiftIfEmpty(fieldText != null ? fieldText.text.toString() : lleft, deletedChar);
                                }
                                return;
                            }

                            sendComposedKey(-2, 0);

                            try {

                                String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                boolean notContain = lleft.contains(" ");
                                requestSpellSuggestions();
                            } catch (Exception e) {
                                currentWord = composingText4;
                            }
                            int Options = getCurrentInputEditorInfo().imeOptions;
                            return;


                        } else {

                            // Nothing before the cursor (an empty field, or the cursor at its
                            // start) resets the typed text. suggestionAdapter may not exist yet,
                            // so a failed filter call is only logged.
                            typedText = "";
                            try {
                                suggestionAdapter.getFilter().filter(typedText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;


                    case -6003:

                        symbolLayoutActive = true;
                        KeyboardSettings.continueSearch = true;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.numeric_querty, keyboardMode, 1));
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_querty, keyboardMode, 1));
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_querty, keyboardMode, 1));
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_querty, keyboardMode, 1));
                        } else {
                            keyboardView.setKeyboard(currentKeyboard);
                        }

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        shiftOn = false;
                        break;

                    case -6002:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;
                        currentKeyboard = new KeyboardLayout(this, R.xml.num_querty, keyboardMode, 1);
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        KeyboardSettings.continueSearch = true;

                        if(editLayout.getVisibility() == View.GONE) {
                            addWordLayout.setVisibility(View.GONE);
                            editLayout.setVisibility(View.VISIBLE);
                        }

                        int performEditorAction2 = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        if (performEditorAction2 == EditorInfo.IME_ACTION_GO) {
                            if (KeyboardSettings.shouldRefresh) {
                                Intent searchIntent = new Intent("android.intent.action.VIEW");
                                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                searchIntent.setData(Uri.parse("https://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString())));
                                startActivity(searchIntent);
                                return;
                            }

                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_SEARCH) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_SEND) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_NEXT) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_DONE) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            return;
                        }

                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        if (inputStarted || !KeyboardSettings.capsEnabled) {
                            return;
                        }
                        shiftLocked = false;
                        shiftOn = true;

                        currentWord = "";

                        KeyboardSettings.needsReload = true;
                        applyKeyboardLayout();
                        return;

                    case -5000:
                        KeyboardSettings.keyPressed = false;
                        updateVoiceButton();
                        autoCapitalize3 = true;
                        if (clearWordBuffer)
                            clearWordBuffer = false;

                        if (!candidatesShown) {
                            candidatesShown = true;
                            isShiftPressed = true;
                            KeyboardSettings.continueSearch = true;
                            if(editLayout.getVisibility() == View.GONE) {
                                addWordLayout.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                            }
                            if (bottomBar.getVisibility() == View.VISIBLE) {
                                bottomBar.setVisibility(View.GONE);
                            }


                            if(animationLayout.getVisibility() == View.VISIBLE)  animationLayout.setVisibility(View.GONE);



                            if (bottomPanel.getVisibility() == View.VISIBLE) {
                                bottomPanel.removeAllViews();
                                bottomPanel.setVisibility(View.GONE);

                            }
                            suggestionLayout.setVisibility(View.VISIBLE);

                            KeyboardSettings.shownCount = 0;
                            showPeoplePanel();

                            keyboardView.setVisibility(View.GONE);
                            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                            contentLayout.setAnimation(fadeIn);
                            contentLayout.addView(emojiGrid);
                        } else {
                            if (bottomPanel.getVisibility() == View.VISIBLE) {
                                bottomPanel.removeAllViews();
                                bottomPanel.setVisibility(View.GONE);

                            }

                            candidatesShown = false;
                            isShiftPressed = false;
                            Animation keyboardFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
                            keyboardView.setAnimation(keyboardFadeIn);
                            if (KeyboardSettings.autoCapitalize) {
                                KeyboardSettings.autoCapitalize = false;
                                createKeyboard();
                                keyboardView.setKeyboard(currentKeyboard);
                            }
                        }

                        return;


                    case Keyboard.KEYCODE_SHIFT:
                        KeyboardSettings.continueSearch = true;
                        if (KeyboardSettings.capsEnabled) {
                            inputStarted = false;
                            if (shiftOn ^= true) {
                                applyKeyboardLayout();
                                shiftLocked = false;
                            } else {
                                reloadKeyboard2();
                                shiftLocked = true;
                            }
                            keyboardView.invalidateAllKeys();
                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                if (shiftOn) {
                                    shiftLocked = false;
                                    KeyboardSettings.needsReload = true;
                                } else {
                                    KeyboardSettings.needsReload = false;
                                    shiftLocked = true;
                                }
                                keyboardView.setShifted(shiftOn);
                                keyboardView.invalidate();
                            }
                            return;
                        }
                        // Without auto caps, shift toggles caps lock
                        if (isCapsLock) {
                            isCapsLock = false;
                            reloadKeyboard2();
                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                KeyboardSettings.needsReload = false;
                                keyboardView.setShifted(false);
                            }
                            shiftOn = false;
                            shiftLocked = true;
                            inputStarted = false;
                            keyboardView.invalidate();
                            keyboardView.invalidateAllKeys();
                            return;
                        }
                        isCapsLock = true;
                        reloadKeyboard();
                        if (KeyboardSettings.isLayoutTypeTwo()) {
                            KeyboardSettings.needsReload = true;
                            keyboardView.setShifted(true);
                        }
                        shiftOn = true;
                        shiftLocked = true;
                        inputStarted = true;
                        keyboardView.invalidate();
                        return;

                    case 66:
                        return;


                    case -972550:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -99255:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -97255:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -97890:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -978901:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -978902:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -9789020:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -978903:
                        KeyboardSettings.continueSearch = true;
                        reloadKeyboard();
                        shiftOn = true;
                        shiftLocked = true;
                        inputStarted = true;
                        break;
                    case -9789001:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, keyboardMode, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -5242:

                        if (shiftOn) {
                            if (!shiftLocked) {
                                shiftLocked = true;
                                if (KeyboardSettings.capsEnabled)
                                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }

                            ic.commitText(".COM", 1);

                        } else {
                            ic.commitText(".com", 1);
                        }
                        break;


                    case -2264: //backspace
                        try {
                            if (editLayout.getVisibility() == View.GONE) {
                                addWordLayout.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                            }
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                        } catch (Exception e) {
                        }
                        break;

                    case -2253: //move cursor left
                        try {
                            String text = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                            if (text.length() > 0)
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                        } catch (Exception E) {
                        }
                        break;

                    case -2263:    //move the selection 5 characters forward
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            InputConnection ic2 = getCurrentInputConnection();
                            ExtractedText extractedText = ic2.getExtractedText(new ExtractedTextRequest(), 0);
                            int cursorIndex = extractedText.selectionStart;

                            // Example: cursor at 3 goes to 8. Fewer than 5 characters left
                            // take it to the end, as the editor ignores a place past the text.
                            int target = Math.min(cursorIndex + 5, extractedText.text.length());
                            ic2.setSelection(target, target);
                            cacheMap.clear();
                        } catch (Exception e) {
                        }

                        break;
                    case -2262: //paste
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.paste);


                        } catch (Exception e) {

                        }
                        break;

                    case -2261: //cut
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.cut);

                        } catch (Exception e) {
                        }
                        break;

                    case -2259:   //select to the end, or move the cursor to the next line

                        try {
                            cacheMap.clear();
                            if (selectionMode) {
                                selectionMode = true;
                                InputConnection ic4 = getCurrentInputConnection();
                                ExtractedText extractedText = ic4.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_TEXT_WITH_STYLES);

                                ic4.setSelection(extractedText.selectionStart, extractedText.text.length());
                                return;
                            }
                            if (getCurrentInputConnection() != null) {

                                // Get the text after the cursor
                                CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);

                                // Check if there's any text after the cursor
                                if (TextUtils.isEmpty(textAfterCursor)) {
                                    return;
                                }
                                if (1 < textAfterCursor.length()) {
                                    // Calculate the new cursor position after the line break
                                    int newCursorPosition = 2;
                                    char nextChar = textAfterCursor.charAt(1);
                                    if (nextChar == '\n' || nextChar == '\r') {
                                        newCursorPosition = 1;
                                    }

                                    if (newCursorPosition > textAfterCursor.length()) {
                                        newCursorPosition = textAfterCursor.length();
                                    }

                                    // Get the text before the cursor to calculate the position relative to the entire text
                                    CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    if (!TextUtils.isEmpty(textBeforeCursor)) {
                                        newCursorPosition += textBeforeCursor.length();
                                    }

                                    // Set the new cursor position
                                    getCurrentInputConnection().setSelection(newCursorPosition, newCursorPosition);
                                    return;
                                }
                                textAfterCursor.length();
                                try {
                                    CharSequence before = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    // With exactly one character after the cursor, the cursor goes
                                    // past it, to the end.
                                    int end = TextUtils.isEmpty(before) ? 1 : before.length() + 1;
                                    getCurrentInputConnection().setSelection(end, end);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                        } catch (Exception e) {
                        }


                        break;


                    case -2257: //move to the start, or select to the start

                        try {
                            if (!selectionMode) {
                                getCurrentInputConnection().setSelection(0, 0);
                            } else {
                                selectionMode = true;
                                InputConnection ic3 = getCurrentInputConnection();
                                String textBeforeCursor = ic3.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                if (textBeforeCursor.length() > 0) {
                                    ic3.setSelection(textBeforeCursor.length(), 0); // Select all text before the cursor
                                }

                            }

                            cacheMap.clear();
                        } catch (Exception E) {
                        }
                        break;

                    case -2255: //move cursor right
                        try {
                            String textBeforeCursor2 = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                            int length = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
                            if (textBeforeCursor2.length() != length)
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);

                        } catch (Exception E) {
                        }
                        break;

                    case -2256:       //Close


                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);


                            animationLayout.setVisibility(View.GONE);
                            animationLayout.removeAllViews();

                            bottomPanel.setVisibility(View.GONE);
                            bottomPanel.removeAllViews();
                            bottomBar.setVisibility(View.GONE);


                            keyboardView.setVisibility(View.VISIBLE);
                            createKeyboard();
                            keyboardView.setKeyboard(currentKeyboard);
                            Animation closeFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
                            keyboardView.setAnimation(closeFadeIn);
                            KeyboardSettings.autoCapitalize = false;
                            isKeyboardVisible = false;

                            if (KeyboardSettings.isLayoutTypeTwo())
                                KeyboardSettings.needsReload = false;

                            int performEditorAction = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            if (!(performEditorAction == EditorInfo.IME_ACTION_SEARCH || performEditorAction == EditorInfo.IME_ACTION_SEND || performEditorAction == EditorInfo.IME_ACTION_NEXT || performEditorAction == EditorInfo.IME_ACTION_DONE || performEditorAction == EditorInfo.IME_ACTION_GO)) {
                                try {
                                    getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                                    return;
                                } catch (Exception e) {
                                    // Empty field: shift for the first letter
                                    if (KeyboardSettings.capsEnabled && allowExtras) {
                                        shiftLocked = false;
                                        shiftOn = false;
                                        onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                    }
                                    return;
                                }
                            }

                        } catch (Exception E) {
                        }
                        break;

                    case -2252: //clear
                        selectionMode = false;

                        try {
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);


                            ic.performContextMenuAction(android.R.id.selectAll);
                            ic.commitText("", 1);

                        } catch (Exception e) {
                        }
                        break;
                    case -2251:
                        try {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                        } catch (Exception e) {
                        }

                        break;

                    case -2250: //select all
                        try {
                            ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_TEXT_WITH_STYLES).text.length());
                        } catch (Exception e) {
                        }
                        break;

                    case -2260: //copy
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.copy);

                        } catch (Exception E) {

                        }
                        break;

                    case -2258:

                        try {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                        } catch (Exception e) {
                        }

                        break;
                    case -2254: //toggle selection mode
                        try {
                            boolean wasSelecting = selectionMode;
                            if (!wasSelecting) {
                                selectionMode = true;
                                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                                Toast.makeText(this, "on", Toast.LENGTH_SHORT).show();
                            } else if (wasSelecting) {
                                selectionMode = false;
                                cacheMap.clear();
                                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                                Toast.makeText(this, "off", Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception E) {
                        }
                        break;


                    default:

                    if(KeyboardSettings.currentLang == 0) {
                        if (KeyboardSettings.languageChanged) {
                            // On space, replace the last word with its transliteration
                            if (keyPressedCount == 0 && primaryCode == 32) {
                                String fiestWord = "";
                                fiestWord += ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                buffer = fiestWord;
                                // A line break ends the word before it as a space does.
                                int lastSpaceIndex = Math.max(buffer.lastIndexOf(" "), buffer.lastIndexOf("\n"));

                                String newbuffer = buffer.substring(lastSpaceIndex + 1);
                                // A word at the field's start or after a line break has no space
                                // in front of it.
                                final boolean spaceBefore = lastSpaceIndex >= 0 && buffer.charAt(lastSpaceIndex) == ' ';

                                lastTypedWord = newbuffer;
                                // The +1 removes the space in front of the word as well as the
                                // word itself. The space keystroke is committed later in this same
                                // call, before the reply arrives. Example: "ab hello" loses
                                // "hello" and the space before it, leaving "ab". The space key
                                // then gives "ab ", and the reply appends "<result> ". Without a
                                // space in front, only the word goes, and the reply takes the
                                // typed space back before it appends.
                                ic.deleteSurroundingText(lastTypedWord.length() + (spaceBefore ? 1 : 0), 0);

                                class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {
                                    // Each request keeps its own word (newbuffer) and reply, as a
                                    // second space can start one before the first is answered.
                                    StringBuilder reply;

                                    @Override
                                    protected void onPreExecute() {
                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        try {
                                            connection = null;
                                            URL url = new URL(prefs.getString("inputToolsUrl", "https://www.google.com/inputtools/request"));
                                            currentWord2 = "text=" + URLEncoder.encode(newbuffer, StandardCharsets.UTF_8.name()) + "&ime=transliteration_en_" + KeyboardSettings.changeLangCode;
                                            connection = (HttpURLConnection) url.openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);

                                            connection.setDoOutput(true);
                                            connection.getOutputStream().write(currentWord2.getBytes(StandardCharsets.UTF_8));
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                                            StringBuilder read = new StringBuilder();
                                            int ch;

                                            while ((ch = reader.read()) != -1) {
                                                read.append((char) ch);
                                            }
                                            // Only a whole reply is kept.
                                            reply = read;

                                        } catch (Exception e) {
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {


                                        // If the request failed, reply is still null. The
                                        // concatenation then yields "null", which holds no quoted
                                        // strings, and the fallback below commits the original
                                        // word.
                                        String s = "" + reply;
                                        String pattern = "\"([^\"]*)\"";
                                        Pattern patternObj = Pattern.compile(pattern);
                                        Matcher matcher = patternObj.matcher(s);

                                        while (matcher.find()) {
                                            String matchedString = matcher.group(1);
                                            wordList.add(matchedString);
                                        }

                                        // The typed space goes where no space was in front of
                                        // the word, so the word does not follow it.
                                        if (!spaceBefore && " ".equals("" + ic.getTextBeforeCursor(1, 0))) {
                                            ic.deleteSurroundingText(1, 0);
                                        }
                                        try {
                                            String result16 = (String) wordList.get(2);
                                            ic.commitText(result16 + " ", 1);
                                            lastTypedWord = "";
                                            wordList.clear();
                                        } catch (Exception e) {
                                            ic.commitText(newbuffer + " ", 1);
                                            lastTypedWord = "";
                                            wordList.clear();
                                        }
                                    }

                                    @Override
                                    protected void onProgressUpdate(Void... values) {
                                    }
                                }

                                // Trigger the asynchronous task
                                SimpleAsyncTask asyncTask = new SimpleAsyncTask();
                                asyncTask.execute();
                                keyPressedCount++;
                            } else {
                                keyPressedCount = 0;
                            }
                        }
                    }

                        if (clearWordBuffer) {

                            typedText = "";
                            clearWordBuffer = false;
                        }

                        char code = (char) primaryCode;
                        if (resumeInput) KeyboardSettings.themeDirty = false;

                        if (resumeInputAlt) KeyboardSettings.themeDirty = false;

                        committedFlag = false;
                        boolean uppercase = false;
                        uppercase = Character.isLetter(code) && shiftOn;
                        if (uppercase) {
                            code = Character.toUpperCase(code);
                            if (!KeyboardSettings.themeDirty) {
                                if (KeyboardSettings.isLayoutTypeOne() == true && autoCapitalize2 == true && KeyboardSettings.keyPressed == true) {
                                    int shiftedCode = primaryCode >= 65 ? primaryCode - 32 : primaryCode;

                                    if (CharCodeMap.charMap.containsKey(shiftedCode)) {
                                        ic.commitText((CharSequence) CharCodeMap.charMap.get(shiftedCode), 1);
                                    } else {
                                        if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                            handleHangulKey(primaryCode, keyCodes);

                                        } else {
                                            ic.commitText(String.valueOf(code), 1);
                                        }
                                    }
                                } else {
                                    if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                        handleHangulKey(primaryCode, keyCodes);
                                    } else {
                                        ic.commitText(String.valueOf(code), 1);
                                    }
                                }


                                keyboardView.swiping = false;
                                if (!shiftLocked) {
                                    int shiftDelay = KeyboardSettings.langChangeFlag == 1 && !inputStarted ? 800 : 0;
                                    shiftLocked = true;
                                    // Release shift after the first letter
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (KeyboardSettings.capsEnabled) {
                                                if (KeyboardSettings.isLayoutTypeTwo() == true) {
                                                    reloadKeyboard2();
                                                    shiftOn = false;
                                                    KeyboardSettings.needsReload = false;
                                                    keyboardView.setShifted(false);
                                                    keyboardView.invalidate();
                                                    return;
                                                }
                                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        }
                                    }, shiftDelay);
                                }
                            }
                            if (KeyboardSettings.suggestionEnabled && allowExtras)
                                updateSuggestions(primaryCode, ic);

                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && !KeyboardSettings.themeDirty) {


                                typedText = typedText + code;

                                suggestionAdapter.getFilter().filter("" + getLastSentence());
                            }

                            return;
                        } else {

                            if (!KeyboardSettings.themeDirty) {
                                if (KeyboardSettings.isLayoutTypeOne() == true && autoCapitalize2 == true && KeyboardSettings.keyPressed == true) {

                                    if (CharCodeMap.charMap.containsKey(primaryCode)) {
                                        ic.commitText((CharSequence) CharCodeMap.charMap.get(primaryCode), 1);
                                    } else {
                                        if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                            handleHangulKey(primaryCode, keyCodes);
                                        } else {
                                            ic.commitText(String.valueOf(code), 1);
                                        }
                                    }
                                } else {
                                    if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                        handleHangulKey(primaryCode, keyCodes);
                                    } else {
                                        ic.commitText(String.valueOf(code), 1);
                                    }
                                }


                                keyboardView.swiping = false;

                                if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {

                                    typedText = typedText + code;

                                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                                } else {
                                    typedText = "";
                                }


                            }


                        }


                        // A full stop starts a new sentence: shift the next letter
                        if (primaryCode == 46 && KeyboardSettings.capsEnabled && allowExtras) {
                            shiftOn = true;
                            KeyboardSettings.needsReload = true;
                            shiftLocked = false;
                            applyKeyboardLayout();
                        }

                        if (KeyboardSettings.suggestionEnabled && allowExtras)
                            updateSuggestions(primaryCode, ic);



                        if (primaryCode >= 97 && primaryCode <= 122)
                            shiftLocked = true;
                        return;
                }
        }else{
            keyboardView.invalidateAllKeys();
            KeyboardSettings.capsLockOn = false;
        }



    }

    /**
     * Stores the pressed code in KeyboardSettings.pressedKeyCode, which the swipe lookup in onRelease
     * reads back as a one-character prefix. Preview, sound and vibration then follow the user
     * settings.
     */
    public void onPress(int primaryCode) {
        KeyboardSettings.pressedKeyCode = primaryCode;
        if (KeyboardSettings.previewEnabled && autoCapitalize3) {
            keyboardView.setPreviewEnabled(false);
            keyboardView.previewTypedKey(primaryCode, getCurrentInputConnection());
        }
        else {
            keyboardView.setPreviewEnabled(false);
        }

        if (KeyboardSettings.soundEnabled) {
            playKeySound(primaryCode);
        }


        if (KeyboardSettings.vibrationEnabled) {
            vibrateKey();
        }
    }

    public void onRelease(int primaryCode) {

        if (!emojiMode) {

            if (keyboardView.pointerCount == 1 && keyboardView.swiping) {
                AsyncTask task = new AsyncTask() {

                    SuggestionEngine suggester;
                    public String computeSuggestions(Void... params) {

                        String textAfterCursor = "" + (char) KeyboardSettings.typedKeyCode;
                        String textBeforeCursor = "" + (char) KeyboardSettings.pressedKeyCode;
                            if (KeyboardSettings.themeDirty) {

                                allowExtras = true;
                                ArrayList wordsByPrefixSuffix = KeyboardSettings.getWordsByPrefixSuffix(textBeforeCursor, textAfterCursor);
                                String[] wordArray = (String[]) wordsByPrefixSuffix.toArray(new String[wordsByPrefixSuffix.size()]);

                                if (wordArray.length > 0) {
                                    suggester = new SuggestionEngine(wordArray);
                                    currentWord = suggester.suggestWord(wordsByPrefixSuffix, KeyboardSettings.lastWord.length(), KeyboardSettings.lastWord.toLowerCase().toCharArray());
                                    suggestions2 = suggester.getSuggestions();
                                    return currentWord;
                                }
                            }

                        return "";

                    }

                            public void applySuggestions(String result) {
                                try {
                                    if (KeyboardSettings.themeDirty) {

                                        addWordLayout.setVisibility(View.VISIBLE);
                                        suggestionList.setVisibility(View.VISIBLE);
                                        editLayout.setVisibility(RelativeLayout.GONE);

                                        // Replace the current word
                                        if (result.length() > 0) {
                                            if (KeyboardSettings.suggestionEnabled) {

                                                addWordLayout.setVisibility(View.VISIBLE);
                                                editLayout.setVisibility(RelativeLayout.GONE);
                                            }

                                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {
                                                typedText = typedText + " " + result.trim();
                                                if (typedText.length() > 0) {
                                                    suggestionAdapter.getFilter().filter(getLastSentence().trim());
                                                }
                                            }

                                            if (KeyboardSettings.isLayoutTypeOne()) {
                                                if (autoCapitalize2 && KeyboardSettings.keyPressed) {
                                                    String stringToForm = "";

                                                    for (char c : result.trim().toCharArray()) {
                                                        if (CharCodeMap.charMap.containsKey((int) c)) {
                                                            stringToForm = stringToForm + CharCodeMap.charMap.get((int) c);
                                                        }
                                                    }
                                                    result = stringToForm;
                                                }
                                            }

                                        if (SimpleGreenIME.this.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() != 0) {

                                            SimpleGreenIME.this.getCurrentInputConnection().commitText(" " + result, 1);
                                        } else {
                                            EditorInfo ei = SimpleGreenIME.this.getCurrentInputEditorInfo();
                                            int action = ei.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                            switch (action) {
                                                case EditorInfo.IME_ACTION_GO:
                                                case EditorInfo.IME_ACTION_SEARCH:
                                                case EditorInfo.IME_ACTION_SEND:
                                                case EditorInfo.IME_ACTION_NEXT:
                                                case EditorInfo.IME_ACTION_DONE:
                                                    break;
                                                default:
                                                    try {
                                                        if (!KeyboardSettings.keyPressed) {
                                                            result = result.substring(0, 1).toUpperCase() + result.substring(1);

                                                        }


                                                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                                                shiftLocked = false;
                                                                shiftOn = true;
                                                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                                            }
                                                    } catch (Exception e) {
                                                    }
                                            }
                                            SimpleGreenIME.this.getCurrentInputConnection().commitText(result, 1);
                                        }
                                        }

                                        isListening = true;
                                        languageCode = result;
                                        ArrayList mySuggestions = suggester.getSuggestions();
                                        for (Object word : mySuggestions) {
                                            if (suggester != null) {
                                                try {
                                                    if (KeyboardSettings.isLayoutTypeTwo()) {
                                                        for (int i = 0; i < CorrectionTable.typos.size(); i++) {
                                                            String wrongWord = (String) CorrectionTable.typos.get(i);
                                                            if (mySuggestions.contains(wrongWord)) {
                                                                int wrongWordIndex = mySuggestions.indexOf(wrongWord);
                                                                if (!mySuggestions.contains(CorrectionTable.corrections.get(i))) {
                                                                    mySuggestions.add(wrongWordIndex + 1, (String) CorrectionTable.corrections.get(i));
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                                suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, mySuggestions, SimpleGreenIME.this.hintPosition, suggestionList.getWidth()));
                                            }
                                        }
                                        KeyboardSettings.themeDirty = false;

                                    } else {
                                        isListening = false;
                                    }
                                } catch (Exception e) {
                                    KeyboardSettings.themeDirty = false;
                                    isListening = false;
                                }

                                composingText4 = "";
                            }

                    protected Object doInBackground(Object[] objects) {
                        return computeSuggestions((Void[]) objects);
                    }

                    protected void onPostExecute(Object result) {
                        applySuggestions((String) result);
                    }

                    protected void onPreExecute() {
                        if (KeyboardSettings.themeDirty) {

                            addWordLayout.setVisibility(View.VISIBLE);
                            suggestionList.setVisibility(View.VISIBLE);

                            ArrayList a = new ArrayList();
                            a.add("");
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, a, SimpleGreenIME.this.hintPosition, suggestionList.getWidth()));

                        }
                        super.onPreExecute();
                    }
                };
                if (KeyboardSettings.useStringSetTemplates) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute(new Void[0]);
                }
            }
        }

    }

    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        autoCapitalize2 = false;
        emojiMode = false;
        composing = false;
        numericInputMode = false;

        if (ImageCacheUtil.needsRefresh(this)) {
            ImageCacheUtil.refresh(this);
        }
        if (!isRecording){
            setInputView(onCreateInputView());
            isRecording = false;
        }

        int attributeInputType = attribute.inputType;
        int modifiedType = attributeInputType & InputType.TYPE_MASK_VARIATION;
        int attrType = attributeInputType & InputType.TYPE_MASK_CLASS;

        if (attrType == InputType.TYPE_CLASS_TEXT) {

            capsOn = false;
            if (modifiedType == InputType.TYPE_TEXT_VARIATION_PASSWORD || modifiedType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                allowExtras = false;
                capsOn = false;
            }

            if (modifiedType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {

                if (KeyboardSettings.currentLang == 0) {
                    emojiMode = true;
                    composing = true;
                    currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.layoutResIds[KeyboardSettings.langChangeFlag], keyboardMode, 1);
                    keyboardView.setKeyboard(currentKeyboard);
                }
                allowExtras = false;
            } else if (modifiedType == InputType.TYPE_TEXT_VARIATION_URI) {
                allowExtras = false;
                emojiMode = false;
            } else if (modifiedType == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
                autoCapitalize2 = true;
            } else if (modifiedType == InputType.TYPE_TEXT_VARIATION_FILTER) {
                emojiMode = false;
                allowExtras = false;
            }

            if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                allowExtras = false;
                emojiMode = false;
            }

            if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                allowExtras = false;
                emojiMode = false;
                fullscreenRequested = isFullscreenMode();
            }


            if (KeyboardSettings.hasPrivateImeOption(getPackageName(), "noMicrophoneKey", attribute) || KeyboardSettings.hasPrivateImeOption(null, "nm", attribute)) {
                capsOn = false;
            }

        } else if (attrType == InputType.TYPE_CLASS_NUMBER) {

            capsOn = false;
            currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
            numericInputMode = true;
            allowExtras = false;

        } else if (attrType == InputType.TYPE_CLASS_PHONE) {
             numericInputMode = true;
             currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
             keyboardView.setKeyboard(currentKeyboard);
             emojiMode = false;
             capsOn = false;

        } else if (attrType == InputType.TYPE_CLASS_DATETIME) {
             currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
             keyboardView.setKeyboard(currentKeyboard);
             numericInputMode = true;
             capsOn = false;
        }

        if (KeyboardSettings.isLayoutTypeTwo()) {
            KeyboardSettings.needsReload = false;
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String foregroundPackage;
            try {
                List<UsageStats> stats = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
                if (stats != null) {
                    TreeMap<Long, UsageStats> statsMap = new TreeMap();
                    for (UsageStats usageStats : stats) {
                        statsMap.put(Long.valueOf(usageStats.getLastTimeUsed()), usageStats);
                    }
                    foregroundPackage = statsMap.get(statsMap.lastKey()).getPackageName();
                } else {
                    foregroundPackage = "";
                }
            } catch (Exception e) {
                foregroundPackage = activityManager.getRunningAppProcesses().get(0).processName;
            }
        EditorInfo e = getCurrentInputEditorInfo();
        int action = e.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (action){
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:break;
            case EditorInfo.IME_ACTION_SEND:{
                   if (foregroundPackage.startsWith("com.whatsapp")){
                          autoCapitalize2 = true;
               }
              break;
            }
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:break;
            default:{
                 autoCapitalize2 = true;
                 try {
                     // Throws when there is no text before the cursor
                     getCurrentInputConnection().getTextBeforeCursor(1,0).charAt(0);
                 }
                 catch (Exception ex){
                     if (KeyboardSettings.capsEnabled && allowExtras) {
                         this.shiftLocked = false;
                         SimpleGreenIME.shiftOn = false;
                         onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                         }
                     }
                 }
       }

        bigramStore = new DictionaryStore(this);
        if (KeyboardSettings.useStringSetTemplates) {
            new DictionaryLoadTask(this, bigramStore).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DictionaryLoadTask(this, bigramStore).execute(new Void[0]);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
              attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        if (keyboardView != null) {
            keyboardView.dismissPreview();
            keyboardView.dismissPopup();
        }


        if (autoCapitalize2) {
          updateVoiceButton();
        }

}

    // A fling is not swipe typing: its trace must not turn the next tap into a word.
    @Override
    public void swipeDown() {
        KeyboardSettings.themeDirty = false;
    }

    public void onText(CharSequence text) {
    }

    public void swipeLeft() {
        KeyboardSettings.themeDirty = false;
    }

    public void swipeRight() {
        KeyboardSettings.themeDirty = false;
    }

    public void swipeUp() {
        KeyboardSettings.themeDirty = false;
    }

    class ApplyFRunnable implements Runnable {
        @Override
        public void run() {
            decreaseVolume(SimpleGreenIME.this.previousMicLevel, SimpleGreenIME.micLevel);

        }
    }

    class ApplyGRunnable implements Runnable {
        @Override
        public void run() {
              increaseVolume(SimpleGreenIME.this.previousMicLevel, SimpleGreenIME.micLevel);
        }
    }

    public class SpeechListener implements RecognitionListener {
        SpeechListener() {
        }

        public void onRmsChanged(float rmsdB) {
            composingActive = true;
            int sign;
            if (rmsdB > 0.0f) {
                sign = 1;
            } else if (rmsdB == 0.0f) {
                sign = 0;
            } else {
                sign = -1;
            }

            if (sign < 0 && --SimpleGreenIME.this.speechRetries <= 0) {
                onError(SpeechRecognizer.ERROR_CLIENT);
            }

            if (sign < 0) {
                rmsdB = 3.0f;
            }

            if (rmsdB > 0.0f) {
                int currentVolume = ((int) ((10000.0f * rmsdB) / 10.0f));

                if ((currentVolume != SimpleGreenIME.micLevel) && (currentVolume <= 10000)) {
                    if (currentVolume > 10000) {
                        currentVolume = 10000;
                    }

                    SimpleGreenIME.micLevel = currentVolume;

                    // previousMicLevel holds the previous level. A rise cancels a pending
                    // decrease and posts an increase, and a fall does the reverse.
                    if (micLevel > previousMicLevel) {
                        handler.removeCallbacks(applyFTask);
                        SimpleGreenIME.this.previousMicLevel = micLevel;
                        repeatHandler.post(applyGTask);
                    } else {
                        repeatHandler.removeCallbacks(applyGTask);
                        SimpleGreenIME.this.previousMicLevel = micLevel;
                        handler.post(applyFTask);
                    }
                }
            }
        }

        public void onEndOfSpeech() {
            helpPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(LinearLayout.VISIBLE);
            if (composingActive) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }

        public void onBufferReceived(byte[] buffer) {
            Log.d("speechtotext", "onBufferReceiverd");
        }

        public void onEvent(int eventType, Bundle params) {
        }
        public void onPartialResults(Bundle partialResults) {
        }
        public void onBeginningOfSpeech() {
            Log.d("speechtotext", "onBeginningOfSpeech");
        }

        public void onReadyForSpeech(Bundle params) {
            speechRetries = SpeechConstants.MAX_RETRIES;
            helpPanel.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.GONE);
            composingActive = true;

            if (KeyboardSettings.speakLangCode.equals("en")) {
                speakText.setText("Let's Speak");
            } else {
                speakText.setText(getResources().getString(com.qualera.neon.leds.R.string.error_text10));
            }
        }

        public void onError(int errorCode) {
            if (composingActive) {
                buttonRetry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(ProgressBar.GONE);

                if (errorCode == SpeechRecognizer.ERROR_AUDIO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            createPermissionDialog().show();

                    }
                else {
                    showToast(getSpeechErrorMessage(errorCode), Toast.LENGTH_LONG);

                    composingActive = false;
                }
                speechRecognizer.destroy();

            }
            else {
                speechRecognizer.startListening(recognizerIntent);
            }
        }


        public void onResults(Bundle results) {
            composingActive = false;
            buttonRetry.setVisibility(View.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);

            ArrayList utterances = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (utterances != null) {
                // A single result goes to the language selector. With several results, the first
                // is committed directly, the cursor after it, and shown in a toast.
                if (utterances.size() == 1) {
                    keyboardFlags.handleResult((String) utterances.get(0));
                }
                else {
                    getCurrentInputConnection().commitText("" + ((String) utterances.get(0)), 1);
                    Toast resultToast = Toast.makeText(SimpleGreenIME.this, "" + ((String) utterances.get(0)), Toast.LENGTH_LONG);
                    resultToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                    resultToast.show();
                }
            }
            speechRecognizer.destroy();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {

        if (ImageCacheUtil.hasPending()) {

            ImageCacheUtil.flushPending();
        }


         currentText = "";

        return super.onKeyUp(keyCode, ev);
    }

    public class LengthComparator implements Comparator {
        public int compare(Object first, Object second) {
            String a = (String) first;
            String b = (String) second;
            if (a.length() > b.length()) {
                return 1;
            }
            if (a.length() < b.length()) {
                return -1;
            }
            return a.compareTo(b);
        }
    }

    public class SpellSuggestTask extends AsyncTask<Void, Void, Void> {
        SpellSuggestTask() {
        }

        @Override
        protected void onPreExecute() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("");
            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            if (currentWord.equals("")) {
                return null;
            }
            if (KeyboardSettings.isLayoutTypeOne() && SimpleGreenIME.autoCapitalize2 && KeyboardSettings.keyPressed) {
                // Map the typed characters back to their key codes before spell checking
                char[] toCharArray = currentWord.toCharArray();
                currentWord = "";
                for (int i = 0; i < toCharArray.length; i++) {
                    String valueOf = String.valueOf(toCharArray[i]);
                    for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.charMap.entrySet()) {
                        if (valueOf.equals(entry.getValue())) {
                            currentWord += (char) ((Integer) entry.getKey()).intValue();
                            break;
                        }
                    }
                }
                try {
                    if (KeyboardSettings.autoSpellEnabled && (KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2)) {
                        if (!(KeyboardSettings.keyPressed && !isSpecialLayout())) {
                            if (KeyboardSettings.autoSpellEnabled) {
                                spellSession.getSuggestions(new TextInfo(currentWord.trim().toLowerCase()), 5);
                            }
                        }
                    }
                } catch (Exception e) {
                    editMode = true;
                }
            } else {
                try {
                    if (KeyboardSettings.autoSpellEnabled && (KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2)) {
                        if (!(KeyboardSettings.keyPressed && !isSpecialLayout())) {
                            if (KeyboardSettings.autoSpellEnabled) {
                                spellSession.getSuggestions(new TextInfo(currentWord.trim()), 5);
                            }
                        }
                    }
                } catch (Exception e) {
                    editMode = true;
                }
            }
            if (!isSpecialLayout() && KeyboardSettings.keyPressed && KeyboardSettings.autoSpellEnabled) {
                currentWord = "";
            }
            if (currentWord.length() <= 1) {
                return null;
            }
            suggestions2 = KeyboardSettings.getPrefixSuggestions(currentWord);
            return null;
        }

        public void updateSuggestions(Void voidR) {
            int i = 1;
            try {
                if (currentWord.equals("")) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("");
                    suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
                    suggestions.clear();
                    addWordLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                } else {
                    if (suggestions2 == null || suggestions2.size() < 1) {
                        if (suggestions2 == null || suggestions2.size() <= 0) {
                            suggestions2 = null;
                            suggestions2 = new ArrayList();
                            if (KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || (KeyboardSettings.currentLang == 2 && KeyboardSettings.autoSpellEnabled)) {
                                if (suggestions.size() < 2) {
                                    suggestions2.add(currentWord.toLowerCase());
                                    suggestions2.add("Touch to add");
                                } else {
                                    autoCapitalize = true;
                                    for (int i2 = 0; i2 < suggestions.size(); i2++) {
                                        if (((String) suggestions.get(i2)).length() > 0) {
                                            suggestions2.add((String) suggestions.get(i2));
                                        }
                                    }
                                    suggestions2.remove(currentWord.toLowerCase());
                                    suggestions2.add(0, "\"" + currentWord.toLowerCase() + "\"");
                                }
                            } else {
                                suggestions2.add(currentWord.toLowerCase());
                                suggestions2.add("Touch to add");
                            }
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                        }
                    } else {
                        try {
                            if (!suggestions2.contains(currentWord.toLowerCase())) {
                                AbstractCollection hashSet = new HashSet();
                                hashSet.addAll(suggestions2);
                                suggestions2.clear();
                                suggestions2.addAll(hashSet);
                                Collections.sort(suggestions2, new LengthComparator());
                                try {
                                    if (KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2) {
                                        if (KeyboardSettings.autoSpellEnabled) {
                                            if (suggestions.size() >= 2) {
                                                autoCapitalize = true;
                                                int i3 = 0;
                                                while (i3 < suggestions.size()) {
                                                    if (((String) suggestions.get(i3)).length() > 0) {
                                                        suggestions2.add(i, (String) suggestions.get(i3));
                                                        i++;
                                                    }
                                                    i3++;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                suggestions2.add(0, "\"" + currentWord.toLowerCase() + "\"");
                                suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                            } else {
                                AbstractCollection hashSet2 = new HashSet();
                                hashSet2.addAll(suggestions2);
                                suggestions2.clear();
                                suggestions2.addAll(hashSet2);
                                Collections.sort(suggestions2, new LengthComparator());
                                if (KeyboardSettings.isLayoutTypeTwo()) {
                                    for (int i4 = 0; i4 < CorrectionTable.typos.size(); i4++) {
                                        String str = (String) CorrectionTable.typos.get(i4);
                                        boolean contains = suggestions2.contains(str);
                                        if (contains) {
                                            int indexOf = suggestions2.indexOf(str);
                                            if (!suggestions2.contains(CorrectionTable.corrections.get(i4))) {
                                                suggestions2.add(indexOf + 1, (String) CorrectionTable.corrections.get(i4));
                                            }
                                        }
                                    }
                                }
                                if ((KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2) && KeyboardSettings.autoSpellEnabled && suggestions.size() >= 2) {
                                    autoCapitalize = true;
                                    suggestions2.remove(currentWord);
                                    for (int i5 = 0; i5 < suggestions.size(); i5++) {
                                        if (((String) suggestions.get(i5)).length() > 0) {
                                            suggestions2.add(i, (String) suggestions.get(i5));
                                            i++;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            suggestions2 = null;
                        }
                        if (suggestions2 != null) {
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                        }
                    }
                }
                super.onPostExecute(voidR);
            } catch (Exception e) {
                currentWord = "";
                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            updateSuggestions(result);
        }
    }

    public class PredictionTask extends AsyncTask<Void, Void, Void> {
        PredictionTask() {
        }

        @Override
        protected void onPreExecute() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("");
            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            try {
                if (currentWord.equals("")) {
                    return null;
                }
                // For "hello wo" the text becomes "hello wo  | ", which splits into ["hello",
                // "wo", "", "|"] because trailing empty strings are dropped. prefix is then "" and
                // lastWord is "wo". A word made only of spaces gives ["", "", "|"], so lastWord is "".
                currentWord = currentWord.trim();
                currentWord += " ";
                currentWord += " | ";
                currentWord = currentWord.replaceAll("<s>", "-s-");
                String[] split = currentWord.split(" ");
                String prefix = split[split.length - 2];
                if (split.length >= 3) {
                    String lastWord = split[split.length - 3];
                    HashSet followers = bigramStore.getFollowers(lastWord);
                    if (followers != null) {
                        // arrayList and arrayList2 stay index-aligned, each follower paired with
                        // its bigram count after lastWord. "-s-" is counted there but kept out of the
                        // ranked map.
                        ArrayList arrayList = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        arrayList.addAll(followers);
                        languageMap = new HashMap();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            String follower = (String) it.next();
                            arrayList2.add(Integer.valueOf(bigramStore.getBigramCount(lastWord, follower)));
                            if (!follower.equals("-s-")) {
                                languageMap.put(follower, bigramStore.getBigramCount(lastWord, follower));
                            }
                        }
                        String bestWord = WordRanker.pickBest(prefix, arrayList, arrayList2);
                        // suggestions2 is only replaced when lastWord has followers. Otherwise the
                        // previous list stays.
                        suggestions2 = WordRanker.rankWords(languageMap);
                        if (!(WordRanker.scoreOf(prefix, bestWord) > 1.0)) {
                            WordRanker.scoreOf(prefix, bestWord);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void updatePredictions(Void voidR) {
            try {
                if (currentWord.equals("")) {
                    currentWord = "";
                    addWordLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                } else if (suggestions2 == null || suggestions2.size() < 1) {
                    currentWord = "";
                    addWordLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        if (KeyboardSettings.isLayoutTypeOne()) {
                            for (int i = 0; i < CorrectionTable.typos.size(); i++) {
                                String str = (String) CorrectionTable.typos.get(i);
                                boolean contains = suggestions2.contains(str) || suggestions2.contains(str.toLowerCase());
                                if (contains) {
                                    int indexOf = suggestions2.indexOf(str);
                                    if (!suggestions2.contains(CorrectionTable.corrections.get(i))) {
                                        suggestions2.add(indexOf + 1, (String) CorrectionTable.corrections.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                }
                super.onPostExecute(voidR);
            } catch (Exception e) {
                currentWord = "";
                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            updatePredictions(result);
        }
    }
}
