/*
 * Runs driving navigation between two points passed in by Intent. onCreate reads the coordinates
 * into startPoint and endPoint and registers both this activity and the broadcaster as listeners
 * on the AMapNavi instance. onResume copies the points into single-element lists. When the engine
 * reports successful initialisation, a driving route is calculated from those lists, and a
 * successful calculation starts GPS navigation. Cancelling from the navigation view finishes the
 * activity, and onDestroy stops and releases the engine. Most other callbacks are left empty.
 */
package com.d2c.childnav.Activities;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.Utils.NaviVoiceBroadcaster;

import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    private NaviVoiceBroadcaster broadcaster;

    /**
     * These are lists because calculateDriveRoute takes lists of start and end points; onResume
     * refills them with startPoint and endPoint.
     */
    List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    NaviLatLng startPoint;
    NaviLatLng endPoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        this.naviView = (AMapNaviView) this.findViewById(R.id.navi_view);
        // The navigation view gets the activity lifecycle forwarded by hand: onCreate here, and
        // onResume, onPause and onDestroy in the matching methods below.
        this.naviView.onCreate(savedInstanceState);
        this.naviView.setAMapNaviViewListener(this);
        this.broadcaster = NaviVoiceBroadcaster.getInstance(this.getApplicationContext());
        this.aMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        this.aMapNavi.addAMapNaviListener(this);
        // The broadcaster is registered next to this activity, so it receives the same navigation
        // events without this class passing them on.
        this.aMapNavi.addAMapNaviListener(this.broadcaster);

        // Missing extras default to 0.0, so an absent coordinate becomes a latitude or longitude
        // of 0 rather than an error.
        double startLat = this.getIntent().getDoubleExtra("NAV_START_LAT",0.0);
        double startLng = this.getIntent().getDoubleExtra("NAV_START_LNG",0.0);
        double endLat = this.getIntent().getDoubleExtra("NAV_END_LAT",0.0);
        double endLng = this.getIntent().getDoubleExtra("NAV_END_LNG",0.0);

        startPoint = new NaviLatLng(startLat,startLng);
        endPoint = new NaviLatLng(endLat,endLng);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the context to BaseActivity.attachContext with the flag true instead of calling
        // attachBaseContext on the superclass directly.
        super.attachContext(newBase, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.naviView.onResume();
        // The points are set again on every resume, so each list keeps a single point.
        this.startPoints.clear();
        this.endPoints.clear();
        this.startPoints.add(this.startPoint);
        this.endPoints.add(this.endPoint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.naviView.onDestroy();
        // Navigation is stopped before the engine is destroyed; both calls act on the instance
        // obtained from AMapNavi.getInstance in onCreate.
        this.aMapNavi.stopNavi();
        this.aMapNavi.destroy();
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onInitNaviFailure() {
        // A failed initialisation only shows a toast; no route is calculated, because that happens
        // only in onInitNaviSuccess.
        AppUtils.showToast(this.getApplicationContext(), "初始化导航失败");
    }

    @Override
    public void onInitNaviSuccess() {
        // Route calculation waits for this callback and reads the lists filled in onResume; null
        // passes no waypoints, and DRIVING_DEFAULT selects the default driving strategy.
        this.aMapNavi.calculateDriveRoute(startPoints, endPoints, null, PathPlanningStrategy.DRIVING_DEFAULT);
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onCalculateRouteSuccess() {
        // Navigation starts only after a route has been calculated, and GPSNaviMode makes it
        // follow the device's real position rather than an emulated run.
        this.aMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int status) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling in the navigation view closes the activity, which leads to onDestroy and with
        // it stopNavi and destroy.
        this.finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false means the back click is not handled here.
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }
}
