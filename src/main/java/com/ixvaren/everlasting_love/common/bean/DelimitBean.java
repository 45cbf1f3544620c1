package com.ixvaren.everlasting_love.common.bean;

import java.util.List;

/**
 * A saved slide-control recording: when it was saved, its name and its gear values.
 */
public class DelimitBean {
    private String time;
    private String title;
    private List<Integer> data;

    public DelimitBean(String time, String title, List<Integer> data) {
        this.time = time;
        this.title = title;
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getData() {
        return data;
    }
}
