package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map search SDK's input tips service, which needs a cloud server. It looks the
 * keyword up in the small table of places below and answers, posted to the main thread, with the
 * places whose name holds it and code 0; an empty keyword is answered with no places and a
 * non-zero code. The city does not filter.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    /** The code answered for an empty keyword. */
    static final int CODE_INVALID_PARAMETER = 1101;

    private static final Object[][] PLACES = {
            { "天安门广场", "北京市东城区", 39.9031, 116.3976 },
            { "北京动物园", "北京市西城区", 39.9388, 116.3363 },
            { "颐和园", "北京市海淀区", 39.9999, 116.2755 },
            { "中关村", "北京市海淀区", 39.9842, 116.3074 },
            { "北京西站", "北京市丰台区", 39.8946, 116.3215 },
            { "北京南站", "北京市丰台区", 39.8652, 116.3786 },
            { "奥林匹克公园", "北京市朝阳区", 40.0017, 116.3906 },
            { "北京欢乐谷", "北京市朝阳区", 39.8675, 116.4946 },
            { "首都国际机场", "北京市顺义区", 40.0799, 116.6031 },
    };

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = null == query.keyword ? "" : query.keyword.trim();
        for (Object[] place : PLACES) {
            if (!keyword.isEmpty() && ((String) place[0]).contains(keyword)) {
                tips.add(new Tip((String) place[0], (String) place[1],
                        new LatLonPoint((Double) place[2], (Double) place[3])));
            }
        }
        final int code = keyword.isEmpty() ? CODE_INVALID_PARAMETER : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }
}
