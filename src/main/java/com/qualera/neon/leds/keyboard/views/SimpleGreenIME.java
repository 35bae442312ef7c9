package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.textservice.SpellCheckerSession;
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

import app.keyboard.config.DictionaryHelper;
import app.keyboard.config.KeyboardActionHandler;
import config.KeyboardSettings;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CandidateSource;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import com.qualera.neon.leds.keyboard.common.KeyboardHelper;
import com.qualera.neon.leds.keyboard.common.SpeechConstants;
import dictionary.DictionaryStore;
import language.LanguageSelector;
import layout.KeyboardLayout;
import theme.ThemeConfig;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
		KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
	private KeyboardHelper commonHelper;
	public static boolean composing;
	static FrameLayout blackOverlayLayout;
	public static boolean zoomed;

	public static InputMethodService serviceInstance;

	public static boolean shiftOnTwice;
	public static boolean hasPendingCommit = false;
	public static boolean fontStyleOpened;
	boolean stateFlag = false;
	public static boolean settingsLaunched;
	public static boolean emojiMode;
	public static boolean numericInputMode;
	public static boolean capsOn;
	int extraHeight = 6;
	public static MyKeyboardView keyboardView;
	public boolean editMode = false;
	int[] capsEngLeftLayouts = {R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
	boolean candidatesShown = false;
	GridView emojiGrid = null;
	public boolean candidateShown = false;
	int[] engRightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
	private AudioManager audioManager;
	boolean isShiftPressed;
	int cursorPosition;
	static TextView timerText;
	LanguageSelector languageSelector;
	public Vibrator vibrator;
	public static boolean speakMode;
	private DictionaryHelper dictionaryHelper;

 	public int speechRetries;

	private Toast toast;
	boolean backgroundSet;
	boolean layoutReady;


	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	public static int[] colorPalette = {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""),
			Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""),
			Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""),
			Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE};

	private		ClipDrawable clipDrawable;
	Drawable drawableHint;
	Drawable drawableActive;
	Drawable drawableDisabled;
	Drawable drawableButton;
	Drawable drawableDark;
	Drawable drawableLight;
	Drawable drawableKey;
	Drawable drawablePressed;
	Drawable drawableShadow;
	Drawable drawableSelected;
	BitmapDrawable keyIconDrawableC;
	BitmapDrawable keyIconDrawableD;
	BitmapDrawable keyIconDrawableE;
	BitmapDrawable keyIconDrawableF;
	BitmapDrawable keyIconDrawableG;

	BitmapDrawable disabledBackground;
	Drawable closeDrawable;
	Drawable drawableHover;
	Drawable backgroundDrawable;
	Drawable drawableOverlay;
	Drawable drawableGlow;


	int keyPadding;
	int headerHeight;
	int currentIndex;

	LinearLayout helpPanel;
	LinearLayout changeLangLayout;
	ListView suggestionList;
	ListView suggestionList2;
	ImageButton buttonMic;
	static TextView speakText;
	public ProgressBar progressBar;
	CountDownTimer repeatTimer;
	TextView stateText;
	ImageButton buttonRetry;

	View inputView;
	View emojiView;
	RelativeLayout bgLayout;
	RelativeLayout headerLayout;
	static RelativeLayout rootLayout;
	ImageView backgroundImage;
	public RelativeLayout contentLayout;
	public RelativeLayout animationLayout;
	LinearLayout bottomBar;
	public RelativeLayout bottomLayout2;
	static final char[] separators = {};
	static final char[] punctuation = {};
	private static final int[] indexBuffer = new int[3];
	private static final int[] counterBuffer = new int[6];
	public KeyboardLayout currentKeyboard;



	RelativeLayout gifLayout;
	ImageView gifImage;
	ImageView backgroundIcon;
	ImageView previewImage;
	ImageView logoImage;
	ImageView arrowImage;
	ImageView indicatorImage;

	private static int bufferIndex = 0;

	static LinearLayout editLayout;

	RelativeLayout bottomPanel;
	GridView emojiGridView;
	LinearLayout suggestionLayout;
	HorizontalListView horizontalSuggestionList;
	RelativeLayout candidateBar;
	ListView candidateList;
	ListView candidateList2;
	private RelativeLayout contentsLayout;

	ImageView closeButton;
	ImageButton menuButton;
	ImageButton symbolButton;

	ArrayList wordList = new ArrayList<>();
	CharCodeMap keyboardController;
	CandidateSource candidateSource;
	ThemeConfig themeConfig;
	HttpURLConnection connection;

	boolean isKeyboardVisible;
	public RecognitionListener recognitionListener;
	public Intent recognizerIntent;
	public SpeechRecognizer speechRecognizer;
	public SpellCheckerSession spellCheckerSession;
	String buffer = "";
	String currentWord;
	ImageButton buttonSpeak;
	ImageButton emojiButton;
	ImageView closeButton2;
	private Map cacheMap;
	public Map wordMap;
	BitmapDrawable bgDrawableA;
	BitmapDrawable bgDrawableB;
	BitmapDrawable bgDrawableC;
	BitmapDrawable bgDrawableD;
	BitmapDrawable keyIconDrawable;

	// Switches between the keyboard and the grid panel shown in its place.
	View.OnClickListener toggleKeyboardListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			bottomPanel.removeView(emojiGridView);
			bottomPanel.removeAllViews();

			blackOverlayLayout.setVisibility(View.GONE);
			if (!candidatesShown) {
				candidatesShown = true;
				isKeyboardVisible = false;
				isShiftPressed = true;
				KeyboardSettings.continueSearch = true;
				preparePanel();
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
				if (KeyboardSettings.autoCapitalize) {
					KeyboardSettings.autoCapitalize = false;
					createKeyboard();
					keyboardView.setKeyboard(currentKeyboard);
				}

			}
		}
	};
	
	View.OnClickListener backToMainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			helpPanel.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.VISIBLE);
		}
	};

	View.OnClickListener closeSpeechListener = new View.OnClickListener() {
		 @Override
		    public void onClick(View v) {
			  candidatesShown=false;
			  speakMode=false;
			  KeyboardSettings.continueSearch=true;

			  blackOverlayLayout.setVisibility(View.GONE);
			  if(bottomPanel.getVisibility()==View.VISIBLE) {bottomPanel.setVisibility(View.GONE);}
			  bottomPanel.removeAllViews();
			 if(!isShiftPressed) {
					isKeyboardVisible = true;
					autoCapitalize3 = true;
					showMenuPopup();
					isShiftPressed = true;
				} else {
					if (KeyboardSettings.autoCapitalize) {
						createKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
						keyboardView.setAnimation(AnimationUtils.loadAnimation(
								SimpleGreenIME.this, R.anim.fadein));

					}
					isShiftPressed = false;
					Animation fade_out = AnimationUtils.loadAnimation(
		                    SimpleGreenIME.this, R.anim.fadeout_popup);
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
				KeyboardSettings.autoCapitalize = false;
		    }
	};

	boolean allow;
	static String typedText = "";
	String composingText;


	static final int[] emptyKeys = {};
	private boolean fullscreenRequested;

	static boolean autoCapitalize3 = true;
	public static boolean allowExtras = true;

	public static int lastKeyCode = 0;

	DictionaryStore bigramStore;
	View.OnClickListener speakListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			helpPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1,
					cursorPosition));
			speakText.setText("Tap to Speak!!");
			buttonRetry.setVisibility(View.GONE);
			helpPanel.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);

			if (repeatTimer != null) {
				repeatTimer.cancel();
			}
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
							.contains(candidateSource.getLanguageCodes()[languageSelector.getSelectedIndex()])) {
						try {
							if (!vibrator.hasVibrator()) {
								vibrator.vibrate(40);
							}
							speechRetries = SpeechConstants.MAX_RETRIES;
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
							speechRecognizer.setRecognitionListener(recognitionListener);
							speechRecognizer.startListening(recognizerIntent);
						} catch (Exception e) {
							showToast(e.getMessage(), Toast.LENGTH_LONG);
						}
					} else {
						showToast(
								"Opps! " + languageSelector.getSelectedLanguageName() + " language was not supported Speech to Text",
								Toast.LENGTH_LONG);
					}
				} else {
					showToast("Opps! No Internet Access, Please Try Again",
							Toast.LENGTH_LONG);
				}

			}

		}
	};
	private final long lastTapTime;



}
