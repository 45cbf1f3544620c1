/*
 * Keeps one LiveConfig, built on first request from the application context.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import com.valtazo.library.manager.WISERManage;

public class LiveManage extends WISERManage {

    private LiveConfig config;

    public LiveConfig config(){
        if(config==null){
            synchronized (LiveConfig.class){
                // The second null check under the class lock stops two threads that both saw null
                // from each building a config.
                if(config==null){
                    config = new LiveConfig(getApplication());
                }
            }
        }
        return config;
    }

}
