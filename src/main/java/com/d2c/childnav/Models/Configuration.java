/*
 * Reads the bundled raw JSON resource into a list of records with Gson and keeps the list for
 * later calls.
 */
package com.d2c.childnav.Models;

import android.content.Context;

import com.google.gson.Gson;
import com.d2c.childnav.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Configuration {

    private ArrayList<RecordsModel> mRecords = null;

    public List<RecordsModel> parse(Context context) {

        // The parsed list is reused on later calls. A null or empty result is parsed again on
        // every call.
        if (null == mRecords || mRecords.size() <= 0) {

            Gson parser = new Gson();
            InputStream ins = context.getResources().openRawResource(R.raw.configuration);
            Reader reader = new BufferedReader(new InputStreamReader(ins));
            // Gson fills the RecordsList "records" field from the JSON object's matching key.
            RecordsList recordsList = parser.fromJson(reader, RecordsList.class);

            mRecords = recordsList.getRecords();
        }

        return mRecords;
    }
}
