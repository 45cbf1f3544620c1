/*
 * Holds the live module's properties under the name liveConfig, with a keyboard height field
 * tagged by its property key.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import android.content.Context;

import com.valtazo.library.annotation.property.Property;
import com.valtazo.library.config.property.WISERProperties;

public class LiveConfig extends WISERProperties {

    public LiveConfig(Context context) {
        super(context, "liveConfig");
    }

    @Override
    public int initType() {
        return 2;
    }

    /**
     * Keyboard height, tagged with the property key keyboardHeight.
     */
    @Property("keyboardHeight")
    public int keyboardHeight;

}
