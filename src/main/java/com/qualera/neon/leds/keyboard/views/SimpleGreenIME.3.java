package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.textservice.SpellCheckerSession;
import android.widget.GridView;
import com.qualera.neon.leds.R;
import app.keyboard.config.KeyboardActionHandler;

// Resource tables for keyboard layouts, icons and drawables, along with a few state fields.
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener , KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * Only entry 0 differs from the plain caps English pages. Entries 1 and 2 are the same
     * resources as allCapsLayouts[1] and allCapsLayouts[2].
     */
    int[] capsRightLayouts = {
            R.xml.caps_eng_right_default_querty,R.xml.caps_eng_default_querty1,R.xml.caps_eng_default_querty2
    };
    /**
     * Has the same shape as capsRightLayouts, with the left-hand page at entry 0.
     */
    int[] capsEngLeftLayouts = {
            R.xml.caps_eng_left_default_querty,R.xml.caps_eng_default_querty1,R.xml.caps_eng_default_querty2
    };
    /**
     * The capson_ tables (this one, capsLayoutsB and capsLeftLayouts) share entries 1 and 2 and
     * differ only at entry 0. Each holds three pages, like the caps_ English tables.
     */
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
    /**
     * Mirrors keyboardLayoutsDefault position for position: 52 entries, with English pages 0 to 2
     * first. The two tables must grow and be reordered together, or a caps switch lands on another
     * language.
     */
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



    /**
     * This is one of five 20-entry theme tables, along with dropdownIconIds, emojiIconIdsB,
     * iconIds and keyIconIds. Keeping their lengths equal lets one index reach every table. Slot
     * by slot it uses the same theme names as emojiIconIdsB.
     */
    private final int[] closeIconIds = {
            R.drawable.img_sample_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme2_keyboard,
            R.drawable.img_theme6_keyboard, R.drawable.img_theme1_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme2_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_theme3_keyboard, R.drawable.img_theme6_keyboard, R.drawable.img_sample_keyboard, R.drawable.img_black_keyboard, R.drawable.img_theme2_keyboard, R.drawable.img_theme2_keyboard};
    boolean doubleTapped = false;

    /**
     * The theme tables in this class hold 20 slots each, so a theme index must stay within 0 to
     * 19. Slot 0 uses the sample images.
     */
    private int currentThemeIndex=0;
    /**
     * Also 52 entries long, the same count as keyboardLayoutsDefault, so one index stays in range
     * for both tables.
     */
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
            R.xml.german_default_querty3key14,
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

    /**
     * Holds 52 layouts. allCapsLayouts lists the caps counterparts in the same order, so an index
     * valid here picks the same language there. Adding or moving a language means editing both
     * tables at the same position.
     */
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


    /**
     * All 20 slots hold one literal value, so every theme index yields the same icon from this
     * table.
     */
    private final int[] iconIds = {
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164};


    Dialog dialog = null;
    /**
     * Has 20 slots like the other theme tables, but its theme pattern differs from closeIconIds.
     * For example, slot 7 is black here and theme3 there.
     */
    private final int[] dropdownIconIds = {
            R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown ,R.drawable.img_theme6_dropdown,R.drawable.img_black_dropdown,R.drawable.img_black_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown,R.drawable.img_theme6_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_theme6_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown,R.drawable.img_sample_dropdown};

    /**
     * Uses the same 20-slot theme order as closeIconIds, so slot n takes its emoji icon from the
     * same theme as the close icon at slot n. For example, slot 17 is the black theme in both
     * tables.
     */
    private final int[] emojiIconIdsB = {
            R.drawable.img_sample_emoji,
            R.drawable.img_theme3_emoji,
            R.drawable.img_theme6_emoji,
            R.drawable.img_theme2_emoji,
            R.drawable.img_theme6_emoji, R.drawable.img_theme1_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_sample_emoji, R.drawable.img_black_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme2_emoji
    };


    boolean candidatesShown = false;

    GridView emojiGrid = null;
    /**
     * Has the same shape as iconIds: 20 identical literals, so the result does not depend on the
     * index used.
     */
    private final int[] keyIconIds = {
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169
    };

    /**
     * The language tables in this class hold 52 entries each, so a language index must stay within
     * 0 to 51. Entry 0 is the first English page.
     */
    public int currentLanguageIndex = 0;
}
