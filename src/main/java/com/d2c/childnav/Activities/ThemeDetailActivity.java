/*
 * Lists the stories of one theme, chosen by the THEME_TYPE extra, and opens RecordActivity for a
 * tapped story. setupList creates the adapter during onCreate, and onResume reloads the stories
 * from the data manager each time the screen returns. The theme ordinal and the tapped row
 * position become RecordActivity's THEME_TYPE and STORY_ID extras.
 */
package com.d2c.childnav.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.d2c.childnav.Application;
import com.d2c.childnav.Models.StoryItem;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.adapters.StoryListAdapter;

import java.util.List;

public class ThemeDetailActivity extends BaseActivity {

    private View backButton;
    private ListView listView;
    private AppConstants.Theme themeType;
    private StoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_detail);
        setScreen(AppConstants.Screen.LIST);
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter already exists here, since onCreate's setupList creates it before the first
        // onResume.
        List<StoryItem> stories = ((Application) getApplicationContext()).getDataManager().getRecordItem(themeType);
        adapter.setStories(stories);
    }

    private void setupList() {
        listView = (ListView) findViewById(R.id.list_view);

        // A missing extra defaults to theme index 0.
        int themeIndex = getIntent().getIntExtra("THEME_TYPE", 0);
        themeType = AppUtils.getTheme(themeIndex);

        int bgColor = getResources().getColor(R.color.detail_list_first);
        listView.setBackgroundColor(bgColor);

        List<StoryItem> storyItems = ((Application) getApplicationContext()).getDataManager().getRecordItem(themeType);

        adapter = new StoryListAdapter(storyItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context context = view.getContext();
                Intent intent = new Intent(context.getApplicationContext(), RecordActivity.class);
                intent.putExtra("THEME_TYPE", themeType.ordinal());
                // RecordActivity uses the row position directly as the index into the theme's
                // section list.
                intent.putExtra("STORY_ID", position);
                openActivity(intent);
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeDetailActivity.this.finish();
            }
        });
    }
}
