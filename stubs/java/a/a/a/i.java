// Adapter: pinyin4j 2.5.1 PinyinHelper under the name the app uses.
package a.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class i {
	public static String[] a(char ch) {
		return PinyinHelper.toHanyuPinyinStringArray(ch);
	}

	public static String[] a(char ch, a.a.a.a.b format) throws a.a.a.a.a.a_2 {
		try {
			return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new a.a.a.a.a.a_2(e.getMessage());
		}
	}
}
