/*
 * Wraps an iFlytek SpeechRecognizer for cloud Mandarin dictation. The constructor creates the
 * recognizer once. Each startListening call reapplies all parameters first, including a WAV save
 * path named after the tag, and then starts recognition. stopListening and cancel pass straight to
 * that same recognizer.
 */
package com.d2c.childnav.speech;

import android.content.Context;

import com.d2c.childnav.Application;
import com.d2c.childnav.Utils.AppUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

public class SpeechInput {

	private Context context;
	private SpeechRecognizer recognizer;

	public SpeechInput(Context context) {
		this.context=context;
		initRecognizer(context);
	}

	public int startListening(String tag,RecognizerListener listener){
		setRecognizerParams(tag);
		int ret=recognizer.startListening(listener);
		// A failed start shows a toast but still returns the error code, so callers can react to
		// it.
		if (ret!=ErrorCode.SUCCESS) {
			AppUtils.showToast(context, "听写失败,错误码：" + ret);
		}
		return ret;
	}
	
	public void stopListening(){
		recognizer.stopListening();
	}
	
	public void cancel(){
		recognizer.cancel();
	}

	private void initRecognizer(final Context con) {
		if (recognizer==null) {
			recognizer=SpeechRecognizer.createRecognizer(con, new InitListener() {
				@Override
				public void onInit(int code) {
					if (code!=ErrorCode.SUCCESS) {
						AppUtils.showToast(con, "初始化录音失败，错误码："+code);
					}			
				}
			});
		}
	}
	
	private void setRecognizerParams(String tag) {
		// Clears previously set parameters so that each session starts from the values below.
		recognizer.setParameter("params", null);
		recognizer.setParameter("engine_type","cloud");
		recognizer.setParameter("result_type", "json");
		recognizer.setParameter("language", "zh_cn");
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("vad_bos", "10000");// 开始说话检测
		recognizer.setParameter("vad_eos", "10000");// 说话停止检测
		recognizer.setParameter("asr_ptt", "0");

		// 保存录音文件
		recognizer.setParameter("audio_format", "wav");
		// Requires the app context to be Application; tag "q1" saves to voiceDir/q1.wav.
		String path=((Application)context.getApplicationContext()).getVoiceDir()+"/"+tag+".wav";
		recognizer.setParameter("asr_audio_path",path);
	}
}
