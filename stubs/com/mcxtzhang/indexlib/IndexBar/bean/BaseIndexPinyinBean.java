// Stand-in for indexlib's BaseIndexPinyinBean: a list item grouped under the pinyin/Latin initial (A-Z, else "#") of getTarget().
package com.mcxtzhang.indexlib.IndexBar.bean;

import android.icu.text.AlphabeticIndex;
import android.os.Build;

import java.util.Locale;

public abstract class BaseIndexPinyinBean {
    private static AlphabeticIndex.ImmutableIndex<Object> index;
    private transient String tag;

    /** The text the item is indexed by, e.g. a name. */
    public abstract String getTarget();

    public String getSuspensionTag() {
        if (tag == null) tag = tagOf(getTarget());
        return tag;
    }

    private static String tagOf(String target) {
        if (target == null || target.isEmpty()) return "#";
        char first = Character.toUpperCase(target.charAt(0));
        if (first >= 'A' && first <= 'Z') return String.valueOf(first);
        if (Build.VERSION.SDK_INT < 24) return "#";
        // ICU's Chinese alphabetic index puts Han characters under their pinyin initial.
        if (index == null) index = new AlphabeticIndex<>(Locale.CHINESE).buildImmutableIndex();
        String label = index.getBucket(index.getBucketIndex(target)).getLabel();
        return label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z' ? label : "#";
    }
}
