/*
 * Replaces a screen's action bar title with the custom actionbar_moov view and wires its buttons.
 * Setup must run first, because UpAction and SettingsAction look their buttons up in the custom
 * view it installs. SettingsAction makes the settings button visible as it wires it.
 */
package cc.moov.sharedlib.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cc.moov.sharedlib.R;

/**
 * Puts the app's own action bar view (back button, title, settings button) on a screen.
 */
public class MoovActionBarUtils {

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void Setup(Activity activity, int titleRes) {
        Setup(activity, activity.getString(titleRes));
    }

    public static void Setup(Activity activity, String title) {
        ActionBar actionBar = activity.getActionBar();
        // Hides the built-in title so only the custom view's title shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_moov);
        ((TextView) actionBar.getCustomView().findViewById(R.id.action_title)).setText(title);
    }

    public static void UpAction(Activity activity, View.OnClickListener listener) {
        activity.getActionBar().getCustomView().findViewById(R.id.action_back).setOnClickListener(listener);
    }

    public static void SettingsAction(Activity activity, View.OnClickListener listener) {
        // Looked up in the custom view, so Setup must have run on this activity.
        View settings = activity.getActionBar().getCustomView().findViewById(R.id.action_settings);
        settings.setVisibility(View.VISIBLE);
        settings.setOnClickListener(listener);
    }
}
