/*
 * Converts Chinese text to pinyin with pinyin4j, one character at a time.
 */
package cn.cydevo.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class StringUtil {

	/**
	 * 将汉字转为小写无声调的拼音，其他字符原样保留。例如 "张三" 得到 "zhangsan"，"吕A" 得到 "lvA"
	 */
	public static String pinyinFormat(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, which is how 吕 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		// Each char is converted on its own, so text must not be null and no surrounding word
		// picks the reading.
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 多音字取第一个读音
			if (pinyins != null && pinyins.length > 0) {
				pinyin.append(pinyins[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
