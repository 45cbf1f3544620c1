/*
 * Holds one training record: a title, level and time string plus a list of string-keyed maps, all
 * filled through setters and read through getters.
 */
package com.ixvaren.everlasting_love.kegelexercise.statistics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 训练数据实体类
 */

public class TrainDataModel implements Serializable {
    private String title;
    private String level;
    private String time;

    public void setSpecificData(List<Map<String, String>> specificData) {
        this.specificData = specificData;
    }

    /**
     * Java serialization of this object only succeeds if the list and the maps set here are
     * serializable implementations such as ArrayList and HashMap.
     */
    private List<Map<String, String>> specificData;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Map<String, String>> getSpecificData() {
        return specificData;
    }

    public String getLevel() {
        return level;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
