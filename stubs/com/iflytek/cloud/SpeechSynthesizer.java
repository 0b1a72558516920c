package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Stand-in for the speech SDK's synthesizer, which needs a cloud service. It hands the text to the
 * platform's TextToSpeech with the speed, pitch and volume set (each 0 to 100, 50 the default), and
 * reports the start and the end of speaking, posted to the main thread; it is speaking from
 * startSpeaking until the platform is done.
 */
public class SpeechSynthesizer {

    /** The code reported when the platform fails to speak. */
    static final int ERROR_PLAY = 20015;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Parameters parameters = new Parameters();
    private final TextToSpeech textToSpeech;
    private boolean speaking;
    private int utterances;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                listener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ERROR_PLAY);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        return parameters.set(key, value);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSpeakBegin();
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                finish(listener, null);
            }

            @Override
            public void onError(String utteranceId) {
                finish(listener, new SpeechError(ERROR_PLAY, "speaking failed"));
            }
        });
        textToSpeech.setSpeechRate(level(SpeechConstant.SPEED) / 50f);
        textToSpeech.setPitch(level(SpeechConstant.PITCH) / 50f);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level(SpeechConstant.VOLUME) / 100f);

        speaking = true;
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, "utterance" + ++utterances)
                != TextToSpeech.SUCCESS) {
            speaking = false;
            return ERROR_PLAY;
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    private void finish(final SynthesizerListener listener, final SpeechError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                listener.onCompleted(error);
            }
        });
    }

    private int level(String key) {
        String value = parameters.get(key);
        return null == value ? 50 : Integer.parseInt(value);
    }
}
