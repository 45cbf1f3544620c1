package com.ixvaren.everlasting_love.common.tencent;

import android.text.TextUtils;

public class TUIKitConstants {

    /** The text as HTML in the name colour, for Html.fromHtml. */
    public static String covert2HTMLString(String original) {
        return "<font color=\"#5B6B92\">" + TextUtils.htmlEncode(original) + "</font>";
    }
}
