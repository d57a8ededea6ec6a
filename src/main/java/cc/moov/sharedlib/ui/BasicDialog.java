/*
 * Texts and button labels are held in fields and only put into the views in onCreate, so the
 * setters take effect only if called before the dialog is first created. OK goes through
 * onOKClicked, which subclasses can override. Cancel reports onCancel and then dismisses. Any
 * dismissal reports onDismiss, so a listener sees onOK or onCancel followed by onDismiss.
 */
package cc.moov.sharedlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cc.moov.sharedlib.R;

/**
 * A dialog with a title, a message, an OK button and, when it has a text, a Cancel button. Each
 * button closes the dialog after telling the listener.
 */
public class BasicDialog extends Dialog {

    public interface OnStateChangeListener {
        void onOK(BasicDialog dialog);

        void onCancel(BasicDialog dialog);

        void onDismiss(BasicDialog dialog);
    }

    /**
     * Empty rather than null, so the views show nothing when no text is set.
     */
    private String mTitle = "";
    private String mMessage = "";
    private String mOKButtonText = "OK";
    /**
     * Null hides the Cancel button; any text, even an empty one, shows it.
     */
    private String mCancelButtonText;
    private OnStateChangeListener mListener;

    public BasicDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_basic);
        // Registered once here, so it fires on every dismissal, including a back press, which does
        // not call the listener's onCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss(BasicDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((TextView) findViewById(R.id.message)).setText(mMessage);
        Button ok = (Button) findViewById(R.id.btn_ok);
        ok.setText(mOKButtonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOKClicked();
            }
        });
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setVisibility(mCancelButtonText == null ? View.GONE : View.VISIBLE);
        cancel.setText(mCancelButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCancel(BasicDialog.this);
                }
                // Dismissed after onCancel, so the listener sees onCancel and then onDismiss.
                dismiss();
            }
        });
    }

    /**
     * Tells the listener and closes; a subclass may keep the dialog open.
     */
    protected void onOKClicked() {
        if (mListener != null) {
            mListener.onOK(this);
        }
        dismiss();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setOKButtonText(String text) {
        mOKButtonText = text;
    }

    public void setCancelButtonText(String text) {
        mCancelButtonText = text;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }
}
