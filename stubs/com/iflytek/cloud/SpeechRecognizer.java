package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the speech SDK's recognizer, which needs a cloud service and a microphone. The
 * microphone is {@link #microphone}, the text that the user says next; the app never sets it.
 * While listening it reports the start of speech, a volume and a result whose JSON carries the
 * heard text. stopListening writes a WAV file of the time listened (silence, as there is no real
 * microphone) to the "asr_audio_path" parameter, then reports the end of speech and a last result
 * with no further text; cancel ends the session with no file and drops the reports not yet
 * delivered. Each result of a session has its own "sn", counted from 1. Every report is posted to
 * the main thread.
 */
public class SpeechRecognizer {

    /** What the user says into the microphone next. */
    public static String microphone = "";

    private static final int SAMPLE_RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Parameters parameters = new Parameters();
    private RecognizerListener listener;
    private long startedAt;
    /** The "sn" of the session's latest result. */
    private int results;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return parameters.set(key, value);
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        startedAt = SystemClock.uptimeMillis();
        results = 0;
        final int volume = Math.min(30, 3 * microphone.length());
        final RecognizerResult heard = new RecognizerResult(toJson(++results, microphone, false));
        report(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(volume, new byte[0]);
                listener.onResult(heard, false);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (null == listener) {
            return;
        }
        final RecognizerListener heardBy = listener;
        listener = null;

        String path = parameters.get("asr_audio_path");
        if (null != path) {
            writeWav(path, SystemClock.uptimeMillis() - startedAt);
        }
        final RecognizerResult result = new RecognizerResult(toJson(++results, "", true));
        report(new Runnable() {
            @Override
            public void run() {
                heardBy.onEndOfSpeech();
                heardBy.onResult(result, true);
            }
        });
    }

    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(this);
    }

    /** Posts a report of this recognizer's session, which cancel can drop. */
    private void report(Runnable report) {
        handler.postAtTime(report, this, SystemClock.uptimeMillis());
    }

    /** The result in the recognizer's JSON shape: "sn", then "ws", each with "cw" candidates of "w". */
    private static String toJson(int sn, String text, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            if (!text.isEmpty()) {
                JSONObject candidate = new JSONObject().put("w", text);
                ws.put(new JSONObject().put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16 kHz, 16-bit mono PCM WAV file of the given length. */
    private static void writeWav(String path, long millis) {
        int dataBytes = (int) (SAMPLE_RATE * millis / 1000) * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            out.write(new byte[dataBytes]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
