package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Handler;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.qualera.neon.leds.R;
import app.keyboard.config.KeyboardActionHandler;
import config.KeyboardSettings;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import layout.KeyboardLayout;

/**
 * Much of the composition state is static (keyboardView, shiftOn, indexBuffer, counterBuffer,
 * composingMode), so every instance of this class shares it.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
	public static MyKeyboardView keyboardView;
	ImageView closeButton, iconGlobe, backgroundIcon;
	public static boolean shiftOn;
	public static boolean spellCheckEnabled = false;
	private AudioManager audioManager;
	ListView candidateList;
	public KeyboardLayout currentKeyboard;
	public RelativeLayout bottomLayout2;
	private Toast toast;
	private final int[] languageIconIds = new int[] {
			R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language,
			R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme1_language,
			R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_sample_language,
			R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language,
			R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language,
			R.drawable.img_theme6_language, R.drawable.img_sample_language, R.drawable.img_black_language,
			R.drawable.img_theme2_language, R.drawable.img_theme2_language
	};

	private final int[] actionKeys;
	private final int[] deleteKeys;
	private final int[] dictionaryKeys;
	private final int[] highlightColors;
	private final int[] highlightOff;
	private final int[] highlightOn;
	private final int[] keyDrawables = new int[] {
			R.drawable.key_unpress_10, R.drawable.btn004, R.drawable.btn025, R.drawable.btn063,
			R.drawable.btn020, R.drawable.btn064, R.drawable.default_key_05, R.drawable.btn064,
			R.drawable.btn066, R.drawable.btn073, R.drawable.btn055, R.drawable.key_unpress_06,
			R.drawable.btn006, R.drawable.key_unpress_08, R.drawable.btn020, R.drawable.btn073,
			R.drawable.btn077, R.drawable.default_key_05, R.drawable.btn077, R.drawable.custom_key_05
	};
	private final int[] keyBackgroundIds = new int[] {
			2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622,
			2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622, 2131232622,
			2131232622, 2131232622, 2131232622, 2131232622
	};
	private final int[] keyboardBgIds;
	private final int[] alternateIconIds;
	private final int[] settingIconIds;
	private final int[] menuIconIds;
	private final int[] emojiIconIds;

	ArrayList emojiItems = new ArrayList();
	public boolean candidateShown = false;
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
	public Handler handler = new Handler();
	private final long lastTapTime;
	private int activeThemeId;
	public Handler delayHandler;
	private com.qualera.neon.leds.keyboard.common.KeyboardSettings commonHelper;
	boolean shiftLocked;
	private int selectedPosition;
	ArrayList wordList;
	int lastKeyCode;
	boolean voiceActive;
	String currentPackage;
	boolean autoCapitalize;
	boolean predictionOn;
	int keyHeight;
	StringBuilder composingText;
	int lastCursor;
	String inputTypeName;
	String currentWord;
	boolean inputStarted;

	private void autoShiftIfEmpty(String text, char lastChar) {
		// Fires only on empty text with auto-caps on. It sets shift and clears isCapsLock.
		if (text.length() <= 0 && KeyboardSettings.isAutoCapsEnabled()) {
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
		// Modes 1 and 4 do the same append and differ only in the value left in composingMode.
		if (mode == 1) {
			// Append a new character and show composing
			composingText2.append((char) charCode);
			// A cursor position of 1 puts the caret just after the composing text.
			ic.setComposingText(composingText2, 1);
			composingMode = 1;
		} else if (mode == 2) {
			// Start a new composing sequence
			composingMode = 2;
			// Only a non-empty buffer is finished, which commits the previous syllable before the
			// new one starts.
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
			// In mode 0, only -1, -2 and -3 act; any other code does nothing.
			if (charCode == -1) {
				sendKeyPress(67); // backspace
				resetKeyState();
			} else if (charCode == -2) {
				// -2 steps back one composition stage according to jamoStep and rewrites the
				// composing char in place.
				switch (this.jamoStep) {
					case 0:
						sendKeyPress(67);
						break;
					case 1:
						composingText2.setLength(0);
						// Committing an empty string replaces the composing region with nothing,
						// which removes the shown jamo.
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
							// Vowel indices start at 30, so index 30 maps to 12623 and each higher
							// index maps to the next code point.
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
							// When counterBuffer[3] is set, this clears it and rebuilds the full
							// syllable from the vowel in counterBuffer[2] and the current final.
							// jamoStep stays 4, so the next backspace lands in this case again.
							sendComposedKey(44032 + 28 * 21 * separators[indexBuffer[0]] + (((jung - 30) * 28 + punctuation[indexBuffer[2]])), 3);
						}
						break;
					case 5:
						indexBuffer[2] = 0;
						counterBuffer[4] = 0;
						// Drops the final by taking T from punctuation[0]. Example: a separators
						// value of 0 and vowel index 30 give 44032 + 0 + 0 + punctuation[0].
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
				// -3 trims the last buffered char but always keeps at least one. It changes only
				// the buffer, so the editor shows the change on the next setComposingText.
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
			if (KeyboardSettings.isLayoutTypeOne() && spellCheckEnabled && KeyboardSettings.keyPressed) {
				// Each char is mapped back through CharCodeMap.codeMap by value to its key. Chars
				// with no matching value are dropped, and the first matching entry in iteration
				// order wins.
				char[] chars = this.currentWord.toCharArray();
				this.currentWord = "";
				for (int i = 0; i < chars.length; i++) {
					String str = "" + chars[i];
					for (Map.Entry entry : (Set<Map.Entry>) com.qualera.neon.leds.keyboard.common.CharCodeMap.codeMap.entrySet()) {
						if (str.equals(entry.getValue())) {
							this.currentWord = this.currentWord + (char) ((Integer) entry.getKey()).intValue();
							break;
						}
					}
				}
				try {
					if (KeyboardSettings.autoSpellEnabled) {
						int lang = KeyboardSettings.currentLang;
						// Suggestions run only for currentLang 0, 1 or 2.
						if ((lang != 0 && lang != 1 && lang != 2) ||
								(KeyboardSettings.keyPressed && !isSpecialLayout()) || !KeyboardSettings.autoSpellEnabled) return;
						// Asks for at most 5 suggestions for the trimmed, lowercased word. Results
						// arrive through the SpellCheckerSessionListener callbacks.
						this.spellSession.getSuggestions(new TextInfo(this.currentWord.trim().toLowerCase()), 5);
						return;
					}
				} catch (Exception e) {
					// Any failure while querying the session sets editMode instead of propagating.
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

	/**
	 * Returns built-in English text when languageCode is "en" and the localized field otherwise.
	 * Code 9 always uses the localized field, and unknown codes fall back to the not-understood
	 * message.
	 */
	public static String getSpeechErrorMessage(int errorCode) {
		switch (errorCode) {
			case 1:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Network timeout";
				}
				return KeyboardSettings.networkTimeoutMessage;
			case 2:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Network Error, Please Check Your Internet";
				}
				return KeyboardSettings.networkErrorMessage;
			case 3:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Audio Error, Please Try Again";
				}
				return KeyboardSettings.audioErrorMessage;
			case 4:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "I Can not Connect To Server";
				}
				return KeyboardSettings.serverErrorMessage;
			case 5:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "I Can't Hear You, Please Try Again";
				}
				return KeyboardSettings.noSpeechMessage;
			case 6:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Speech Timeout, Please Try Again";
				}
				return KeyboardSettings.speechTimeoutMessage;
			case 7:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "I Don't Understand, Please Try Again";
				}
				return KeyboardSettings.notUnderstoodMessage;
			case 8:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Reconizer Busy, Please Try Later";
				}
				return KeyboardSettings.recognizerBusyMessage;
			case 9:
				return KeyboardSettings.insufficientPermissionsMessage;
			default:
				if (KeyboardSettings.languageCode.equals("en")) {
					return "Didn't understand, please try again.";
				}
				return KeyboardSettings.notUnderstoodMessage;
		}
	}

	ArrayList suggestions = new ArrayList();
	int[] capsGapKeyboards = {R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
	int[] capsRightKeyboards = {R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
	int[] capsOnGapKeyboards = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
	boolean isCapsLock = false;
	public SpellCheckerSession spellSession;
	public Runnable applyFTask = new ApplyFRunnable();
	public boolean editMode = false;
	int keyboardMode = 0;

	private void handleHangulKey(int keyCode, int[] keyCodes) {
		int choseongIndex;
		int jungseongIndex;
		// Lowercase a–z index the first half of emptyKeys, while shifted lowercase and uppercase
		// A–Z both use the +26 half. Example: 'b' (98) gives emptyKeys[1] and 'B' (66) gives
		// emptyKeys[27].
		if (keyCode >= 97 && keyCode <= 122) {
			int i = keyCode - 97;
			if (!shiftOn) {
				choseongIndex = emptyKeys[i];
			} else {
				choseongIndex = emptyKeys[i + 26];
				this.keyboardView.setKeyboard(this.currentKeyboard);
			}
		} else {
			// Any code outside A–Z and a–z drives the jamo state machine instead.
			if (keyCode < 65 || keyCode > 90) {
				switch (this.jamoStep) {
					case 0:
						// Step 0 shows the 12592 placeholder as the composing char and marks slot
						// 0 with -1.
						sendComposedKey(12592, 1); // choseong placeholder
						counterBuffer[0] = -1;
						indexBuffer[0] = -1;
						jamoStep = 1;
						return;
					case 1:
						// A positive index replaces the placeholder with jamo 12593 + index.
						// Otherwise the current jamo is kept and mode 2 starts a new composing
						// sequence.
						jungseongIndex = translateKeyCode(0, -1);
						if (jungseongIndex > 0) {
							counterBuffer[1] = -1;
							indexBuffer[0] = jungseongIndex;
							sendComposedKey(12593 + jungseongIndex, 3);
							jamoStep = 2;
							return;
						}
						sendComposedKey(12593 + indexBuffer[0], 3);
						sendComposedKey(12592, 2);
						counterBuffer[0] = -1;
						indexBuffer[0] = -1;
						jamoStep = 1;
						return;
					case 2:
						sendComposedKey(12593 + indexBuffer[0], 3);
						counterBuffer[0] = -1;
						indexBuffer[0] = -1;
						indexBuffer[1] = 0;
						sendComposedKey(12592, 2);
						jamoStep = 1;
						return;
					case 3:
						sendComposedKey(12623 + indexBuffer[1] - 30, 3);
						sendComposedKey(12592, 2);
						counterBuffer[0] = -1;
						indexBuffer[0] = -1;
						indexBuffer[1] = 0;
						jamoStep = 1;
						return;
					case 4:
						counterBuffer[4] = -1;
						indexBuffer[2] = -1;
						// This is the syllable base without a final: 44032 + L*21*28 + (V-30)*28,
						// following the Unicode Hangul layout of 21 vowels by 28 finals per
						// initial. Example: a separators value of 1 and vowel index 31 give 44032
						// + 588 + 28 = 44648.
						int jongseongIdx = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28);
						int jong = punctuation[indexBuffer[2] + 1];
						sendComposedKey(jongseongIdx + jong, 3);

						// A zero final closes the syllable at once and starts a new placeholder.
						// Any other value keeps it open at jamoStep 5.
						if (jong == 0) {
							// No jongseong, syllable is complete
							counterBuffer[0] = -1;
							counterBuffer[1] = 0;
							counterBuffer[2] = 0;
							counterBuffer[3] = 0;
							counterBuffer[4] = 0;
							indexBuffer[0] = -1;
							indexBuffer[1] = 0;
							indexBuffer[2] = 0;
							sendComposedKey(12592, 2);
							jamoStep = 1;
						} else {
							jamoStep = 5;
						}
						return;
					case 5:
						int newIndex = translateKeyCode(4, -1);
						if (newIndex > 0) {
							counterBuffer[5] = -1;
							indexBuffer[2] = newIndex;
							sendComposedKey(44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[newIndex + 1], 3);
							jamoStep = 6;
							return;
						}
						int newSyllable = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[indexBuffer[2] + 1];
						sendComposedKey(newSyllable, 3); // commit current syllable
						// Resets both buffers to an empty syllable, with -1 in slot 0, before mode
						// 2 starts the next placeholder. counterBuffer[5] is not cleared here.
						counterBuffer[0] = -1;
						counterBuffer[1] = 0;
						counterBuffer[2] = 0;
						counterBuffer[3] = 0;
						counterBuffer[4] = 0;
						indexBuffer[0] = -1;
						indexBuffer[1] = 0;
						indexBuffer[2] = 0;
						sendComposedKey(12592, 2);
						jamoStep = 1;
						return;
					case 6:
						// Uses the same full-syllable formula as step 5, with T taken from
						// punctuation[indexBuffer[2] + 1].
						int newSyllable2 = 44032 + (separators[indexBuffer[0]] * 21 * 28) + ((indexBuffer[1] - 30) * 28) + punctuation[indexBuffer[2] + 1];
						sendComposedKey(newSyllable2, 3); // finalize syllable
						counterBuffer[0] = -1;
						counterBuffer[1] = 0;
						counterBuffer[2] = 0;
						counterBuffer[3] = 0;
						counterBuffer[4] = 0;
						indexBuffer[0] = -1;
						indexBuffer[1] = 0;
						indexBuffer[2] = 0;
						sendComposedKey(12592, 2);
						jamoStep = 1;
						return;
				}
				return;
			}
			choseongIndex = emptyKeys[(keyCode - 65) + 26];
		}
	}
}
