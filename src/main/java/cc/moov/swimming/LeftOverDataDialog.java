/*
 * Shows a modal dialog with a title, a message and up to three buttons, and reports the tapped
 * button as one of the BUTTON_ constants through a ResultCallback. Callers build it with
 * createInstance, attach a callback with setResultCallback, then show it. onCreateView fills in
 * the texts, hides the upload button when asked and lets the view injector bind the click methods.
 * The back key is swallowed, and the callback is dropped on detach.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class LeftOverDataDialog extends DialogFragment {
    public static final int BUTTON_UPLOAD = 1;
    public static final int BUTTON_TRASH = 2;
    public static final int BUTTON_DONT_USE = 3;
    private String mTitle;
    private String mMessage;
    private boolean mShowUploadButton;
    private ResultCallback mResultCallback;

    /**
     * Title, message and the button flag are kept in plain fields rather than in the fragment's
     * arguments. STYLE_NO_TITLE hides the platform title because the layout has its own title
     * view.
     */
    public static LeftOverDataDialog createInstance(String title, String message, boolean showUploadButton) {
        LeftOverDataDialog instance = new LeftOverDataDialog();
        instance.setStyle(STYLE_NO_TITLE, R.style.MoovDialog);
        instance.mTitle = title;
        instance.mMessage =message;
        instance.mShowUploadButton = showUploadButton;
        return instance;
    }

    public void setResultCallback(ResultCallback callback) {
        mResultCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_over_data_dialog, container, false);
        ButterKnife.inject(this, view);

        TextView txtTitle = ButterKnife.findById(view, R.id.title);
        txtTitle.setText(mTitle);

        TextView txtContent = ButterKnife.findById(view, R.id.content);
        txtContent.setText(mMessage);

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (!mShowUploadButton) {
            Button btnUpload = ButterKnife.findById(view, R.id.btn_upload);
            btnUpload.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swallow the back key so the dialog can only be closed through its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key. Any other key returns false and keeps its
                // default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the caller after it leaves the activity.
        mResultCallback = null;
    }

    @OnClick(R.id.btn_upload)
    public void btnUploadOnClick() {
        // Requires setResultCallback to have been called and the fragment to still be attached.
        // The dialog never dismisses itself here, so any dismissal is up to the callback.
        mResultCallback.onButtonClick(BUTTON_UPLOAD);
    }

    @OnClick(R.id.btn_trash)
    public void btnTrashOnClick() {
        mResultCallback.onButtonClick(BUTTON_TRASH);
    }

    @OnClick(R.id.btn_dont_use)
    public void btnDontUseOnClick() {
        mResultCallback.onButtonClick(BUTTON_DONT_USE);
    }

    public interface ResultCallback {
        public void onButtonClick(int button);
    }
}
