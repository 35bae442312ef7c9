package com.qualera.neon.leds.keyboard.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fancy letter styles: charMap maps the key codes of a to z and A to Z to the glyphs of the
 * chosen style, which fancy mode draws on the keys and commits in place of the letters.
 */
public class CharCodeMap {
    static final String[] NAMES = {"Circled", "Fullwidth", "Small Caps", "Bold", "Bold Italic",
            "Bold Script", "Bold Fraktur", "Double Struck", "Sans Bold", "Monospace", "Squared",
            "Negative Circled", "Upside Down"};

    // Per style the glyphs of A to Z, then of a to z (null where the style has one case only).
    private static final String[][] STYLES = {
            {"ⒶⒷⒸⒹⒺⒻⒼⒽⒾⒿⓀⓁⓂⓃⓄⓅⓆⓇⓈⓉⓊⓋⓌⓍⓎⓏ",
                    "ⓐⓑⓒⓓⓔⓕⓖⓗⓘⓙⓚⓛⓜⓝⓞⓟⓠⓡⓢⓣⓤⓥⓦⓧⓨⓩ"},
            {"ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺ",
                    "ａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ"},
            {"ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀsᴛᴜᴠᴡxʏᴢ", null},
            {"𝐀𝐁𝐂𝐃𝐄𝐅𝐆𝐇𝐈𝐉𝐊𝐋𝐌𝐍𝐎𝐏𝐐𝐑𝐒𝐓𝐔𝐕𝐖𝐗𝐘𝐙",
                    "𝐚𝐛𝐜𝐝𝐞𝐟𝐠𝐡𝐢𝐣𝐤𝐥𝐦𝐧𝐨𝐩𝐪𝐫𝐬𝐭𝐮𝐯𝐰𝐱𝐲𝐳"},
            {"𝑨𝑩𝑪𝑫𝑬𝑭𝑮𝑯𝑰𝑱𝑲𝑳𝑴𝑵𝑶𝑷𝑸𝑹𝑺𝑻𝑼𝑽𝑾𝑿𝒀𝒁",
                    "𝒂𝒃𝒄𝒅𝒆𝒇𝒈𝒉𝒊𝒋𝒌𝒍𝒎𝒏𝒐𝒑𝒒𝒓𝒔𝒕𝒖𝒗𝒘𝒙𝒚𝒛"},
            {"𝓐𝓑𝓒𝓓𝓔𝓕𝓖𝓗𝓘𝓙𝓚𝓛𝓜𝓝𝓞𝓟𝓠𝓡𝓢𝓣𝓤𝓥𝓦𝓧𝓨𝓩",
                    "𝓪𝓫𝓬𝓭𝓮𝓯𝓰𝓱𝓲𝓳𝓴𝓵𝓶𝓷𝓸𝓹𝓺𝓻𝓼𝓽𝓾𝓿𝔀𝔁𝔂𝔃"},
            {"𝕬𝕭𝕮𝕯𝕰𝕱𝕲𝕳𝕴𝕵𝕶𝕷𝕸𝕹𝕺𝕻𝕼𝕽𝕾𝕿𝖀𝖁𝖂𝖃𝖄𝖅",
                    "𝖆𝖇𝖈𝖉𝖊𝖋𝖌𝖍𝖎𝖏𝖐𝖑𝖒𝖓𝖔𝖕𝖖𝖗𝖘𝖙𝖚𝖛𝖜𝖝𝖞𝖟"},
            {"𝔸𝔹ℂ𝔻𝔼𝔽𝔾ℍ𝕀𝕁𝕂𝕃𝕄ℕ𝕆ℙℚℝ𝕊𝕋𝕌𝕍𝕎𝕏𝕐ℤ",
                    "𝕒𝕓𝕔𝕕𝕖𝕗𝕘𝕙𝕚𝕛𝕜𝕝𝕞𝕟𝕠𝕡𝕢𝕣𝕤𝕥𝕦𝕧𝕨𝕩𝕪𝕫"},
            {"𝗔𝗕𝗖𝗗𝗘𝗙𝗚𝗛𝗜𝗝𝗞𝗟𝗠𝗡𝗢𝗣𝗤𝗥𝗦𝗧𝗨𝗩𝗪𝗫𝗬𝗭",
                    "𝗮𝗯𝗰𝗱𝗲𝗳𝗴𝗵𝗶𝗷𝗸𝗹𝗺𝗻𝗼𝗽𝗾𝗿𝘀𝘁𝘂𝘃𝘄𝘅𝘆𝘇"},
            {"𝙰𝙱𝙲𝙳𝙴𝙵𝙶𝙷𝙸𝙹𝙺𝙻𝙼𝙽𝙾𝙿𝚀𝚁𝚂𝚃𝚄𝚅𝚆𝚇𝚈𝚉",
                    "𝚊𝚋𝚌𝚍𝚎𝚏𝚐𝚑𝚒𝚓𝚔𝚕𝚖𝚗𝚘𝚙𝚚𝚛𝚜𝚝𝚞𝚟𝚠𝚡𝚢𝚣"},
            {"🄰🄱🄲🄳🄴🄵🄶🄷🄸🄹🄺🄻🄼🄽🄾🄿🅀🅁🅂🅃🅄🅅🅆🅇🅈🅉", null},
            {"🅐🅑🅒🅓🅔🅕🅖🅗🅘🅙🅚🅛🅜🅝🅞🅟🅠🅡🅢🅣🅤🅥🅦🅧🅨🅩", null},
            {"∀ᗺƆᗡƎℲ⅁HIſꓘ˥WNOԀΌᴚS⊥∩ΛMX⅄Z",
                    "ɐqɔpǝɟƃɥᴉɾʞlɯuodbɹsʇnʌʍxʎz"}
    };

    public static Map charMap = new HashMap();
    // Sample text per style and the style names, stored as the "FancyList" and "FancyFontList"
    // preferences.
    public static ArrayList fancyList = new ArrayList();
    public static ArrayList fancyFontList = new ArrayList();

    /**
     * Fills charMap with the given style; a number out of range gives the first style.
     */
    public void setFontStyle(int style) {
        if (style < 0 || style >= STYLES.length) {
            style = 0;
        }
        String[] upper = glyphs(style, true);
        String[] lower = glyphs(style, false);
        charMap.clear();
        for (int i = 0; i < 26; i++) {
            charMap.put('A' + i, upper[i]);
            charMap.put('a' + i, lower[i]);
        }
    }

    /** Sets the default style names and samples. */
    public static void init() {
        fancyFontList = new ArrayList();
        fancyList = new ArrayList();
        for (int i = 0; i < STYLES.length; i++) {
            fancyFontList.add(NAMES[i]);
            fancyList.add(render(i, NAMES[i]));
        }
    }

    /** The 26 glyphs of a style in one case, a to z. */
    static String[] glyphs(int style, boolean upper) {
        String letters = STYLES[style][upper || STYLES[style][1] == null ? 0 : 1];
        String[] result = new String[26];
        int offset = 0;
        for (int i = 0; i < 26; i++) {
            // Most glyphs lie outside the BMP, so step by code point, not by char.
            int next = letters.offsetByCodePoints(offset, 1);
            result[i] = letters.substring(offset, next);
            offset = next;
        }
        return result;
    }

    // Letters become the style's glyphs; anything else stays.
    private static String render(int style, String text) {
        String[] upper = glyphs(style, true);
        String[] lower = glyphs(style, false);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                sb.append(upper[c - 'A']);
            } else if (c >= 'a' && c <= 'z') {
                sb.append(lower[c - 'a']);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
