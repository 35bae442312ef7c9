package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.qualera.neon.leds.R;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardSettings;
import config.LanguageBaseCollection;
import app.keyboard.config.RepeatTouchListener;
import dictionary.DictionaryStore;
import layouts.KeyboardLayout;
import java.util.ArrayList;
import java.util.Map;

import app.ui.adapters.EmojiGridAdapter;
import app.ui.adapters.VoiceLanguageAdapter;

@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyboardActionHandler,
        SpellCheckerSession.SpellCheckerSessionListener {

	private ClipDrawable clipDrawable;
	ImageView closeButton;
	GridView emojiGridView;
	ImageButton buttonSpeak;
	ImageButton buttonMic;
	View inputView;
	ImageButton menuButton;
	private static int composeState = 0;
	private static final int[] indexBuffer = {0, 0, 0};
	private static final int[] counterBuffer = {0, 0, 0, 0, 0, 0};
	public RelativeLayout animationLayout;
	public RelativeLayout contentLayout;
	public static MyKeyboardView keyboardView;
	public KeyboardLayout currentKeyboard;
	ArrayList wordList = new ArrayList();
	EmojiGridAdapter currentThemeInfo = null;
	RelativeLayout bgLayout;

	ImageView blackOverlay;
	ImageView backgroundImage;
	Drawable backgroundDrawable;
	public Map languageMap;
	public static boolean emojiMode;
	int keyPadding;
	DictionaryStore bigramStore;
	int headerHeight;
	int extraHeight = 6;
	public static boolean shiftOn;
	private int activeThemeId;
	public Handler repeatHandler;
	public Handler handler = new Handler();
	public int currentLanguageIndex = 0;
	int keyboardMode = 0;
	ArrayList emojiItems = new ArrayList();
	GridView emojiGrid = null;
	boolean isKeyboardVisible;
	private Toast toast;
	ArrayList itemList = new ArrayList();
	boolean popupShown = false;
	public boolean bufferedInput = false;
	private int currentLayout;
	String currentText;

	public Runnable decreaseTask = new DecreaseLevelRunnable();
	public Runnable increaseTask = new IncreaseLevelRunnable();

	/**
	 * The height is the 45 dp header plus the given keyboard height. A width of -1 is
	 * MATCH_PARENT.
	 */
	private void setRelayHeight(int keyboardHeight) {
		headerHeight = KeyboardSettings.dpToPixels(this, 45);

		View emojiRelay = (RelativeLayout) inputView.findViewById(R.id.relay_trans_lay);
		ViewGroup.LayoutParams layerParams = emojiRelay.getLayoutParams();
		layerParams.height = headerHeight + keyboardHeight;
		layerParams.width = -1;
		emojiRelay.setLayoutParams(layerParams);
	}

	public String composingText4 = "";

	private void setupListeners() {

		closeButton.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				suggestionContainer.setVisibility(View.GONE);

				isKeyboardVisible = false;

				highlightLayoutButton(0, 0);
				// Closing finishes through onKey with code -5000, after the suggestion container
				// is already hidden.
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
				
				// The tab's tag must be a numeric string, or parseInt throws here.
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
				// The old grid is detached before showPeoplePanel replaces the emojiGrid
				// reference, since it could not be reached afterwards.
				contentLayout.removeView(emojiGrid);
				highlightLayoutButton(Integer.parseInt((String)v.getTag()), 0);
				showPeoplePanel();
				// showPeoplePanel builds its grid without attaching it, so it is added here. The
				// other panel methods attach their own grids.
				contentLayout.addView(emojiGrid);
			}
		});

	}

	public void updateSetKeyboardButton() {
		// For the listed language indices the second-layout button is hidden. For any other index
		// it is shown again, but only if it was hidden.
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

	private int jamoStep = 0;

	/**
	 * composeState and both buffers are static, so this reset reaches every instance of the
	 * service.
	 */
	private void resetKeyState() {
		SimpleGreenIME.composeState = 0;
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

	RelativeLayout bgOverlayLayout;
	ImageView bgACIcon;
	ImageView bgACOverlayIcon;
	TextView bgSettingsIcon;

	Dialog dialog = null;

	private void dismissDialog() {

		if (dialog != null)
			dialog.dismiss();
	}

	public void clearKeyIcons(boolean addicons) {

		// Same icon pass as applyKeyboardLayout, but no redraw is requested here.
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

	static FrameLayout suggestionContainer;

	/**
	 * Deletes one character before the cursor, or two when they form a surrogate pair, so an emoji
	 * never leaves a lone surrogate behind.
	 */
	public void deleteCharacter() {

		// With nothing before the cursor, charAt throws and the exception is caught, so nothing is
		// deleted.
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
				// A low surrogate fails every earlier test and lands here, because surrogate code
				// units count as defined.
				Log.d("main", "isDefined");
				// Index 0 of the two-character window is the character just before deletedChar.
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

	/**
	 * Tries the Play Store app first and falls back to the web page when no app handles the
	 * market: scheme. Back and outside touches don't dismiss the dialog, so only its buttons close
	 * it.
	 */
	public AlertDialog createInstallVoiceDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Install Google Voice For Voice Translate")
				.setCancelable(false)
				.setPositiveButton("Install Now!",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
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
	
	
	/**
	 * Opens the details page of the Google search app package, not this app's page.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, which has
	 * no task of its own.
	 */
	public void openAppSettings() {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:com.google.android.googlequicksearchbox"));

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity( intent);

	}

	int[] capsGapKeyboards = { R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

	int[] capsRightLayouts = { R.xml.caps_eng_right_default_querty,  R.xml.caps_eng_default_querty1,  R.xml.caps_eng_default_querty2};

	int[] capsEngLeftLayouts = { R.xml.caps_eng_left_default_querty,  R.xml.caps_eng_default_querty1,  R.xml.caps_eng_default_querty2 };

	int[] capsGapLayouts = { R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

	int[] capsLayoutsB = { R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1,  R.xml.capson_eng_default_querty2};

	int[] capsLeftLayouts = {R.xml.capson_eng_left_default_querty,  R.xml.capson_eng_default_querty1,  R.xml.capson_eng_default_querty2 };

	/**
	 * Each tick lowers the clip level by 100 and reposts decreaseTask 10 ms later until the level
	 * drops below endVolumeLevel. The last level applied is one step past the end. Example: from
	 * 1000 to 0 takes 11 ticks and ends at -100.
	 */
	public void decreaseVolume(int VolumeLevel, int endVolumeLevel) {

		this.activeThemeId = this.activeThemeId - 100;

		clipDrawable.setLevel(this.activeThemeId);
		if (activeThemeId >= endVolumeLevel) {
			this.handler.postDelayed(this.decreaseTask, 10);
		} else {
			this.handler.removeCallbacks(this.decreaseTask);
			currentLanguageIndex = endVolumeLevel;
		}
	}

	/**
	 * Mirror of decreaseVolume on repeatHandler. It raises the level by 100 per tick, stops once
	 * the level passes endVolumeLevel, then stores that end value in currentLanguageIndex.
	 * Example: from 9800 to 10000 takes three ticks and ends at 10100.
	 */
	public void increaseVolume(int VolumeLevel, int endVolumeLevel) {
		this.activeThemeId = this.activeThemeId + 100;

		clipDrawable.setLevel(this.activeThemeId);

		if (this.activeThemeId <= endVolumeLevel) {
			this.repeatHandler.postDelayed(this.increaseTask, 10);
		} else {
			this.repeatHandler.removeCallbacks(this.increaseTask);
			currentLanguageIndex = endVolumeLevel;
		}
	}

	public void showBellPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		// The previous grid is detached before emojiGrid is replaced, since the reference to it is
		// lost afterwards.
		contentLayout.removeView(emojiGrid);

		// Builds 229 items, "b1" to "b229", because this bound is inclusive.
		for (int m = 1; m <= 229; m++) {
			String toAdd2 = "b" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		// Example: a 600 px keyboard with keyPadding 20 gives 600 - 20 + 6 = 586 px. A width of -1
		// is MATCH_PARENT.
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, LanguageBaseCollection.bellEmojis, 2);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void showFlowerPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		// Builds 116 items, "f1" to "f116", because this bound is exclusive, unlike showBellPanel.
		for (int m = 1; m < 117; m++) {
			String toAdd2 = "f" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, LanguageBaseCollection.flowerEmojis, 1);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}

	public void showSymbolPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		// Builds 206 items, "s1" to "s206".
		for (int m = 1; m < 207; m++) {
			String toAdd2 = "s" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, LanguageBaseCollection.symbolEmojis, 4);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}



	public void showCarPanel() {
		emojiItems = null;
		emojiItems = new ArrayList();
		contentLayout.removeView(emojiGrid);

		// Builds 98 items, "c1" to "c98".
		for (int m = 1; m < 99; m++) {
			String toAdd2 = "c" + m;
			emojiItems.add(toAdd2);
		}
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, LanguageBaseCollection.carEmojis, 3);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);
		contentLayout.addView(emojiGrid);
	}


	
	/**
	 * Only indices 0 to 4 switch the layout and clear animationLayout. Any other index returns
	 * with nothing changed.
	 */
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

		// Builds 189 items, "p1" to "p189".
		for (int m = 1; m < 190; m++) {
			String toAdd2 = "p" + m;
			emojiItems.add(toAdd2);
		}

		
		contentLayout.removeView(emojiGrid);
		emojiGrid = null;

		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setGravity(Gravity.CENTER);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyPadding + extraHeight));
		EmojiGridAdapter currentThemeInfo = new EmojiGridAdapter(this, emojiItems, LanguageBaseCollection.peopleEmojis, 0);
		this.currentThemeInfo = currentThemeInfo;
		emojiGrid.setAdapter(this.currentThemeInfo);

	}

	

	/**
	 * The list grid is built and filled here, but this method does not add it to a parent.
	 * fontReady is set before the adapter is created.
	 */
	public void showEmojiList() {
		emojiGridView = new GridView(this);
		emojiGridView.setPadding(0, 5, 0, 5);
		emojiGridView.setVerticalSpacing(3);
		emojiGridView.setNumColumns(1);



		KeyboardSettings.fontReady = true;
		emojiGridView.setAdapter(
				new VoiceLanguageAdapter(this, KeyboardSettings.wordCache, keyboardView.getWidth()));

	}



	ListView candidateList;

	/**
	 * Returns true for fonts 0 to 2 and 4 to 9. Font 3 and any other value give false.
	 */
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

	/**
	 * getActiveNetworkInfo returns null when there is no default network, and that counts as not
	 * connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());

	}


	boolean committedFlag;
	boolean autoCorrect;

	/**
	 * Replaces the text before the cursor with currentText, keeping every word up to the last
	 * space. Example: field "hello wrld", cursor at the end, currentText "world", autoCorrect
	 * false: extra is "hello wrld", ten characters are deleted and "hello world" is committed.
	 */
	@Override
	public void commitComposingWord(float value) {
		if (!currentText.equals("")) {
			
			// Any failure, such as no extracted text or no input connection, is swallowed, and
			// autoCorrect, currentText and committedFlag then keep their old values.
			try {
			CharSequence extra = "";
			
		String wordMiddle =	getCurrentInputConnection()
			.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
		if (wordMiddle.contains(" ")) {
			extra =	getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE,0);
		}
			// The delete count is the length of the whole field, so text before the cursor goes
			// and text after it stays. This has to run before commitText, or the new word would be
			// deleted as well.
			getCurrentInputConnection().deleteSurroundingText(wordMiddle.length(), 0);
		String	textToCommit = "";
		// With autoCorrect set, or no space before the cursor, only currentText is committed, so
		// earlier words that were deleted are not put back.
		if (autoCorrect
				|| !extra.toString().contains(" ") ) {
			textToCommit = this.currentText;
		} else {
		
		// Keeps the text up to the last space but not the space itself, which is added back in
		// front of the new word.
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

	/**
	 * In emojiMode the caps-off table is indexed by langChangeFlag. Otherwise langChangeFlag 0 to
	 * 4 picks the table and currentLang indexes it. The gap, right and left tables hold three
	 * entries, so currentLang must be 0 to 2 for flags 2 to 4. Any other flag leaves the previous
	 * keyboard in place.
	 */
	private void applyKeyboardLayout() {

			if (emojiMode) {
				currentKeyboard = new KeyboardLayout(this, LanguageBaseCollection.capsOffLayouts[KeyboardSettings.langChangeFlag], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (KeyboardSettings.langChangeFlag == 0) {
				currentKeyboard = new KeyboardLayout(this, capsDefaultLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}

			else if (KeyboardSettings.langChangeFlag == 1) {
				currentKeyboard = new KeyboardLayout(this, capsAltLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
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


		// Each codes[0] passes through a string and back unchanged. Keys in the first and third
		// groups lose their icon, and keys in the second group keep icon and label as they are.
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

	/**
	 * Same selection as applyKeyboardLayout, but from the caps-on tables. shiftOn is cleared
	 * first, whichever table is used.
	 */
	public void reloadKeyboard() {


		shiftOn = false;

		if (emojiMode) {

			currentKeyboard = new KeyboardLayout(this, LanguageBaseCollection.capsOnLayouts[KeyboardSettings.langChangeFlag], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		} else if (KeyboardSettings.langChangeFlag == 0) {
			currentKeyboard = new KeyboardLayout(this, capsOnDefaultLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}

		else if (KeyboardSettings.langChangeFlag == 1) {
			currentKeyboard = new KeyboardLayout(this, capsOnAltLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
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

	/**
	 * The menu button is shown only while KeyboardSettings.keyPressed is set.
	 */
	public void updateVoiceButton() {
		if (KeyboardSettings.keyPressed) {
			menuButton.setVisibility(View.VISIBLE);
		} else
			menuButton.setVisibility(View.GONE);
	}

}
