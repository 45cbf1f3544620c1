/*
 * Gives static access to the live config by casting the shared manage object to LiveManage.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import com.valtazo.library.helper.WISERHelper;

public class LiveHelper extends WISERHelper{

    public static LiveConfig config(){
        return ((LiveManage)getManage()).config();
    }

}
