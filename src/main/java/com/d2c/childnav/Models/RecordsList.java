/*
 * Gives Gson a type to fill, holding the top-level "records" array of the configuration JSON.
 */
package com.d2c.childnav.Models;

import java.util.ArrayList;

public class RecordsList {

    private ArrayList<RecordsModel> records;

    public ArrayList<RecordsModel> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordsModel> records) {
        this.records = records;
    }
}
