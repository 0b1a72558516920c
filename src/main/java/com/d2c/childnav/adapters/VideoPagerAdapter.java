/*
 * Builds the home screen's theme pages for a ViewPager: each page's button opens
 * ThemeDetailActivity with the theme's ordinal, and each page loops a raw-resource video under a
 * mask view. Videos are registered in videoViews only once prepared, and playPage, pauseCurrent
 * and resumeCurrent act only on registered ones. playPage starts the chosen page, pauses the rest
 * and records currentPage. Mask changes are posted 100 ms later.
 */
package com.d2c.childnav.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.d2c.childnav.Activities.ThemeDetailActivity;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.Utils.TouchFeedback;
import com.sprylab.android.widget.TextureVideoView;

import java.util.Map;

/**
 * 首页视频滚动控件适配器
 */

public class VideoPagerAdapter extends PagerAdapter {

    /**
     * Keyed by page position, added in onPrepared and removed in destroyItem.
     */
    private Map<Integer, TextureVideoView> videoViews = new ArrayMap<>();
    /**
     * Masks are kept after a page is destroyed; a later instantiate of that position overwrites
     * the entry.
     */
    private Map<Integer, View> maskViews = new ArrayMap<>();
    /**
     * Ensures just the first prepared video of the current page autoplays, even though preparation
     * finishes out of order.
     */
    private boolean firstVideoPrepared = false;
    private int currentPage = 0;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        TextureVideoView videoView = videoViews.get(position);
        if( videoView != null ) {
            videoView.stopPlayback();
            videoViews.remove(position);
        }
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // getTheme accepts only 0 to 2, so more than three layouts here would make setupPage
        // throw.
        return AppConstants.themeLayouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = View.inflate(container.getContext(), AppConstants.themeLayouts[position], null);
        container.addView(page);
        setupPage( page, position );
        return page;
    }

    private void setupPage( View page, int position ) {

        final Context context = page.getContext();
        final Intent intent = new Intent(context, ThemeDetailActivity.class);

        // Every case follows the same pattern with its own view ids and raw file name; the
        // intent's theme extra is set only when the button is clicked.
        switch( AppUtils.getTheme(position) ) {
            case ZOO: {
                ImageView go = (ImageView)page.findViewById(R.id.zoo_go);
                TouchFeedback.applyPressEffect(go);
                go.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.putExtra("THEME_TYPE", AppConstants.Theme.ZOO.ordinal());
                        context.startActivity(intent);
                    }
                });
                TextureVideoView videoView = (TextureVideoView)page.findViewById(R.id.zoo_video);
                maskViews.put( position, page.findViewById(R.id.zoo_mask) );
                prepareVideo( context, videoView, getIdentifier( context, "m1" ), position );
                break;
            }

            case WONDER: {
                ImageView go = (ImageView)page.findViewById(R.id.wonder_go);
                TouchFeedback.applyPressEffect(go);
                go.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.putExtra("THEME_TYPE", AppConstants.Theme.WONDER.ordinal());
                        context.startActivity(intent);
                    }
                });
                TextureVideoView videoView = (TextureVideoView)page.findViewById(R.id.wonder_video);
                maskViews.put( position, page.findViewById(R.id.wonder_mask) );
                prepareVideo( context, videoView, getIdentifier( context, "m3" ), position );
                break;
            }

            case PICNIC: {
                ImageView go = (ImageView)page.findViewById(R.id.picnic_go);
                TouchFeedback.applyPressEffect(go);
                go.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.putExtra("THEME_TYPE", AppConstants.Theme.PICNIC.ordinal());
                        context.startActivity(intent);
                    }
                });
                TextureVideoView videoView = (TextureVideoView)page.findViewById(R.id.picnic_video);
                maskViews.put( position, page.findViewById(R.id.picnic_mask) );
                prepareVideo( context, videoView, getIdentifier( context, "m2" ), position );
                break;
            }
        }
    }

    private void prepareVideo( final Context context, final TextureVideoView videoView, int resource, final int position ) {

        // Builds a resource URI from the raw id looked up by getIdentifier.
        Uri video = Uri.parse("android.resource://com.d2c.childnav/" + resource );
        videoView.setVideoURI( video );

        videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        // 只有第一个准备好的视频自动播放，其余视频等翻页时再播放
        videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The position check stops a neighbouring page from autoplaying: if page 1
                // prepares first while on page 0, it does not start and the flag stays false, so
                // page 0 still starts when it prepares.
                if( firstVideoPrepared == false && position == currentPage ) {
                    videoView.start();
                    setMaskVisibility( position, View.GONE );
                    firstVideoPrepared = true;
                }
                // Looping is set on every prepared video, so the completion listener above has
                // nothing to do.
                mp.setLooping(true);
                videoView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                // Registering only after preparation keeps playPage and the pause and resume
                // methods from touching videos that are not ready.
                videoViews.put( position, videoView );
            }
        });
    }

    private void setMaskVisibility( final int position, final int visibility ) {

        final View maskView = maskViews.get( position );
        if( maskView != null ) {

            // 延迟100毫秒再切换遮罩的可见性
            maskView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( maskView != null ) {
                        maskView.setVisibility(visibility);
                    }
                }
            }, 100);
        }
    }

    private int getIdentifier( Context context, String file ) {
        // Resources.getIdentifier returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(file, "raw", context.getPackageName());
    }

    public void playPage(int position) {
        // Loops over every page position; pages that are not prepared or were destroyed are skipped.
        for (int i = 0; i < getCount(); ++i) {
            TextureVideoView videoView = videoViews.get(i);
            if (videoView != null) {
                // currentPage changes only if the target page's video is already prepared;
                // otherwise it keeps its old value while the other pages are paused.
                if (position == i) {
                    videoView.start();
                    setMaskVisibility(position, View.GONE);
                    currentPage = position;
                } else {
                    videoView.pause();
                    setMaskVisibility(i, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Pauses the current page's video and shows its mask.
     */
    public void pauseCurrent() {
        TextureVideoView videoView = videoViews.get(currentPage);
        if( videoView != null ) {
            videoView.pause();
            setMaskVisibility(currentPage, View.VISIBLE);
        }
    }

    /**
     * Does nothing if the current page's video is not prepared or its page was destroyed.
     */
    public void resumeCurrent() {
        TextureVideoView videoView = videoViews.get(currentPage);
        if( videoView != null ) {
            videoView.start();
            setMaskVisibility(currentPage, View.GONE);
        }
    }
}
