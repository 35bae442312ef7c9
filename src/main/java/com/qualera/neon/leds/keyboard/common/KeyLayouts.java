package com.qualera.neon.leds.keyboard.common;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The fancy-text screen's rows and its copy and share actions. Row i shows the text in the
 * decoration textLayouts[i] ("abc" stands for the text), in the letters mapLayouts[i] (a to z),
 * or above the line subtitles[i], depending on the tab.
 */
public class KeyLayouts {
    public static String[] labels = CharCodeMap.NAMES;
    public static String[][] mapLayouts = new String[labels.length][];
    public static String[] textLayouts = {
            "★彡 abc 彡★", "꧁ abc ꧂", "【 abc 】", "『 abc 』", "•´¯`•. abc .•´¯`•",
            "✿ abc ✿", "♥ abc ♥", "♪♫ abc ♫♪", "▀▄▀▄ abc ▄▀▄▀", "↤↤ abc ↦↦",
            "»-(¯`·.·´¯)-> abc <-(¯`·.·´¯)-«", "╰☆☆ abc ☆☆╮", "(っ◔◡◔)っ abc"};
    public static String[] subtitles = {
            "──────────", "══════════", "~~~~~~~~~~", "• • • • • • •", "▂▃▅▆█▆▅▃▂",
            "❤❤❤❤❤", "☆☆☆☆☆", "♪♫♪♫♪", "✿✿✿✿✿", "→→→→→",
            "·.¸¸.·´¯`·.¸¸.·", "▒▒▒▒▒▒▒▒", "(◕‿◕)"};
    // The activity that asks for permissions (Dexter needs an Activity)
    public static Context context;

    static {
        for (int i = 0; i < labels.length; i++) {
            mapLayouts[i] = CharCodeMap.glyphs(i, false);
        }
    }

    public static void init(Context activity) {
        context = activity;
    }

    public static void copyText(Context ctx, String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void shareWhatsApp(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
