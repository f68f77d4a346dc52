package com.obderix.javidic.util;

public class JapaneseCharacter {

    /**
     * True for a hiragana (U+3040 to U+309F) or katakana (U+30A0 to U+30FF) character.
     */
    public static boolean isKana(char c) {
        return c >= '\u3040' && c <= '\u30FF';
    }
}
