/*
 * Collects a route's start and end points and hands them to turn-by-turn navigation. Each address
 * label opens SearchTipsActivity tagged with the side it fills. The chosen tip comes back as a new
 * Intent, and applySelectedTip stores its coordinates in the matching latitude and longitude
 * fields and shows its name on that label. A start point may also be preset from the launching
 * Intent. The navigate button checks that both labels hold text and then passes the four stored
 * coordinates to NaviActivity.
 */
package com.d2c.childnav.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;

public class MapSearchActivity extends BaseActivity {

    private TextView startAddressView;
    private TextView endAddressView;
    private View startNavButton;
    /**
     * Coordinates of the chosen points; both pairs start at 0 in the constructor, and
     * loadInitialAddress also treats a 0 as no position.
     */
    private double startLng, startLat;
    private double endLng, endLat;
    public MapSearchActivity() {
        startLng = 0;
        startLat = 0;
        endLng = 0;
        endLat = 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.bindViews();
        this.setClickListeners();
        // Runs after bindViews, because the start label must exist before a preset address can be
        // written to it; setClickListeners needs the bound views for the same reason.
        this.loadInitialAddress();
    }

    /**
     * 从intent启动时传入的初始地址
     * */
    private void loadInitialAddress(){
        Intent intent = this.getIntent();
        if(intent != null){
            String address = intent.getStringExtra("MAP_INIT_ADDRESS");
            // The preset is all or nothing: an empty or missing address leaves the start side
            // empty.
            if (TextUtils.isEmpty(address)) return;

            double lat = intent.getDoubleExtra("NAV_START_LAT",0);
            double lng = intent.getDoubleExtra("NAV_START_LNG",0);
            // A latitude or longitude of exactly 0, which is also the default for a missing extra,
            // discards the preset. For example, lat 31.2 with no longitude extra gives lng 0, so
            // neither the label nor the fields change.
            if(lat != 0 && lng != 0){
                this.startAddressView.setText(address);
                this.startLat = lat;
                this.startLng = lng;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     *选择地址
     * */
    private void applySelectedTip(Intent intent){
        if(intent != null){
            int tag = intent.getIntExtra("ADDRESS_TYPE_TAG",0);
            Tip tip = intent.getParcelableExtra("NAV_TIP");

            // Any tag outside 0..1 falls back to 0, so an unknown or missing tag is handled like
            // tag 0, and the index stays within the first two entries of AppConstants.sides.
            if(tag<0||tag>1){
                tag = 0;
            }

            // The Side found at the clamped tag decides which label and coordinate pair the tip
            // overwrites; an earlier choice on that side is replaced, and the other side is left
            // as it was.
            switch (AppConstants.sides[tag]){
                case START:
                    this.startLat = tip.getPoint().getLatitude();
                    this.startLng = tip.getPoint().getLongitude();
                    this.startAddressView.setText(tip.getName());
                    break;
                case END:
                    this.endLat = tip.getPoint().getLatitude();
                    this.endLng = tip.getPoint().getLongitude();
                    this.endAddressView.setText(tip.getName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search results reach the running instance here as a new Intent rather than through
        // onActivityResult, so fields already set for the other side are kept.
        this.applySelectedTip(intent);
    }

    private void bindViews() {
        this.startAddressView = (TextView) this.findViewById(R.id.nav_start_address);
        this.endAddressView = (TextView) this.findViewById(R.id.nav_end_address);
        this.startNavButton = this.findViewById(R.id.start_nav_btn);
    }

    private void setClickListeners() {
        this.startAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchTipsActivity.class);
                // The ordinal of the side is sent under ADDRESS_TYPE_TAG, the same key
                // applySelectedTip reads to decide which side to fill.
                intent.putExtra("ADDRESS_TYPE_TAG", AppConstants.Side.START.ordinal());
                MapSearchActivity.this.openActivity(intent);
            }
        });
        this.endAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchTipsActivity.class);
                intent.putExtra("ADDRESS_TYPE_TAG", AppConstants.Side.END.ordinal());
                MapSearchActivity.this.openActivity(intent);
            }
        });
        this.startNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the label text is checked, not the coordinates; within this class a label
                // is set only together with its coordinate pair, so a filled label means that pair
                // was stored here.
                if(TextUtils.isEmpty(startAddressView.getText())){
                    AppUtils.showToast(getApplicationContext(),"请输入起点");
                    return;
                }

                if(TextUtils.isEmpty(endAddressView.getText())){
                    AppUtils.showToast(getApplicationContext(),"请输入终点");
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), NaviActivity.class);
                intent.putExtra("NAV_START_LAT",startLat);
                intent.putExtra("NAV_START_LNG",startLng);
                intent.putExtra("NAV_END_LAT",endLat);
                intent.putExtra("NAV_END_LNG",endLng);
                MapSearchActivity.this.openActivity(intent);
            }
        });
    }
}
