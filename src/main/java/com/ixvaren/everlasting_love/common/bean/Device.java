/*
 * Home-list device model with two construction paths. The five-argument constructor builds a
 * locally added device. The no-argument constructor plus setters builds a server device, leaving
 * name null and imageId zero.
 */
package com.ixvaren.everlasting_love.common.bean;

/**
 * A device on the home list: either a locally added one (name, imageId, which_device key with a
 * "_") or one from the server (deviceid, Title, Pics, Func, Wireless, BarCode as which_device).
 */
public class Device {
    private String name;
    private int imageId;
    private String which_device;
    private String wireless;
    private String title;
    private String deviceid;
    /**
     * Image url of a server device; local devices use imageId instead and leave this null.
     */
    private String pics;
    /**
     * Has a setter but no getter, so nothing here reads it back.
     */
    private String func;

    public Device() {
    }

    /**
     * deviceid, pics and func stay null for devices built this way.
     */
    public Device(String name, int imageId, String which_device, String wireless, String title) {
        this.name = name;
        this.imageId = imageId;
        this.which_device = which_device;
        this.wireless = wireless;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getWhich_device() {
        return which_device;
    }

    public void setWhich_device(String which_device) {
        this.which_device = which_device;
    }

    public String getWireless() {
        return wireless;
    }

    public void setWireless(String wireless) {
        this.wireless = wireless;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setFunc(String func) {
        this.func = func;
    }
}
