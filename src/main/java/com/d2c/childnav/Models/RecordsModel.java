package com.d2c.childnav.Models;

import java.util.ArrayList;

/**
 * One theme's record: its story sections in list order.
 */
public class RecordsModel {

    private ArrayList<Section> sections;

    public ArrayList<Section> getSections() {
        return sections;
    }
}
