// Adapter: pinyin4j 2.5.1 HanyuPinyinVCharType under the name the app uses.
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class d {
	public static final d b = new d(HanyuPinyinVCharType.WITH_V);

	final HanyuPinyinVCharType type;

	private d(HanyuPinyinVCharType type) {
		this.type = type;
	}
}
