package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation SDK's navigator, which needs a routing engine and a GPS device. Each
 * listener added hears that the engine is ready; a route from a start to an end is the straight
 * line between them; guidance along it is a few events a few seconds apart. Every event is posted
 * to the main thread, as the real engine answers later.
 */
public class AMapNavi {

    public static final int GPSNaviMode = 1;

    /** The code reported when a route lacks its start or its end. */
    static final int ERROR_NO_POINTS = 2;
    /** How far apart the guidance events come, in milliseconds. */
    static final long STEP_MILLIS = 3000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private long routeMetres = -1;

    private interface Event {
        void fire(AMapNaviListener listener);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (null == instance) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitNaviSuccess();
            }
        });
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (null == from || from.isEmpty() || null == to || to.isEmpty()) {
            routeMetres = -1;
            post(0, new Event() {
                @Override
                public void fire(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_POINTS);
                }
            });
            return false;
        }

        routeMetres = Math.round(distance(from.get(0), to.get(0)));
        post(0, new Event() {
            @Override
            public void fire(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    public boolean startNavi(final int mode) {
        if (routeMetres < 0) {
            return false;
        }

        final String guidance = "继续行驶" + routeMetres + "米";
        post(0, new Event() {
            @Override
            public void fire(AMapNaviListener listener) {
                listener.onStartNavi(mode);
            }
        });
        post(STEP_MILLIS, new Event() {
            @Override
            public void fire(AMapNaviListener listener) {
                listener.onGetNavigationText(1, guidance);
            }
        });
        post(2 * STEP_MILLIS, new Event() {
            @Override
            public void fire(AMapNaviListener listener) {
                listener.onGetNavigationText(1, "您已到达目的地附近");
            }
        });
        post(3 * STEP_MILLIS, new Event() {
            @Override
            public void fire(AMapNaviListener listener) {
                listener.onArriveDestination();
            }
        });
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        instance = null;
    }

    private void post(long delayMillis, final Event event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    event.fire(listener);
                }
            }
        }, delayMillis);
    }

    /** The great-circle distance between two points, in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
