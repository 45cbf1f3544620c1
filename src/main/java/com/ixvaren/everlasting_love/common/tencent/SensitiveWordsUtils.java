/*
 * Loads a word list once through init and masks those words with replaceSensitiveWord. The list is
 * a static shared by all callers, so masking before init changes nothing.
 */
package com.ixvaren.everlasting_love.common.tencent;

import android.content.Context;
import android.text.TextUtils;

import com.ixvaren.everlasting_love.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Masks the words of res/raw/sensitive_words.txt (one a line) in names and message texts.
 */
public class SensitiveWordsUtils {
    private static final List<String> sWords = new ArrayList<>();

    public static void init(Context context) {
        // Cleared first, so a second init replaces the list instead of adding duplicates.
        sWords.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.sensitive_words), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) sWords.add(line.trim().toLowerCase(Locale.ROOT));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Every character of each listed word found in text (case ignored) becomes replaceChar. */
    public static String replaceSensitiveWord(String text, char replaceChar) {
        if (TextUtils.isEmpty(text)) return text;
        String lower = text.toLowerCase(Locale.ROOT);
        // Lower-casing can change the length of some strings. In that case the original text is
        // searched instead, so matches become case-sensitive but positions still line up with out.
        if (lower.length() != text.length()) lower = text;
        char[] out = text.toCharArray();
        for (String word : sWords) {
            // Searching again from i + 1, not from past the match, also catches overlapping hits:
            // masking "aa" in "aaa" covers all three characters.
            for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + 1)) {
                Arrays.fill(out, i, i + word.length(), replaceChar);
            }
        }
        return new String(out);
    }
}
