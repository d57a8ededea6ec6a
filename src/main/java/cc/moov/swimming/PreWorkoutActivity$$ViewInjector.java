/*
 * Binds the start_button view of PreWorkoutActivity to its startClicked method through a
 * debouncing click listener. The view must exist in source or the lookup fails.
 */
package cc.moov.swimming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PreWorkoutActivity$$ViewInjector<T extends PreWorkoutActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.start_button, "method 'startClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.startClicked();
            }
        });
    }

    /**
     * Empty because only a listener is bound and no field on target needs clearing.
     */
    @Override public void reset(T target) {
    }
}
