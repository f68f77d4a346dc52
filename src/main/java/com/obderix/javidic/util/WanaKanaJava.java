package com.obderix.javidic.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Romaji to hiragana conversion (Hepburn, with the common si/ti/tu/hu/zi spellings). Syllables are
 * looked up in a table, longest match first; a doubled consonant gives a small tsu, and "n" or
 * "nn" not starting a syllable gives ん. Long vowels stay as typed ("ou" is おう).
 */
public class WanaKanaJava {

    private static final Map<String, String> TABLE = new HashMap<>();

    static {
        String vowels = "aiueo";
        String[] rows = {"", "あいうえお", "k", "かきくけこ", "g", "がぎぐげご", "s", "さしすせそ",
                "z", "ざじずぜぞ", "t", "たちつてと", "d", "だぢづでど", "n", "なにぬねの",
                "h", "はひふへほ", "b", "ばびぶべぼ", "p", "ぱぴぷぺぽ", "m", "まみむめも",
                "r", "らりるれろ"};
        for (int r = 0; r < rows.length; r += 2) {
            for (int v = 0; v < 5; v++) {
                TABLE.put(rows[r] + vowels.charAt(v), rows[r + 1].substring(v, v + 1));
            }
        }
        // Youon: the i-syllable followed by a small ya, yu or yo.
        String[] youon = {"ky", "き", "gy", "ぎ", "sy", "し", "sh", "し", "zy", "じ", "j", "じ",
                "jy", "じ", "ty", "ち", "ch", "ち", "cy", "ち", "dy", "ぢ", "ny", "に", "hy", "ひ",
                "by", "び", "py", "ぴ", "my", "み", "ry", "り"};
        for (int y = 0; y < youon.length; y += 2) {
            TABLE.put(youon[y] + "a", youon[y + 1] + "ゃ");
            TABLE.put(youon[y] + "u", youon[y + 1] + "ゅ");
            TABLE.put(youon[y] + "o", youon[y + 1] + "ょ");
        }
        String[] others = {"shi", "し", "chi", "ち", "tsu", "つ", "fu", "ふ", "ji", "じ",
                "she", "しぇ", "che", "ちぇ", "je", "じぇ", "ya", "や", "yu", "ゆ", "yo", "よ",
                "wa", "わ", "wo", "を", "-", "ー"};
        for (int o = 0; o < others.length; o += 2) {
            TABLE.put(others[o], others[o + 1]);
        }
    }

    /**
     * The callers pass false; this converter has no mode to switch, so the flag is not used.
     */
    public WanaKanaJava(boolean flag) {
    }

    /**
     * True when every character is printable basic Latin (letters, digits, spaces, punctuation).
     */
    public boolean isRomaji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts romaji to hiragana; anything without a kana (digits, spaces, a lone consonant) is
     * kept as it is. For example "kyouto" gives きょうと, "kitte" きって, "konnichiwa" こんにちわ.
     */
    public String toHiragana(String text) {
        String s = text.toLowerCase(Locale.ENGLISH);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            char next = charAt(s, i + 1);
            if (c == 'n' && !startsSyllable(next)) {
                // "n'" and an "nn" not followed by a vowel are one ん; "nna" is ん + な.
                i += (next == '\'' || (next == 'n' && !startsSyllable(charAt(s, i + 2)))) ? 2 : 1;
                out.append('ん');
                continue;
            }
            if (c == 'm' && (next == 'b' || next == 'p' || next == 'm')) {
                out.append('ん');
                i++;
                continue;
            }
            if ((c == next && c >= 'a' && c <= 'z' && "aeioun".indexOf(c) < 0)
                    || (c == 't' && s.startsWith("ch", i + 1))) {
                out.append('っ');
                i++;
                continue;
            }
            int len = Math.min(3, s.length() - i);
            while (len > 0 && !TABLE.containsKey(s.substring(i, i + len))) {
                len--;
            }
            if (len == 0) {
                out.append(c);
                i++;
            } else {
                out.append(TABLE.get(s.substring(i, i + len)));
                i += len;
            }
        }
        return out.toString();
    }

    private static char charAt(String s, int i) {
        return i < s.length() ? s.charAt(i) : 0;
    }

    private static boolean startsSyllable(char c) {
        return c != 0 && "aeiouy".indexOf(c) >= 0;
    }
}
