/*
 * Pulls the text out of a speech recognition JSON result by walking its "ws" entries and joining
 * the words.
 */
package com.d2c.childnav.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {

    // joins the first "cw" candidate's "w" of every "ws" entry
    public static String extractText(String result) {

        // Text is collected here so that a parse error partway through still returns the words
        // read before it.
        StringBuffer sb = new StringBuffer();
        try {

            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonObject = new JSONObject(tokener);
            JSONArray array = jsonObject.getJSONArray("ws");
            for (int i = 0; i < array.length(); i++) {
                JSONArray cws = array.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate is kept. For example,
                // {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab".
                sb.append(cws.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // Any error, including input that is not JSON or a missing key, is logged, and the
            // method returns whatever was joined so far, which can be an empty string.
            e.printStackTrace();
        }

        return sb.toString();
    }
}
