/*
 * Wires the cancel-upload button of an UploadActivity to its btnCancelUploadOnClick method through
 * a debouncing click listener; it has no reset work to do.
 */
package cc.moov.swimming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UploadActivity$$ViewInjector<T extends UploadActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel_upload, "method 'btnCancelUploadOnClick'");
    // Each accepted click calls the activity's cancel handler and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnCancelUploadOnClick();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
