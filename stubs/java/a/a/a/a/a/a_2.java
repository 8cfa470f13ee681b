// Adapter: pinyin4j 2.5.1 BadHanyuPinyinOutputFormatCombination under the name the app uses.
package a.a.a.a.a;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class a_2 extends BadHanyuPinyinOutputFormatCombination {
	public a_2(String message) {
		super(message);
	}
}
