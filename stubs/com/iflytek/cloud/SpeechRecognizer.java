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
 * While listening it reports the start of speech and a volume. stopListening writes a WAV file of
 * the time listened (silence, as there is no real microphone) to the "asr_audio_path" parameter,
 * then reports the end of speech and one result whose JSON carries the heard text; cancel ends the
 * session with no file and no result. Every report is posted to the main thread.
 */
public class SpeechRecognizer {

    /** What the user says into the microphone next. */
    public static String microphone = "";

    private static final int SAMPLE_RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Parameters parameters = new Parameters();
    private RecognizerListener listener;
    private long startedAt;
    private int session;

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
        session++;
        final int volume = Math.min(30, 3 * microphone.length());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(volume, new byte[0]);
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
        final RecognizerResult result = new RecognizerResult(toJson(session, microphone));
        handler.post(new Runnable() {
            @Override
            public void run() {
                heardBy.onEndOfSpeech();
                heardBy.onResult(result, true);
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    /** The result in the recognizer's JSON shape: "sn", then "ws", each with "cw" candidates of "w". */
    private static String toJson(int sn, String text) {
        try {
            JSONArray ws = new JSONArray();
            if (!text.isEmpty()) {
                JSONObject candidate = new JSONObject().put("w", text);
                ws.put(new JSONObject().put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("ws", ws).toString();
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
