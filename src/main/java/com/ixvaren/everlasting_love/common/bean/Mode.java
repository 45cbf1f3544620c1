package com.ixvaren.everlasting_love.common.bean;

/**
 * One button of a classic-mode group (Gson: name, image, command).
 */
public class Mode {
    private String name;
    private String image;
    private int command;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getCommand() {
        return command;
    }
}
