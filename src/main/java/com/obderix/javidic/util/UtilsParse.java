/*
 * Builds HTML for a word entry. openHtml supplies the head with CSS for the kind, mean and example
 * classes and for ruby. The parse methods return div fragments that use those classes, and
 * closeHtml ends the body, so callers put fragments between the two. Japanese text in examples
 * gets readings as ruby markup, found by lining up each kanji run in a sentence with its hiragana
 * reading. isKanji and isVietnamese classify characters by code point and by a fixed list of
 * letters.
 */
package com.obderix.javidic.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.obderix.javidic.database.IndexDatabaseHelper;

public class UtilsParse {

    /**
     * A null or empty lookup result yields "", so no empty div is written.
     */
    public static String parseKind(String kind) {
        String re = "";
        if(!TextUtils.isEmpty(IndexDatabaseHelper.getInstance().getKindWord(kind))) {
            re += "<div class=\"kind\">" + IndexDatabaseHelper.getInstance().getKindWord(kind) + "</div>";
        }
        return re;
    }

    public static String parseMean(String mean) {
        return "<div class=\"mean\">&raquo; " + mean + "</div>";
    }

    /**
     * Reads the cursor's current row. For the Ja type the ruby goes on content; otherwise it goes
     * on mean. A missing column, a null hira or any other exception returns an empty example div.
     */
    public static String parseExample(Cursor cursor, int type) {
        String re = "<div class=\"example\">";
        try {
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            String mean = cursor.getString(cursor.getColumnIndexOrThrow("mean"));
            String hira = cursor.getString(cursor.getColumnIndexOrThrow("hira"));
            if (content == null || mean == null)
                return "<div class=\"example\"></div>";
            if (type == LanguageTypes.Ja.getValue()) {
                re += replaceKanjiToHiragana(content, hira) + "<div>" + mean + "</div>";
            } else {
                re += "<div>" + content + "</div>" + replaceKanjiToHiragana(mean, hira);
            }
        } catch (Exception e) {
            // on any failure, return an empty example block
            return "<div class=\"example\"></div>";
        }
        re += "</div>";
        return re;
    }

    /**
     * Puts the reading from hira over each kanji run in text as ruby. Non-kanji chars are taken to
     * sit at the same place in hira, so j moves with them. Example: "食べる" with "たべる" gives
     * "<ruby>食<rt>た</rt></ruby>べる".
     */
    private static String replaceKanjiToHiragana(String text, String hira) {
        int textLength = text.length();
        int hiraLength = hira.length();
        String result = "";
        String kanji = "";
        String kanjiHira = "";
        int taken = 0;
        int i = 0;
        int j = 0;
        for (; i < textLength; i++) {
            // check for a kanji character
            if (!isKanji(text.charAt(i) + "")) {
                result += text.charAt(i);
                j++;
            } else {
                kanji = "";
                while (i < textLength && isKanji(text.charAt(i) + "")) {
                    kanji += text.charAt(i);
                    i++;
                }
                // A run that ends the text takes all remaining reading: "お茶" with "おちゃ" gives
                // "お<ruby>茶<rt>ちゃ</rt></ruby>".
                if (i == textLength) {
                    result += "<ruby>" + kanji + "<rt>" + hira.substring(j) + "</rt></ruby>";
                    break;
                }

                kanjiHira = "";
                taken = 0;
                char check = text.charAt(i);
                // Takes at least one reading char per kanji, then stops at the char that follows
                // the run in text.
                while (j < hiraLength && (taken < kanji.length() || (check != hira.charAt(j)))) {
                    kanjiHira += hira.charAt(j);
                    taken++;
                    j++;
                }
                result += "<ruby>" + kanji + "<rt>" + kanjiHira + "</rt></ruby>";
                // The char that stopped the run is written as is. The j++ below skips its match in
                // hira, and the for loop's i++ moves past it.
                result += text.charAt(i);
                j++;
            }
        }
        return result;
    }

    /**
     * Only the first code point is tested: 々 or a value from 19968 to 40895 inclusive counts as
     * kanji.
     */
    private static boolean isKanji(String str) {
        if (str.equals("々"))
            return true;

        int i = Character.codePointAt(str, 0);
        if (i >= 19968 && i <= 40895)
            return true;
        return false;
    }

    /**
     * Upper-cases once, then returns true at the first char found in the list of accented
     * capitals. Plain ASCII or empty text gives false. Example: "bà" becomes "BÀ", and À is in the
     * list.
     */
    public static boolean isVietnamese(String str){
        int len = str.length();
        String capStr = str.toUpperCase();
        for (int count = 0; count < len; count++)
        {
            for (char e : "ẮẰẲẴẶĂẤẦẨẪẬÂÁÀÃẢẠĐẾỀỂỄỆÊÉÈẺẼẸÍÌỈĨỊỐỒỔỖỘÔỚỜỞỠỢƠÓÒÕỎỌỨỪỬỮỰƯÚÙỦŨỤÝỲỶỸỴ".toCharArray()) {
                if (e == capStr.charAt(count)) return true;
            }
        }
        return  false;
    }

    public static String closeHtml(){
        return "</body></html>";
    }

    public static String openHtml(){
        return "<html><head><style>" +
                "div{" +
                "  color:#757575; line-height: 100%;" +
                "}" +
                "div.kind{" +
                " margin-top:10px; color:#757575; font-size: 18px " +
                "}" +
                "div.mean{" +
                " margin-top:10px; color:#C2185B; font-size: 18px " +
                "}" +
                "div.example{" +
                " margin-top:10px; margin-left:20px; margin-right:10px; color:#757575; font-size: 18px " +
                "}" +
                "ruby{" +
                " color:#00b8d4;" +
                "}" +
                "</style></head><body>";
    }
}
