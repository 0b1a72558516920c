/*
 * Lists search input tips, showing each tip's name and district, and narrows them with a
 * case-insensitive text filter. The filter always searches the full tip list and swaps its result
 * into the list that the count, items and row views read from. getTip gives callers the Tip at a
 * shown position.
 */
package com.d2c.childnav.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.d2c.childnav.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TipsAdapter extends BaseAdapter implements Filterable {

    /**
     * The filter always matches against every tip that the adapter was made with.
     */
    private List<Tip> allTips = Collections.EMPTY_LIST;
    /**
     * Read by every getter and replaced by each filter result, so positions always refer to the
     * current filtered list.
     */
    private List<Tip> shownTips = Collections.EMPTY_LIST;
    private TipsFilter filter = new TipsFilter();

    public TipsAdapter( List<Tip> tips ) {
        allTips = tips;
        shownTips = tips;
    }

    @Override
    public int getCount() {
        return shownTips.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name String rather than the Tip; callers that need the Tip use getTip.
        return shownTips.get(position).getName();
    }

    public Tip getTip( int position ) {
        return shownTips.get( position );
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if( convertView == null ) {
            convertView = View.inflate(parent.getContext(), R.layout.search_input_tips, null);
            new TipViewHolder(convertView);
        }
        TipViewHolder viewHolder = (TipViewHolder)convertView.getTag();

        final Tip tip = shownTips.get(position);
        viewHolder.nameText.setText( tip.getName() );
        viewHolder.districtText.setText( tip.getDistrict() );

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class TipViewHolder {
        TextView nameText;
        TextView districtText;

        public TipViewHolder(View view) {
            this.nameText = (TextView)view.findViewById(R.id.tip_text);
            this.districtText = (TextView)view.findViewById(R.id.tip_district);
            view.setTag(this);
        }
    }

    private class TipsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if( constraint != null ) {
                String prefix = constraint.toString().toLowerCase();

                final List<Tip> list = allTips;
                final int count = list.size();

                final List<Tip> newVals = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final Tip value = list.get(i);
                    final String valueText = value.getName().toLowerCase();

                    if (valueText.contains(prefix)) {
                        newVals.add(list.get(i));
                    }
                }

                filterResults.values = newVals;
                filterResults.count = newVals.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result, as from a null constraint, empties the shown list rather than
            // restoring all tips.
            if(results.values == null) {
                shownTips = Collections.EMPTY_LIST;
            } else {
                shownTips = (List<Tip>)results.values;
            }
            notifyDataSetChanged();
        }
    }
}
