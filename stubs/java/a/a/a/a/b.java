// Adapter: pinyin4j 2.5.1 HanyuPinyinOutputFormat under the name the app uses.
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class b {
	public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public void a(a_2 caseType) {
		format.setCaseType(caseType.type);
	}

	public void a(c toneType) {
		format.setToneType(toneType.type);
	}

	public void a(d vCharType) {
		format.setVCharType(vCharType.type);
	}
}
