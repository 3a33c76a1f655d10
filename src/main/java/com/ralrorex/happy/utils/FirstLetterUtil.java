package com.ralrorex.happy.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Index letter of a name: a Latin letter gives itself in upper case, a common Chinese character
 * gives the upper-case first letter of its pinyin, anything else is returned unchanged (so it
 * matches no letter group).
 *
 * The Chinese rule uses the GB2312 level-1 block, whose characters are ordered by pinyin: the
 * first character of each initial marks where that letter starts.
 */
public class FirstLetterUtil {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * First GB2312 level-1 character of each initial letter, in code order. No pinyin starts with
     * I, U or V.
     */
    private static final String LETTER_STARTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * Last character of the level-1 block; level-2 characters are ordered by radical, not pinyin.
     */
    private static final char LEVEL1_END = '座';

    public static String getFirstLetter(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        int code = gbCode(c);
        if (code >= gbCode(LETTER_STARTS.charAt(0)) && code <= gbCode(LEVEL1_END)) {
            for (int i = LETTER_STARTS.length() - 1; i >= 0; i--) {
                if (code >= gbCode(LETTER_STARTS.charAt(i))) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }

    /**
     * The two-byte GB2312 code of c as an int, or -1 when c is not a two-byte GB2312 character.
     */
    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return -1;
        }
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
