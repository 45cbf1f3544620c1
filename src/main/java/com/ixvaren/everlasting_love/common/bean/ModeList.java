package com.ixvaren.everlasting_love.common.bean;

import java.util.List;

/**
 * A named group of mode buttons (Gson: name, buttons).
 */
public class ModeList {
    private String name;
    private List<Mode> buttons;

    public String getName() {
        return name;
    }

    public List<Mode> getButtons() {
        return buttons;
    }
}
