/*
 * A BasicDialog preset with a title, a message and Send/Cancel labels, plus a text field shown in
 * onCreate and an OK handler that posts the text together with the session id. It closes only on
 * success. On empty text, or on a failed or unreachable call, it stays open and replaces the
 * message line with the reason.
 */
package cc.moov.sharedlib.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Sends typed feedback on a workout to the cloud, tagged with the workout's session id.
 */
public class FeedbackDialog extends BasicDialog {
    /**
     * Sent as session_id; stays null until setSessionId is called.
     */
    private String mSessionId;

    public FeedbackDialog(Context context) {
        super(context);
        setTitle("Feedback");
        setMessage("Tell us how this report could be better.");
        setOKButtonText("Send");
        setCancelButtonText("Cancel");
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.feedback_text).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onOKClicked() {
        String text = ((EditText) findViewById(R.id.feedback_text)).getText().toString().trim();
        TextView message = (TextView) findViewById(R.id.message);
        // Checked after trimming, so whitespace alone counts as empty and nothing is sent.
        if (text.isEmpty()) {
            message.setText("Please type your feedback first.");
            return;
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("session_id", mSessionId);
        feedback.addProperty("text", text);
        try {
            // Only a successful answer reaches super.onOKClicked, which tells the listener and
            // dismisses; a non-ok answer and an IOException both fall through to the error message
            // below.
            if (CloudApi.call("POST", "/feedback", feedback).ok()) {
                super.onOKClicked();
                return;
            }
        } catch (IOException e) {
            // told below
        }
        message.setText("Your feedback could not be sent. Please try again.");
    }
}
