/*
 * Keeps post text within 120 by taking countCharWeight of the existing text, less the replaced
 * span, from 120. The insertion is cut to what remains; for example, weight 115 with no
 * replacement leaves 5, so inserting 8 chars keeps the first 5.
 */
package com.fennoro.mm;

import android.text.InputFilter;
import android.text.Spanned;

class MaxLengthInputFilter implements InputFilter {

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        final int len = 120 -
                        (PostActivity.countCharWeight(dest) -
                                (dend - dstart));
        if(len<=0) {
            return "";
        } else if (len >= end - start) {
            return null;    // keep original
        } else {
            int cutPos = start + len;
            // Backs off one char so a surrogate pair is never split; if that leaves nothing,
            // nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(cutPos - 1))) {
                if (--cutPos == start) {
                    return "";
                }
            }
            return source.subSequence(start, cutPos);
        }
    }
}
