package cc.moov.swimming.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.moov.sharedlib.common.UnitHelper;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.swimming.R;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.ui.report.SwimmingUnitHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An adapter for the profile screen, listing the workouts stored on-device for the current user.
 * The list of user data is reloaded every time the data set is notified as changed.
 */
public class ProfileScreenListAdapter extends BaseAdapter {

    /**
     * All three formatters use the device's default locale and time zone. "d" gives the day with
     * no leading zero (5), "MMM" a short month name, and "h:mm a" a 12-hour time (3:07 PM).
     */
    private final SimpleDateFormat mDayFormatter;
    private final SimpleDateFormat mMonthFormatter;
    private final SimpleDateFormat mTimeFormatter;
    private final LayoutInflater inflater;
    private List<SwimmingWorkoutModel> mWorkoutList;


    public ProfileScreenListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        User user = User.getCurrentUser();
        if (user != null) {
            // Retrieving all workout data.
            mWorkoutList = SwimmingWorkoutModel.listByUserId(Long.valueOf(user.getUserId()), SwimmingWorkoutModel.class);
        } else {
            // With no current user the list stays empty, so getCount reports the single
            // placeholder row.
            mWorkoutList = new ArrayList<>(0);
        }
        mDayFormatter = new SimpleDateFormat("d");
        mMonthFormatter = new SimpleDateFormat("MMM");
        mTimeFormatter = new SimpleDateFormat("h:mm a");

    }

    /**
     * An empty list still reports one row so the placeholder view is shown; getItem and getView
     * must accept index 0 in that case.
     */
    @Override
    public int getCount() {
        // Ensure that we have 1 item min in the list.
        return mWorkoutList.size() > 0 ? mWorkoutList.size() : 1;
    }

    /**
     * Returns the actual count of workout in that adapters.
     */
    public int getActualCount() {
        // Count without the placeholder row: 0 for an empty list, while getCount returns 1.
        return mWorkoutList.size();
    }

    @Override
    public SwimmingWorkoutModel getItem(int i) {
        // Index 0 on an empty list is the placeholder row, so this returns null there instead of
        // throwing.
        return i < mWorkoutList.size() ? mWorkoutList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The placeholder is inflated fresh rather than taken from the recycled view, which may
        // hold a workout row layout.
        if (mWorkoutList.size() == 0 && i == 0) {
            // Need special display if there is no item to look at
            view = inflater.inflate(R.layout.view_profile_no_item, null);

        } else {
            // A recycled view may be the placeholder, which has none of the row's views.
            if (view == null || view.findViewById(R.id.title) == null) {
                view = inflater.inflate(R.layout.view_profile_item, null);

            }
            // TODO: Ensure we use the holder pattern instead of calling findViewById all time.
            TextView monthTextView = ButterKnife.findById(view, R.id.month);
            TextView dayTextView = ButterKnife.findById(view, R.id.day);
            TextView titleTextView = ButterKnife.findById(view, R.id.title);
            TextView durationTextView = ButterKnife.findById(view, R.id.duration);
            TextView distanceTextView = ButterKnife.findById(view, R.id.distance);
            TextView calorieTextView = ButterKnife.findById(view, R.id.calories);

            SwimmingWorkoutModel model = mWorkoutList.get(i);
            // startTime is in seconds. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms;
            // the 1000L keeps the product in long arithmetic.
            Date startDate = new Date(model.getStartTime() * 1000L); // Need to be in milliseconds
            dayTextView.setText(mDayFormatter.format(startDate));
            monthTextView.setText(mMonthFormatter.format(startDate));
            titleTextView.setText(String.format("%s - %s", mTimeFormatter.format(startDate), model.getTitle()));
            durationTextView.setText(UnitHelper.timeWithHourFromSeconds(model.getDuration()));
            distanceTextView.setText(SwimmingUnitHelper.distance(model));
            // Calories are rounded to a whole number in the default locale, e.g. 123.6 shows as
            // "124 kcal".
            calorieTextView.setText(String.format("%.0f kcal", model.getCalories()));
        }
        return view;
    }

    /**
     * The list is reloaded before super is called, so observers redraw from the fresh data rather
     * than the old list.
     */
    @Override
    public void notifyDataSetChanged() {
        // Need to reload our list.
        User user = User.getCurrentUser();
        if (user != null) {
            // Retrieving all workout data.
            mWorkoutList = SwimmingWorkoutModel.listByUserId(Long.valueOf(user.getUserId()), SwimmingWorkoutModel.class);
        } else {
            mWorkoutList = new ArrayList<>(0);
        }
        super.notifyDataSetChanged();
    }
}
