/*
 * Turns a string into an uppercase, toneless pinyin key: whitespace is dropped, characters from
 * 128 up that Java accepts in identifiers go through pinyin4j, and everything else goes through
 * toUpperLetter. For example, "张三 a1" yields "ZHANGSANA#".
 */
package com.garmevex.wowchat.logic.chat_friend.pinyin;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 基于pinyin4j库，把汉字转为汉语拼音（大写、不带声调）。
 * 英文字母转为大写，其它非汉字字符转为'#'，空白字符被忽略。
 */
public class PinyinConverter
{
    /**
     * Uppercases ASCII letters by subtracting 32, so 'a' (97) becomes 'A' (65); digits,
     * punctuation and any other character become '#'.
     */
    private static final char
    toUpperLetter(char ch)
    {
        if ( (ch <= 'Z') && (ch >= 'A') )
        {
            return ch;
        }
        else if ( (ch <= 'z') && (ch >= 'a') )
        {
            return (char)(ch - 32);
        }
        else
        {
            return '#';
        }
    }

    public static String
    toPinyin(String src)
    {
        if (TextUtils.isEmpty(src))
        {
            // Null or empty input gives "#". An all-whitespace string instead gives an empty
            // result, because the loop skips every character.
            return "#";
        }

        HanyuPinyinOutputFormat
        pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder sb = new StringBuilder();
        char[] charArray = src.toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            char src_i = charArray[i];
            if (!Character.isWhitespace(src_i))
            {
                if (src_i < -127 || src_i >= 128 &&
                    Character.isJavaIdentifierPart(src_i))
                {
                    try
                    {
                        // A character with several readings contributes only its first one. If
                        // pinyin4j throws, or temp[0] fails on a null or empty array, the catch
                        // appends '#'.
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(src_i, pinyinFormat);
                        sb.append(temp[0]);
                    }
                    catch (Exception e)
                    {
                        sb.append("#");
                    }
                }
                else
                {
                    sb.append(toUpperLetter(src_i));
                }
            }
        }

        return sb.toString();
    }
}
