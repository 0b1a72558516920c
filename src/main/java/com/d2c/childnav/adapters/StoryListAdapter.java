/*
 * Adapts a list of StoryItem to list rows that show the story number, title and a status icon,
 * with alternating row backgrounds. Inflated rows keep their child views in a holder stored as the
 * row's tag, so recycled rows skip the view lookups.
 */
package com.d2c.childnav.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d2c.childnav.Models.StoryItem;
import com.d2c.childnav.R;

import java.util.List;

/**
 * 故事详情列表的适配器，负责生成列表项
 */
public class StoryListAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly; setStories swaps in another list and refreshes the view.
     */
    private List<StoryItem> stories;

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of -1.
        return -1;
    }

    public StoryListAdapter( List<StoryItem> stories )
    {
        this.stories = stories;
    }

    public void setStories( List<StoryItem> stories ) {
        this.stories = stories;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if( convertView == null ) {
            convertView = View.inflate(parent.getContext(), R.layout.story_item, null);
            // The holder stores itself as the tag of the new row, which the getTag cast on the
            // next line relies on.
            new StoryHolder(convertView);
        }
        StoryHolder storyHolder = (StoryHolder) convertView.getTag();
        StoryItem item = stories.get(position);

        storyHolder.numberText.setText(item.storyNum);
        storyHolder.titleText.setText(item.storyName);

        // A true status shows the star icon; false shows the nav icon.
        if( item.status == true ) {
            storyHolder.statusIcon.setBackgroundResource(R.drawable.star_status);
        } else {
            storyHolder.statusIcon.setBackgroundResource(R.drawable.nav_status);
        }

        // Even rows (0, 2, 4) get the primary background and odd rows the secondary one.
        if( position % 2 == 0 ) {
            convertView.setBackgroundResource(R.drawable.theme_detail_primary_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.theme_detail_secondary_selector);
        }

        return convertView;
    }

    private class StoryHolder {
        TextView numberText;
        TextView titleText;
        View statusIcon;

        public StoryHolder(View view) {
            this.numberText = (TextView) view.findViewById(R.id.story_number);
            this.titleText = (TextView) view.findViewById(R.id.record_title);
            this.statusIcon = view.findViewById(R.id.record_status);
            view.setTag(this);
        }
    }
}
