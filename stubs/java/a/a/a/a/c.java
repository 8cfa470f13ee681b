// Adapter: pinyin4j 2.5.1 HanyuPinyinToneType under the name the app uses.
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class c {
	public static final c b = new c(HanyuPinyinToneType.WITHOUT_TONE);

	final HanyuPinyinToneType type;

	private c(HanyuPinyinToneType type) {
		this.type = type;
	}
}
