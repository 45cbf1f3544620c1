package com.ixvaren.everlasting_love.common.tencent;

/**
 * IM sign-in ticket (UserSig) of a user. The stand-in IM server takes a plain ticket that names the app and the
 * user; no secret key is involved.
 */
public class GenerateTestUserSig {
    private static final int SDKAPPID = 1400525574;

    public static String genTestUserSig(String userId) {
        return "standin." + SDKAPPID + "." + userId;
    }
}
