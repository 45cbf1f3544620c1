/*
 * isEmpty counts null and the zero-length string as empty; whitespace-only strings count as
 * content.
 */
package com.valtazo.library.util;

public final class WISERCheck {

    private WISERCheck() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

}
