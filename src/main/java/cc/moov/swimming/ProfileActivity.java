/*
 * Shows the current user's profile as a list: a header row with name, location and avatar,
 * followed by workout rows from ProfileScreenListAdapter. onCreate builds the header and the
 * adapter. onResume refreshes the header from User.getCurrentUser() and, after the first resume,
 * tells the adapter its data changed. Tapping a workout row opens ReportActivity for that workout,
 * and the action bar offers settings and up. It finishes at creation when the application's
 * gotoLaunchActivityAfterResurrection() returns true.
 */
package cc.moov.swimming;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.onboarding.UserProfile;
import cc.moov.sharedlib.ui.MoovActionBarUtils;
import cc.moov.swimming.adapters.ProfileScreenListAdapter;
import cc.moov.swimming.model.SwimmingWorkoutModel;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends ListActivity {

    /**
     * Starts true so that the first onResume, which directly follows creation of the adapter,
     * skips notifyDataSetChanged.
     */
    private boolean mFirstTimeResume = true;
    private ProfileScreenListAdapter mAdapter;

    private TextView mUsernameView;
    private TextView mLocationView;
    private CircleImageView mAvatarView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
        else {
            setContentView(R.layout.activity_profile);

            setupActionbar();

            // The header is inflated with a null parent and becomes list position 0, which shifts
            // every adapter row down by one.
            View headerView = LayoutInflater.from(this).inflate(R.layout.view_profile_header, null);
            mUsernameView = ButterKnife.findById(headerView, R.id.userName);
            mLocationView = ButterKnife.findById(headerView, R.id.location);
            mAvatarView = ButterKnife.findById(headerView, R.id.avatar);

            mAdapter = new ProfileScreenListAdapter(this);
            // The header is added before setAdapter, the order that older ListView versions
            // require for addHeaderView.
            getListView().addHeaderView(headerView);
            getListView().setAdapter(mAdapter);
            getListView().setDividerHeight(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both texts are cleared first, so a missing user, profile, name or location leaves them
        // blank instead of showing stale values. The avatar is only replaced when one exists.
        mUsernameView.setText("");
        mLocationView.setText("");

        User user = User.getCurrentUser();
        if(user != null) {
            UserProfile userProfile = user.getUserProfile();
            if(userProfile != null) {
                String name = userProfile.getName();
                String location = userProfile.getLocation();

                if(name != null)
                    mUsernameView.setText(name);

                if(location != null)
                    mLocationView.setText(location);

                Bitmap avatar = userProfile.getAvatar();
                if(avatar != null)
                    mAvatarView.setImageBitmap(avatar);
            }
        }

        // Refresh the workout list when coming back to the screen
        if(!mFirstTimeResume)  {
            mAdapter.notifyDataSetChanged();
        }
        mFirstTimeResume = false;
    }

    private void setupActionbar() {
        MoovActionBarUtils.Setup(this, R.string.title_activity_profile);

        MoovActionBarUtils.SettingsAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileActivity.this, SettingsActivity.class);
                startActivity(i);
            }
        });

        MoovActionBarUtils.UpAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // Position 0 is the header; position 1 is the empty placeholder when there are no workouts
        if ((position == 0) || ((position == 1) && (mAdapter.getActualCount() == 0))) {
            return;
        }

        // List positions count the header, so one is subtracted to get the adapter index. For
        // example, tapping position 3 opens adapter item 2.
        position--;
        SwimmingWorkoutModel workout = mAdapter.getItem(position);

        Intent intent = new Intent(this, ReportActivity.class);
        // The workout's user id and session id are passed to the report screen under the keys
        // user_id and session_id.
        intent.putExtra("user_id", workout.getUserId());
        intent.putExtra("session_id", workout.getSessionId());
        startActivity(intent);
    }
}
