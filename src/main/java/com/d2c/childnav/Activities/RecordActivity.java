/*
 * Drives a voice-recording exercise over the items of one story section, chosen by the THEME_TYPE
 * and STORY_ID extras. showItem loads a section and styles it by theme, and the arrow buttons move
 * currentIndex through its items. Each move copies that item's keywords, duration and sequence
 * number into the fields the recording code reads. Holding the steering wheel starts a countdown
 * and speech recognition together, and results collect in recognizedResults. evaluateResult gives
 * one verdict per press once the press or timer has ended and the recognizer's last result is in;
 * a pass keeps the wav file for the play button, a fail deletes it, and stepping past the last
 * item plays the section's finish video.
 */
package com.d2c.childnav.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d2c.childnav.Application;
import com.d2c.childnav.Models.Item;
import com.d2c.childnav.Models.Section;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.Utils.CustomProgress;
import com.d2c.childnav.Utils.CustomVideoView;
import com.d2c.childnav.Utils.SpeechResultParser;
import com.d2c.childnav.Utils.TouchFeedback;
import com.d2c.childnav.speech.SpeechInput;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity {

    /**
     * Sequence number of the current item; it selects the wav path through AppUtils.getWavPath and
     * is handed to startListening, so showItem must set it before any playback or recording.
     */
    private Integer sequenceNumber;
    /**
     * Number of items in the section, computed in showItem as endIndex - startIndex + 1; e.g.
     * indices 3 to 7 give 5.
     */
    private int sectionItemCount;
    /**
     * Zero-based position within the section; the arrow handlers keep it between 0 and
     * sectionItemCount - 1.
     */
    private int currentIndex;
    /**
     * Countdown length for the current item; it is unboxed when the timer is built and when the
     * label is reset, so it must be set first.
     */
    private Integer durationSeconds;
    private CountDownTimer countDownTimer;
    /**
     * Wall-clock time of ACTION_DOWN, used on release to reject presses shorter than 1500 ms.
     */
    private long pressStartTime;

    private int themeType;
    private int storyId;
    /**
     * True when storyId is the last index of sections; it decides whether the finish-video button
     * closes the screen or opens the next section.
     */
    private boolean isLastSection;

    private Section section;
    private List<Section> sections = new ArrayList<>();
    /**
     * Result texts keyed by the "sn" field of each recognizer result; the linked map keeps arrival
     * order for the later concatenation, and a repeated sn replaces the earlier text in its place.
     */
    private HashMap<String, String> recognizedResults = new LinkedHashMap<>();
    /**
     * Comma-separated words that must all occur in the recognized text for a pass.
     */
    private String keywords;
    /**
     * Y of the touch at ACTION_DOWN; an upward drag beyond the touch slop cancels the recording on
     * release.
     */
    private float touchStartY = 0;
    /**
     * resultHandled limits evaluation to once per recording. pendingEvaluate is set on release so
     * that the last result arriving afterwards triggers the evaluation; lastResultIn tells that the
     * recognizer has already given its last result.
     */
    private boolean resultHandled = false;
    private boolean pendingEvaluate = false;
    private boolean lastResultIn = false;

    // main body
    private View recordBg;
    private View carMirror;
    private TextView navTxt;
    private TextView navTime;
    private ImageView recordBack;
    private ImageView recordPlay;

    private ImageView recordSteer;
    private TextView leftPos;
    private TextView rightPos;
    private View leftContainer;
    private View rightContainer;
    private View recordBottom;
    // for audio
    private CustomProgress progressButton;
    private MediaPlayer mediaPlayer;
    private View micContainer;
    private View micSignal;
    private View recordStatusContainer;
    private View recordResultStatus;
    // for scene end view
    private ViewGroup sceneEndContainer;
    private CustomVideoView sceneVideo;
    private ImageView sceneStatusBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews has to run before loadSections, because showItem writes to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setScreen(AppConstants.Screen.RECORD);
        bindViews();
        loadSections();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player left from the last playback, if there was one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void bindClickListeners() {
        // back button listener
        recordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this, R.style.CustomDialog);
                builder.setMessage(getString(R.string.quit_record));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecordActivity.this.finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // navigation left listener
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first item; updateNavButtons then reloads the fields and background
                // for currentIndex.
                if (currentIndex > 0) currentIndex--;

                updateNavButtons();
            }
        });

        // navigation right listener
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Past the last item the end scene plays instead, and the index is stepped back so
                // it still points at a valid item; e.g. with 5 items, a tap at index 4 makes 5,
                // starts the scene and returns to 4.
                currentIndex++;
                if (currentIndex >= sectionItemCount) {
                    rightContainer.setVisibility(View.GONE);
                    showSceneEnd(section.getFinishVideo());
                    currentIndex--;
                } else {
                    updateNavButtons();
                }
            }
        });

        // voice button listener
        recordSteer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // The countdown and recognition start together; the UP and CANCEL branches cancel
                // countDownTimer, so they depend on this branch having created it.
                if (action == MotionEvent.ACTION_DOWN) {
                    pressStartTime = System.currentTimeMillis();
                    touchStartY = motionEvent.getY();

                    micContainer.setVisibility(View.VISIBLE);

                    ImageView steer = (ImageView) view;
                    // The tint darkens the wheel image while it is held, SRC_ATOP limiting it to
                    // the image's drawn pixels.
                    steer.getDrawable().setColorFilter(0x19000000, PorterDuff.Mode.SRC_ATOP);
                    steer.invalidate();

                    startCountDown();

                    startRecognition();
                } else if (action == MotionEvent.ACTION_UP) {
                    micContainer.setVisibility(View.GONE);
                    ImageView steer = (ImageView) view;
                    steer.getDrawable().clearColorFilter();
                    steer.invalidate();

                    SpeechInput speechInput = ((Application) getApplicationContext()).getSpeechInput();

                    // Positive when the finger moved up, since screen Y grows downward; e.g.
                    // starting at 300 and lifting at 200 gives 100, which cancels when the scaled
                    // slop is smaller.
                    float expectedMoveY = touchStartY - motionEvent.getY();
                    long interval = System.currentTimeMillis() - pressStartTime;
                    // The checks run in order: an upward drag cancels first, then a press under
                    // 1500 ms, and only after both can a verdict be given at once.
                    if (expectedMoveY > ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop()) { // cancel
                        AppUtils.showToast(getApplicationContext(), getString(R.string.cancel));
                        speechInput.cancel();
                    } else if (interval < 1500) { // too short
                        AppUtils.showToast(getApplicationContext(), getString(R.string.record_too_short));
                        speechInput.cancel();
                    } else if (lastResultIn) { // the recognizer ended while the wheel was held
                        evaluateResult();
                    }

                    // Listening is stopped on every release, including after a cancel. Evaluation
                    // is otherwise left to handleResult, which acts once pendingEvaluate is set.
                    speechInput.stopListening();
                    countDownTimer.cancel();
                    resetTimerText();
                    pendingEvaluate = true;

                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture ends the press like a user cancel, without setting
                    // pendingEvaluate.
                    micContainer.setVisibility(View.GONE);
                    ((ImageView) view).getDrawable().clearColorFilter();
                    countDownTimer.cancel();
                    resetTimerText();
                    AppUtils.showToast(getApplicationContext(), getString(R.string.cancel));
                    SpeechInput speechInput = ((Application) getApplicationContext()).getSpeechInput();
                    speechInput.cancel();
                }

                // Consuming every event keeps the following MOVE and UP events coming to this
                // listener.
                return true;
            }
        });

        // play button click listener
        recordPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new player replaces and releases the previous one, and prepare() completes
                // synchronously before start.
                String wavPath = AppUtils.getWavPath(getApplicationContext(), sequenceNumber);

                if (new File(wavPath).exists()) {
                    try {
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(wavPath);
                        mediaPlayer.prepare();

                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.not_record_yet));
                }
            }
        });
    }

    /**
     * Reached from the timer's end, from release or from the last result after either. The flag
     * makes sure only the first of these shows a verdict.
     */
    private void evaluateResult() {
        if (!resultHandled) {
            // Set before the verdict is drawn, so any later call from the timer, release or result
            // path returns at once.
            resultHandled = true;
            if (allKeywordsSpoken()) {
                showSuccess();
            } else {
                showFailure();
            }
        }
    }

    private void showSuccess() {
        // Shows the pass image for one second, then refreshes the play button so a file at the
        // item's wav path enables it.
        recordResultStatus.setBackgroundResource(R.drawable.good);
        recordStatusContainer.setVisibility(View.VISIBLE);
        recordStatusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordStatusContainer.setVisibility(View.GONE);
                updatePlayState();
            }
        }, 1000);
    }

    private void showFailure() {
        File file = new File(AppUtils.getWavPath(getApplicationContext(), sequenceNumber));
        // A failed attempt leaves no file at the item's wav path, so updatePlayState disables the
        // play button at once.
        if (file.exists()) {
            file.delete();
        }
        updatePlayState();
        recordResultStatus.setBackgroundResource(R.drawable.bad);
        recordStatusContainer.setVisibility(View.VISIBLE);
        recordStatusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordStatusContainer.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void startCountDown() {
        // Ticks each second over durationSeconds; integer division truncates the remaining time,
        // so 4500 ms left shows "4 SEC.".
        countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str = millisUntilFinished / 1000 + "";
                navTime.setText(str.concat(" SEC."));
            }

            @Override
            public void onFinish() {
                // Time ran out while the wheel may still be held, so the mic is hidden and
                // listening stopped as on release.
                micContainer.setVisibility(View.GONE);
                resetTimerText();

                ((Application) getApplicationContext()).getSpeechInput().stopListening();
                // The verdict waits for the recognizer's last result, unless it is already in.
                pendingEvaluate = true;
                if (lastResultIn) evaluateResult();
            }
        };

        countDownTimer.start();
    }

    private void startRecognition() {
        // Per-press state is reset before listening starts, so no flag or text from the previous
        // press affects this verdict.
        resultHandled = false;
        pendingEvaluate = false;
        lastResultIn = false;
        recognizedResults.clear();

        ((Application) getApplicationContext()).getSpeechInput().startListening(sequenceNumber.toString(), new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                // map the volume to a signal level drawable, capped at 8
                int signal = volume / 2;

                // The level picks a drawable by name; e.g. volume 7 halves to 3 and loads
                // record_signal_3, volume 0 or 1 halves to 0 and is raised to 1, and volume 20
                // gives 10, capped at 8.
                if (signal == 0) {
                    signal = 1;
                } else if (signal > 8) {
                    signal = 8;
                }

                int resId = getResources().getIdentifier("record_signal_".concat(signal + ""), "drawable", getPackageName());
                micSignal.setBackgroundResource(resId);
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {
                // End of speech puts the full duration back on the timer label.
                resetTimerText();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // isLast is stored before handleResult, which checks it together with
                // pendingEvaluate.
                lastResultIn = isLast;
                handleResult(recognizerResult);
            }

            @Override
            public void onError(SpeechError speechError) {
                // Errors are only shown; no verdict follows from them here.
                AppUtils.showToast(getApplicationContext(), speechError.getPlainDescription(true));
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
    }

    private void resetTimerText() {
        navTime.setText(durationSeconds.toString().concat(" SEC."));
    }

    private void handleResult(RecognizerResult recognizerResult) {
        // Text and sn both come from the same result string; if it does not parse as JSON, sn
        // stays null and the text is stored under the null key, so such results overwrite each
        // other.
        String text = SpeechResultParser.extractText(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject object = new JSONObject(recognizerResult.getResultString());
            sn = object.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recognizedResults.put(sn, text);

        // Results that arrive while the wheel is still held are only stored. Evaluation waits for
        // release or for the timer to run out, and for the last result.
        if (pendingEvaluate && lastResultIn) {
            evaluateResult();
        }
    }

    private boolean allKeywordsSpoken() {
        // Texts join with no separator in arrival order, so "a red" and "car" become "a redcar";
        // each keyword only has to appear as a substring, and since the split does no trimming,
        // spaces around a keyword stay part of the match.
        StringBuffer totalVoiceResult = new StringBuffer();
        for (String key : recognizedResults.keySet()) {
            totalVoiceResult.append(recognizedResults.get(key));
        }

        String allVoices = totalVoiceResult.toString();
        String[] words = keywords.split(",");
        boolean allSpoken = true;
        for (String word : words) {
            if (!allVoices.contains(word)) allSpoken = false;
        }

        return allSpoken;
    }

    private void bindViews() {
        // sceneVideo and sceneStatusBtn are not bound here but in showSceneEnd, from the inflated
        // end scene.
        recordBg = findViewById(R.id.record_bg);
        carMirror = findViewById(R.id.car_mirror);
        leftContainer = findViewById(R.id.record_left_container);
        rightContainer = findViewById(R.id.record_right_container);

        navTxt = (TextView) findViewById(R.id.nav_txt);
        navTime = (TextView) findViewById(R.id.nav_time);
        recordBack = (ImageView) findViewById(R.id.record_back);
        TouchFeedback.applyPressEffect(recordBack);

        recordPlay = (ImageView) findViewById(R.id.record_play);
        TouchFeedback.applyPressEffect(recordPlay);

        recordSteer = (ImageView) findViewById(R.id.record_steer);

        leftPos = (TextView) findViewById(R.id.record_left_pos);
        rightPos = (TextView) findViewById(R.id.record_right_pos);
        recordBottom = findViewById(R.id.record_bottom);

        sceneEndContainer = (ViewGroup) findViewById(R.id.scene_end_container);
        micContainer = findViewById(R.id.mic_container);
        micSignal = findViewById(R.id.mic_signal);
        recordStatusContainer = findViewById(R.id.record_status_container);
        recordResultStatus = findViewById(R.id.record_result_status);

        progressButton = (CustomProgress) findViewById(R.id.progress_button_container);
    }

    private void loadSections() {
        Intent intent = getIntent();
        // Both extras default to 0; themeType is clamped to a valid index of AppConstants.themes,
        // while storyId is used as given.
        themeType = intent.getIntExtra("THEME_TYPE", 0);
        storyId = intent.getIntExtra("STORY_ID", 0);

        if (themeType < 0 || themeType >= AppConstants.themes.length) themeType = 0;
        // The one theme index selects both the theme passed to getRecordsModel and the element
        // taken from its result.
        sections = ((Application) getApplicationContext()).getDataManager()
                .getRecordsModel(AppUtils.getTheme(themeType)).get(themeType).getSections();
        showItem();
    }

    private void showItem() {
        // Computed here because showItem runs again for each following section after storyId
        // advances.
        isLastSection = sections.size() - 1 == storyId;
        section = sections.get(storyId);
        currentIndex = 0;
        sectionItemCount = section.getEndIndex() - section.getStartIndex() + 1;
        // These item-0 values are set again when updateNavButtons reaches
        // showCurrentItemBackground at the end of this method.
        Item item = section.getItems().get(0);
        navTxt.setText(item.getText());
        navTime.setText(item.getDuration().toString().concat(" SEC."));

        // Only ZOO, PICNIC and WONDER restyle the views; any other theme keeps the current
        // styling.
        switch (AppUtils.getTheme(themeType)) {
            case ZOO:
                navTime.setTextColor(getResources().getColor(R.color.theme_zoo_bg));
                carMirror.setBackgroundResource(R.drawable.car_mirror_zoo);
                recordBack.setImageResource(R.drawable.record_zoo_back);
                recordPlay.setImageResource(R.drawable.record_zoo_play);
                recordBottom.setBackgroundResource(R.drawable.record_zoo_bottom);
                recordSteer.setImageResource(R.drawable.car_steer_zoo);
                break;
            case PICNIC:
                navTime.setTextColor(getResources().getColor(R.color.theme_picnic_bg));
                carMirror.setBackgroundResource(R.drawable.car_mirror_picnic);
                recordBack.setImageResource(R.drawable.record_picnic_back);
                recordPlay.setImageResource(R.drawable.record_picnic_play);
                recordBottom.setBackgroundResource(R.drawable.record_picnic_bottom);
                recordSteer.setImageResource(R.drawable.car_steer_picnic);
                break;
            case WONDER:
                navTime.setTextColor(getResources().getColor(R.color.theme_wonder_land_bg));
                carMirror.setBackgroundResource(R.drawable.car_mirror_wonder);
                recordBack.setImageResource(R.drawable.record_wonder_back);
                recordPlay.setImageResource(R.drawable.record_wonder_play);
                recordBottom.setBackgroundResource(R.drawable.record_wonder_bottom);
                recordSteer.setImageResource(R.drawable.record_wonder_steer);
                break;
        }

        keywords = item.getKeywords();
        durationSeconds = item.getDuration();
        sequenceNumber = item.getSequenceNumber();

        updateNavButtons();
    }

    private void updateNavButtons() {
        // Left shows the previous item's 1-based number and right the next one's; e.g. with 5
        // items at index 2 the labels read "2/5" and "4/5", and INVISIBLE keeps the left button's
        // space on the first item.
        if (currentIndex == 0) {
            leftContainer.setVisibility(View.INVISIBLE);
        } else {
            leftContainer.setVisibility(View.VISIBLE);
            leftPos.setText(currentIndex + "/" + sectionItemCount);
        }

        if (currentIndex == sectionItemCount - 1) {
            // On the last item the right arrow leads to the end scene, so it shows no number.
            rightContainer.setVisibility(View.VISIBLE);
            rightPos.setText("");
        } else {
            rightContainer.setVisibility(View.VISIBLE);
            rightPos.setText((currentIndex + 2) + "/" + sectionItemCount);
        }

        showCurrentItemBackground();
    }

    private void showCurrentItemBackground() {
        // The index is checked against the section's endIndex, and the item is then taken by
        // currentIndex from getItems().
        if (currentIndex >= 0 && currentIndex <= section.getEndIndex()) {
            Item item = section.getItems().get(currentIndex);

            // The stored name carries a ".png" suffix, which is stripped to look it up as a
            // drawable resource id.
            String bgName = item.getBackground().replace(".png", "");
            int bgResId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            recordBg.setBackgroundResource(bgResId);

            navTxt.setText(item.getText());
            navTime.setText(item.getDuration().toString().concat(" SEC."));

            keywords = item.getKeywords();
            durationSeconds = item.getDuration();
            sequenceNumber = item.getSequenceNumber();
        }

        updatePlayState();
    }

    private void updatePlayState() {
        // Play state depends only on whether the item's wav file exists, and the screen tag
        // switches between RECORD_PLAY and RECORD to match.
        boolean isRecording = AppUtils.fileExists(AppUtils.getWavPath(getApplicationContext(), sequenceNumber));
        if (isRecording) {
            setScreen(AppConstants.Screen.RECORD_PLAY);
            recordPlay.setAlpha(1.0f);
            recordPlay.setEnabled(true);
        } else {
            setScreen(AppConstants.Screen.RECORD);
            recordPlay.setAlpha(0.5f);
            recordPlay.setEnabled(false);
        }
    }

    private void showSceneEnd(String src) {
        // enterSceneMode is paired with exitSceneMode in the scene button's handler.
        enterSceneMode();

        LayoutInflater inflater = getLayoutInflater();
        // Inflating with sceneEndContainer as root attaches the layout to it; the button handler
        // removes all views before the next section, so each scene starts from a fresh copy.
        View view = inflater.inflate(R.layout.end_scene, sceneEndContainer);

        sceneVideo = (CustomVideoView) view.findViewById(R.id.scene_video);

        sceneStatusBtn = (ImageView) view.findViewById(R.id.scene_status_btn);
        TouchFeedback.applyPressEffect(sceneStatusBtn);
        bindSceneEndButton();

        // The video is addressed by its raw resource id in an android.resource URI, so src must
        // name a raw resource once ".mp4" is removed.
        String path = "android.resource://com.d2c.childnav/"
                + getResources().getIdentifier(src.replace(".mp4", ""), "raw", getPackageName());
        sceneVideo.setSource(Uri.parse(path));
        sceneVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The button appears only after the video completes, and on the last section it
                // gets the scene_end image.
                if (isLastSection) sceneStatusBtn.setImageResource(R.drawable.scene_end);
                sceneStatusBtn.setVisibility(View.VISIBLE);
            }
        });

        sceneVideo.play();
        sceneEndContainer.setVisibility(View.VISIBLE);
    }

    private void bindSceneEndButton() {
        if (sceneStatusBtn != null) {
            sceneStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitSceneMode();

                    if (isLastSection) {
                        RecordActivity.this.finish();
                    } else {
                        // Moves to the next section, removes the scene, restores the right arrow
                        // hidden when the scene began, and rebuilds the screen from that section's
                        // first item.
                        storyId += 1;

                        sceneEndContainer.setVisibility(View.GONE);
                        sceneEndContainer.removeAllViews();
                        rightContainer.setVisibility(View.VISIBLE);
                        showItem();
                    }
                }
            });
        }
    }
}
