/*
 * Counts characters below 128 as 1 and all others as 2, and cuts inserted text so the total stays
 * within maxLength.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a name to a length where each non-ASCII (e.g. Chinese) character counts twice.
 */
public class NameLengthFilter implements InputFilter {
    private final int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int weight(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Weighs only the existing text that survives the edit, i.e. everything outside
        // dstart..dend.
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += weight(dest.charAt(i));
            }
        }
        int room = maxLength - kept;
        int i = start;
        // Takes characters while they fit. With max 10 and "abc" kept (3), inserting "你好世界" (8)
        // leaves room 7: three characters (6) fit, the fourth does not.
        while (i < end && room - weight(source.charAt(i)) >= 0) {
            room -= weight(source.charAt(i));
            i++;
        }
        // Null tells the framework to accept the source unchanged.
        if (i == end) {
            return null;
        }
        // Keeps a surrogate pair from being split at the cut.
        if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
            i--;
        }
        return source.subSequence(start, i);
    }
}
