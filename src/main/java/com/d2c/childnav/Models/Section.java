package com.d2c.childnav.Models;

import java.util.ArrayList;

/**
 * One story: its name and number in the list, the inclusive item numbers it spans, the video that
 * ends it and its items.
 */
public class Section {

    private String name;
    private String listNum;
    private int startIndex;
    private int endIndex;
    private String finishVideo;
    private ArrayList<Item> items;

    public String getName() {
        return name;
    }

    public String getListNum() {
        return listNum;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getFinishVideo() {
        return finishVideo;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
