/*
 * Turns a string into a sort key. Each Chinese character is replaced by its first pinyin reading,
 * in lower case and without tones, and every other character is appended unchanged. One shared
 * instance holds the output format, which the private constructor sets up once, so every caller
 * gets the same spelling rules.
 */
package com.syvovio.indoornavi.widget.searchListView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (lower case, no tones); other characters stay as they are.
 */
public class CharacterParser
{
    private static final CharacterParser instance = new CharacterParser();
    /**
     * Configured once in the constructor; getSelling passes it to every lookup.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser()
    {
        this.format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        this.format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance()
    {
        return instance;
    }

    /** e.g. "咖啡厅/L1" gives "kafeiting/L1". */
    public String getSelling(String chs)
    {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray())
        {
            String[] spellings = null;
            try
            {
                // Returns null for characters that have no pinyin, such as Latin letters, digits
                // and '/'.
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, this.format);
            } catch (BadHanyuPinyinOutputFormatCombination e)
            {
                e.printStackTrace();
            }
            // A null or empty result keeps the original character; for a character with several
            // readings only the first is used, so it always spells the same way.
            buffer.append(spellings == null || spellings.length == 0 ? String.valueOf(c) : spellings[0]);
        }
        return buffer.toString();
    }
}
