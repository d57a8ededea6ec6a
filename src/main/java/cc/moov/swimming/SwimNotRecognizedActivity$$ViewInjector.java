/*
 * Binds the help button in the activity's layout to its click handler when ButterKnife.inject
 * runs, passing each debounced click to btnGetHelpOnClick on the target.
 */
package cc.moov.swimming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SwimNotRecognizedActivity$$ViewInjector<T extends SwimNotRecognizedActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // This is a required lookup, so a layout without btn_get_help makes injection fail instead
        // of leaving the click unbound.
        View view = (View) finder.findRequiredView(source, R.id.btn_get_help, "method 'btnGetHelpOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.btnGetHelpOnClick();
            }
        });
    }

    /**
     * No fields are bound, so there is nothing to clear.
     */
    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
    }
}
