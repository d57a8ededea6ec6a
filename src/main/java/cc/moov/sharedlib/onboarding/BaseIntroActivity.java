/*
 * First screen before an account exists. Subclasses supply the title, the background, an optional
 * video, the images for the Ken Burns strip and the sign-up screen. onCreate fills the layout,
 * sizes and plays the video when a path is given, adds one zooming image per entry side by side,
 * and makes the button open registration.
 */
package cc.moov.sharedlib.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cc.moov.sharedlib.R;

/**
 * The first screen of a fresh install: title, background, the intro video when there is one and
 * the slowly zooming Ken Burns images; its button leads to sign up.
 */
public abstract class BaseIntroActivity extends Activity {

    public abstract String getActivityTitle();

    /**
     * Null when there is no video.
     */
    public abstract String getVideoPath();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract Class<?> getRegistrationActivityClass();

    public abstract int getBackgroundResource();

    protected abstract String[] getKenBurnImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ((TextView) findViewById(R.id.title)).setText(getActivityTitle());
        ((ImageView) findViewById(R.id.background)).setImageResource(getBackgroundResource());

        String videoPath = getVideoPath();
        if (videoPath != null) {
            VideoView video = (VideoView) findViewById(R.id.video);
            // Scales the height to the screen width while keeping the video's aspect ratio, e.g. a
            // 1080 px wide screen and a 1920x1080 video give 1080*1080/1920 = 607 px; multiplying
            // first keeps integer division from losing precision, and getVideoWidth must not be 0.
            video.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * getVideoHeight() / getVideoWidth();
            video.setVisibility(View.VISIBLE);
            video.setVideoPath(videoPath);
            video.start();
        }

        LinearLayout kenBurns = (LinearLayout) findViewById(R.id.ken_burns);
        // Each image gets an equal share of the row (width 0, weight 1) and scales to 120% over 8
        // seconds; the animation starts on its own and runs once.
        for (String image : getKenBurnImages()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Entries are parsed as URIs, not as resource names.
            imageView.setImageURI(Uri.parse(image));
            kenBurns.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            imageView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(8000);
        }

        findViewById(R.id.btn_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain start, so the intro stays on the back stack beneath registration.
                startActivity(new Intent(BaseIntroActivity.this, getRegistrationActivityClass()));
            }
        });
    }
}
