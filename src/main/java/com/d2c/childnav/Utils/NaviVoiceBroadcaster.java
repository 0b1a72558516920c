/*
 * Speaks navigation prompts aloud as an AMap navigation listener: each handled event becomes a
 * text phrase passed to speak(). speak() looks the phrase up in a table of numbered local
 * recordings and plays the ones found one after another through a MediaPlayer. If none are found,
 * it falls back to cloud text-to-speech. A new phrase is dropped, not queued, while either audio
 * path is busy. One shared instance is reached through getInstance, and the synthesizer's own
 * callbacks open and close the readyToSpeak gate.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报
 */

public class NaviVoiceBroadcaster implements AMapNaviListener, SynthesizerListener
{
    /**
     * Created once in the constructor and used only for phrases with no matching recordings on
     * disk.
     */
    private SpeechSynthesizer speechSynthesizer;

    private Context context;

    /**
     * The first context passed to getInstance is kept; contexts passed later are ignored.
     */
    public static NaviVoiceBroadcaster instance;

    /**
     * Replaced by a fresh player for every clip; the previous one is released first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Cleared in onSpeakBegin and set again in onCompleted, so it follows only the synthesizer and
     * not the MediaPlayer.
     */
    boolean readyToSpeak = true;

    NaviVoiceBroadcaster(Context context) {
        this.context = context;
        initSynthesizer();
    }

    /**
     * Synchronized so two first calls made at once cannot build two instances.
     */
    public static synchronized NaviVoiceBroadcaster getInstance(Context context) {
        if( instance == null ) {
            instance = new NaviVoiceBroadcaster(context);
        }
        return instance;
    }

    public void initSynthesizer() {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                // A failed init is reported with its error code in a toast; success is silent.
                if (code != ErrorCode.SUCCESS) {
                    AppUtils.showToast(context.getApplicationContext(), "语音合成初始化失败,错误码：" + code);
                }
            }
        });
    }

    public void speak(String content){
        if( readyToSpeak == false ) {
            return;
        }

        Log.d("shuirna", content);
        List<String> voicePaths = getVoicePaths(content);

        // While a synthesis or a clip is still playing, the new phrase is discarded rather than
        // queued.
        if( speechSynthesizer.isSpeaking() || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            return;
        }

        // Recordings win whenever at least one matching file exists; otherwise the whole text goes
        // to the cloud synthesizer.
        if( voicePaths.size() > 0 ) {
            playQueue(voicePaths);
        } else {
            configureSynthesizer();
            speechSynthesizer.startSpeaking(content, this);
        }
    }

    /**
     * Consumes the list it is given: it removes the head, plays it, and calls itself again from
     * the completion listener until the list is empty.
     */
    private void playQueue( final List<String> paths ) {
        if( paths.isEmpty() ) {
            return;
        }

        Log.d("shuirna", "play: " + paths.get(0));

        try{
            if( mediaPlayer != null ) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // If a clip cannot be opened or prepared, the exception is printed and the rest of the
            // list is never played, because no completion listener has been set yet.
            mediaPlayer.setDataSource(paths.remove(0));
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if( !paths.isEmpty() ) {
                        playQueue(paths);
                    }
                }
            });
            mediaPlayer.start();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 根据播报文本匹配本地录音文件，只返回存在的文件路径
     */
    private List<String> getVoicePaths( String text ) {
        // Only the first phrase that matches adds codes, so order matters: text containing both
        // "导航结束" and "拥堵" gets only 31. The turn phrases 掉头, 右转 and 左转 must equal the whole text,
        // while the others only need to appear somewhere in it.
        List<String> codeList = new ArrayList<>();

        if( text.indexOf("路径计算就绪") != -1 ) {
            codeList.add("0");
        } else if (text.indexOf("目的地附近") != -1 || text.indexOf("导航结束") != -1){
            codeList.add("31");
        } else if (text.indexOf("您已偏离路径，正在重新规划路径") != -1) {
            codeList.add("77");
        } else if(text.indexOf("到达收费站") != -1) {
            codeList.add("38");
            codeList.add("17");
        } else if(text.indexOf("拥堵") != -1) {
            codeList.add("4");
            codeList.add("35");
        } else if(text.indexOf("行驶缓慢") != -1) {
            codeList.add("4");
            codeList.add("52");
        } else if(text.indexOf("继续行驶") != -1) {
            codeList.add("88");
        } else if(text.indexOf("进入中间岔路") != -1) {
            codeList.add("4");
            codeList.add("15");
        } else if(text.indexOf("请向左侧车道并线") != -1) {
            codeList.add("19");
        } else if(text.indexOf("请向右侧车道并线") != -1) {
            codeList.add("13");
        } else if(text.indexOf("经过第一个红绿灯路口") != -1) {
            codeList.add("4");
            codeList.add("3");
        } else if(text.indexOf("经过第二个红绿灯路口") != -1) {
            codeList.add("4");
            codeList.add("22");
        } else if(text.indexOf("经过第三个红绿灯路口") != -1) {
            codeList.add("4");
            codeList.add("78");
        } else if("掉头".equals(text)) {
            codeList.add("23");
        } else if("右转".equals(text)) {
            codeList.add("11");
        } else if("左转".equals(text)) {
            codeList.add("5");
        } else if(text.indexOf("红绿灯路口直行") != -1) {
            codeList.add("4");
            codeList.add("2");
            codeList.add("1");
        } else if(text.indexOf("前方右侧有车辆汇入") != -1) {
            codeList.add("4");
            codeList.add("36");
        } else if(text.indexOf("连续拍照") != -1) {
            codeList.add("4");
            codeList.add("59");
            codeList.add("33");
        } else if(text.indexOf("测速拍照") != -1) {
            codeList.add("4");
            codeList.add("54");
            codeList.add("33");
        } else if(text.indexOf("进入隧道") != -1) {
            codeList.add("4");
            codeList.add("49");
            codeList.add("50");
        } else if(text.indexOf("前方为事故多发地") != -1) {
            codeList.add("4");
            codeList.add("51");
            codeList.add("9");
        }

        // Codes with no file on disk are skipped, so part of a sequence can still play. For "前方拥堵"
        // the codes are 4 and 35; if only 4.wav exists, only that clip plays, and if neither
        // exists the list is empty and speak() synthesizes the text.
        List<String> voicePaths = new ArrayList<>();
        for( String code : codeList ) {
            String wavPath = AppUtils.getWavPath(context.getApplicationContext(), Integer.parseInt(code));
            if( AppUtils.fileExists(wavPath) ) {
                voicePaths.add(wavPath);
            }
        }

        return voicePaths;
    }

    private void configureSynthesizer() {
        // Clearing all parameters with null first means each utterance starts from exactly the
        // settings below.
        speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "50");
        speechSynthesizer.setParameter(SpeechConstant.PITCH, "50");
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "50");
        speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
        speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onCompleted(SpeechError error) {
        // Called even when synthesis ends with an error, so the gate always reopens.
        readyToSpeak = true;
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onSpeakBegin() {
        readyToSpeak = false;
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onArriveDestination() {
        // This text matches no entry in the recording table, so it is always synthesized.
        speak("到达目的地");
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        speak("路径计算失败，请检查网络或输入参数");
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Matches code 0, so a recording plays if its file exists.
        speak("路径计算就绪");
    }

    @Override
    public void onEndEmulatorNavi() {
        speak("导航结束");
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        // Navigation text from the SDK is spoken as-is, so the exact-match turn phrases only hit
        // recordings when the SDK sends the bare word.
        speak(s);
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        speak("前方路线拥堵，路线重新规划");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        // The text differs from the yaw phrase in the table, so it is synthesized rather than
        // mapped to code 77.
        speak("您已偏航");
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int status) {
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
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }
}
