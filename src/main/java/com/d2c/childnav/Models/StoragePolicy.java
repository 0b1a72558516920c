/*
 * Declares how stored theme records are updated and read: bulk replace, status changes by section
 * or item, and reading per-theme rows or the raw records.
 */
package com.d2c.childnav.Models;

import com.d2c.childnav.Utils.AppConstants;

import java.util.List;

public interface StoragePolicy {

    public void updateAll(List<RecordsModel> records);
    public void updateSectionStatus(AppConstants.Theme theme, int sectionNum);
    public void updateItemStatus(AppConstants.Theme theme, int sectionNum, int recordNum);
    public List<StoryItem> getRecordItem(AppConstants.Theme theme);
    public List<RecordsModel> getRecordsModel(AppConstants.Theme theme);
}
