/*
 * Feeds six guide layouts to a ViewPager, inflating each page when the pager asks for it and
 * removing it when told to destroy it. Only the last page is wired up: the click listener given to
 * setClickListener is passed to the page's go container.
 */
package com.d2c.childnav.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.d2c.childnav.R;
import com.d2c.childnav.Utils.CustomGuideGo;

/**
 * 引导页面滚动适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

    private static final int[] layoutIds = {
            R.layout.guide_1, R.layout.guide_2,
            R.layout.guide_3, R.layout.guide_4,
            R.layout.guide_5, R.layout.guide_6 };

    private View.OnClickListener clickListener;
    private CustomGuideGo guideGo;

    /**
     * Must be called before the last page is instantiated, since setupLastPage reads the field at
     * that moment.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public boolean isViewFromObject( View view, Object object ) {
        return view == object;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {

        View page = View.inflate(container.getContext(), layoutIds[position], null);
        container.addView(page);

        setupLastPage( position, page );

        return page;
    }

    private void setupLastPage( int position, View page ) {

        // With six layouts, only position 5 gets past this check.
        if( position != getCount() - 1 ) {
            return;
        }

        guideGo = (CustomGuideGo) page.findViewById(R.id.guide_go_container);
        guideGo.setGoClickedListener(clickListener);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires every guide layout's root view to be a RelativeLayout.
        container.removeView( (RelativeLayout) object );
    }
}
