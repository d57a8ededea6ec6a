/*
 * Shows a screen after a swim was not recognized. It has a Done action bar whose check-mark button
 * closes the screen, and a help button that opens a support page. onCreate sets the layout, then
 * the action bar, then the click binding, unless the application redirects to the launch activity.
 */
package cc.moov.swimming;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.ui.MoovActionBarUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SwimNotRecognizedActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true, the activity finishes without a layout, so no views or bindings
        // are set up.
        if (((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection()) {
            finish();
        } else {
            setContentView(R.layout.activity_swim_not_recognized);

            setupActionbar();
            // Must come after setContentView, because injection looks up btn_get_help in the
            // inflated layout.
            ButterKnife.inject(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupActionbar() {
        MoovActionBarUtils.Setup(this, "Done");
        MoovActionBarUtils.UpAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Replace the back arrow with a check mark
        ActionBar ab = getActionBar();

        ImageButton backButton = ButterKnife.findById(ab.getCustomView(), R.id.action_back);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
    }

    @OnClick(R.id.btn_get_help)
    public void btnGetHelpOnClick() {
        String url = "http://support.example/knowledgebase/topics/66347-swim";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }
}
