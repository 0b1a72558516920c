/*
 * Stores the parsed configuration records and turns them into per-theme rows for display. A
 * record's position in the list is its theme's ordinal. Each row is marked complete only if a
 * recording file exists for every item in its section. A toast warns when the record count differs
 * from the number of themes. The update methods have empty bodies.
 */
package com.d2c.childnav.Models;

import android.content.Context;
import android.widget.Toast;

import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleStorage implements StoragePolicy {

    private Context mContext;
    private List<RecordsModel> mRecords;

    public SimpleStorage(Context context) {
        mContext = context;
        mRecords = new Configuration().parse(context);

        // For example, the three themes need three records. Two records, or a failed parse, show
        // the warning, but the object is still built.
        if (null == mRecords || mRecords.size() != AppConstants.themes.length) {
            Toast.makeText(context, context.getString(R.string.parse_configuration_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The three update methods below change nothing, so statuses are always worked out again from
     * the files on each read.
     */
    @Override
    public void updateAll(List<RecordsModel> records) {

    }

    @Override
    public void updateSectionStatus(AppConstants.Theme theme, int sectionNum) {

    }

    @Override
    public void updateItemStatus(AppConstants.Theme theme, int sectionNum, int recordNum) {

    }

    @Override
    public List<StoryItem> getRecordItem(AppConstants.Theme theme) {

        List<StoryItem> items;

        // Themes index the list by ordinal, so the records must appear in the order ZOO, PICNIC,
        // WONDER. PICNIC, for example, reads mRecords.get(1).
        if (null != mRecords && mRecords.size() > theme.ordinal()) {

            RecordsModel model = mRecords.get(theme.ordinal());
            List<Section> sections = model.getSections();
            items = new ArrayList<StoryItem>();

            // Each section gives one row with its name, its list number and its completion status.
            for (Section section : sections) {

                StoryItem item = new StoryItem();
                item.status = checkRecordStatus(section);
                item.storyName = section.getName();
                item.storyNum = section.getListNum();

                items.add(item);
            }

        } else {

            // A missing record gives an empty list that cannot be changed, instead of null.
            items = Collections.<StoryItem>emptyList();
        }

        return items;
    }

    @Override
    public List<RecordsModel> getRecordsModel(AppConstants.Theme theme) {

        // The theme argument is not used. The whole list for all themes is returned.
        return mRecords;
    }

    /**
     * The check stops at the first item whose recording file is missing. A section with no items
     * counts as complete.
     */
    private boolean checkRecordStatus(Section section) {

        boolean status = true;
        List<Item> items = section.getItems();
        for (Item item : items) {

            if (!new File(AppUtils.getWavPath(mContext, item.getSequenceNumber())).exists()) {
                status = false;
                break;
            }
        }

        return status;
    }

}
