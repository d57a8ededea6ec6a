/*
 * Wires the three buttons of LeftOverDataDialog to its click methods, and runs when that dialog
 * calls ButterKnife.inject in onCreateView. For each id it looks up the view in source, and that
 * view must exist. It then sets a listener that forwards the click to the matching method on
 * target.
 */
package cc.moov.swimming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LeftOverDataDialog$$ViewInjector<T extends LeftOverDataDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument only names the binding for the error raised when the view is missing,
        // because findRequiredView throws rather than returning null.
        view = (View) finder.findRequiredView(source, R.id.btn_upload, "method 'btnUploadOnClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.btnUploadOnClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_trash, "method 'btnTrashOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.btnTrashOnClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_dont_use, "method 'btnDontUseOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.btnDontUseOnClick();
            }
        });
    }

    /**
     * Left empty because only listeners are bound, so no field on target needs clearing.
     */
    @Override public void reset(T target) {
    }
}
