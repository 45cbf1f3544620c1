/*
 * Builds two parallel arrays from the FACES rows: loadFaceFiles copies each token into one array
 * and its display string into the other at the same index, and the two getters hand those arrays
 * out. Before loadFaceFiles runs, both getters return empty arrays.
 */
package com.ixvaren.everlasting_love.common.tencent.face;

/**
 * The emoji table: tokens written in messages, such as "[smile]", and the characters shown for them.
 */
public class FaceManager {
    /**
     * Each row holds a token and then its display string, and the row order here becomes the order
     * of both arrays.
     */
    private static final String[][] FACES = {
            {"[smile]", "\uD83D\uDE42"}, {"[laugh]", "\uD83D\uDE04"}, {"[wink]", "\uD83D\uDE09"},
            {"[love]", "\uD83D\uDE0D"}, {"[kiss]", "\uD83D\uDE18"}, {"[blush]", "\uD83D\uDE0A"},
            {"[shy]", "\uD83D\uDE33"}, {"[cry]", "\uD83D\uDE22"}, {"[angry]", "\uD83D\uDE20"},
            {"[surprise]", "\uD83D\uDE2E"}, {"[sleepy]", "\uD83D\uDE34"}, {"[cool]", "\uD83D\uDE0E"},
            {"[heart]", "\u2764\uFE0F"}, {"[rose]", "\uD83C\uDF39"}, {"[ok]", "\uD83D\uDC4C"},
            {"[thumbsup]", "\uD83D\uDC4D"}};
    /**
     * Index i here pairs with index i of sEmojiFiltersValues.
     */
    private static String[] sEmojiFilters = new String[0];
    private static String[] sEmojiFiltersValues = new String[0];

    public static void loadFaceFiles() {
        String[] filters = new String[FACES.length];
        String[] values = new String[FACES.length];
        for (int i = 0; i < FACES.length; i++) {
            filters[i] = FACES[i][0];
            values[i] = FACES[i][1];
        }
        // Both fields are assigned only after both arrays are filled, and calling again rebuilds
        // equal contents.
        sEmojiFilters = filters;
        sEmojiFiltersValues = values;
    }

    public static String[] getEmojiFilters() {
        return sEmojiFilters;
    }

    public static String[] getEmojiFiltersValues() {
        return sEmojiFiltersValues;
    }
}
