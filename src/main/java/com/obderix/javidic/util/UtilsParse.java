package com.obderix.javidic.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.obderix.javidic.database.IndexDatabaseHelper;

public class UtilsParse {

    public static String parseKind(String kind) {
        String re = "";
        // Returns "" when the index database has no text for kind.
        if(!TextUtils.isEmpty(IndexDatabaseHelper.getInstance().getKindWord(kind))) {
            re += "<div class=\"kind\">" + IndexDatabaseHelper.getInstance().getKindWord(kind) + "</div>";
        }
        return re;
    }

    public static String parseMean(String mean) {
        return "<div class=\"mean\">&raquo; " + mean + "</div>";
    }

    /**
     * For Ja, content gets the readings and mean is shown plainly. Otherwise mean is the side that
     * gets the readings. Any failure, including a missing column or null text, gives an empty
     * example block.
     */
    public static String parseExample(Cursor cursor, int type) {
        String re = "<div class=\"example\">";
        try {
            String st1 = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            String st2 = cursor.getString(cursor.getColumnIndexOrThrow("mean"));
            String st3 = cursor.getString(cursor.getColumnIndexOrThrow("hira"));
            if (st1 == null || st2 == null)
                return "<div class=\"example\"></div>";
            if (type == LanguageTypes.Ja.getValue()) {
                re += replaceKanjiToHiragana(st1, st3) + "<div>" + st2 + "</div>";
            } else {
                re += "<div>" + st1 + "</div>" + replaceKanjiToHiragana(st2, st3);
            }
        } catch (Exception e) {
            // on any failure, return an empty example block
            return "<div class=\"example\"></div>";
        }
        re += "</div>";
        return re;
    }

    /**
     * Puts the reading from st3 over each kanji run in st1 as ruby. Non-kanji chars are taken to
     * sit at the same place in st3, so j moves with them. Example: "食べる" with "たべる" gives
     * "<ruby>食<rt>た</rt></ruby>べる".
     */
    private static String replaceKanjiToHiragana(String st1, String st3) {
        int lens1 = st1.length();
        int lens3 = st3.length();
        String rs1 = "";
        String tmp = "";
        String tmp2 = "";
        int time = 0;
        int i = 0;
        int j = 0;
        for (; i < lens1; i++) {
            // check for a kanji character
            if (!checkWord(st1.charAt(i) + "")) {
                rs1 += st1.charAt(i);
                j++;
            } else {
                tmp = "";
                while (i < lens1 && checkWord(st1.charAt(i) + "")) {
                    tmp += st1.charAt(i);
                    i++;
                }
                // A run that ends the text takes the rest of the reading.
                if (i == lens1) {
                    rs1 += "<ruby>" + tmp + "<rt>" + st3.substring(j) + "</rt></ruby>";
                    break;
                }

                tmp2 = "";
                time = 0;
                char check = st1.charAt(i);
                // Takes at least one reading char per kanji, then stops at the char that follows
                // the run in st1.
                while (j < lens3 && (time < tmp.length() || (check != st3.charAt(j)))) {
                    tmp2 += st3.charAt(j);
                    time++;
                    j++;
                }
                rs1 += "<ruby>" + tmp + "<rt>" + tmp2 + "</rt></ruby>";
                rs1 += st1.charAt(i);
                j++;
            }
        }
        return rs1;
    }

    private static boolean checkWord(String str) {
        // The iteration mark counts as kanji.
        if (str.equals("々"))
            return true;

        int i = Character.codePointAt(str, 0);
        // U+4E00 to U+9FBF, within CJK Unified Ideographs.
        if (i >= 19968 && i <= 40895)
            return true;
        return false;
    }

    /**
     * True if any char, once uppercased, is a Vietnamese letter with a diacritic or Đ. Plain ASCII
     * never matches, and "" gives false.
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

    /**
     * The class names styled here match the divs emitted by parseKind, parseMean and parseExample.
     * Pair this with closeHtml.
     */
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
