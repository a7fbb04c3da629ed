/*
 * Shows a dialog with two tappable views, one for thanks and one for cancel, and reports which was
 * tapped to an optional listener before closing. The setters return the fragment so they can be
 * chained before show. The listener receives the dialog and the tapped view's id as its which
 * argument, so it must compare against those view ids rather than the standard dialog button
 * constants. show prints any exception instead of recording it.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;

public class DialogEvaluationSucceedFragment extends DialogFragment implements View.OnClickListener {

    private View mContentView;
    private DialogInterface.OnClickListener onButtonClickListener;

    /**
     * 设置是否能够取消
     */
    public DialogEvaluationSucceedFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置按钮监听器
     */
    public DialogEvaluationSucceedFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap still closes the dialog.
        if (onButtonClickListener != null) {
            // getDialog is read before dismiss runs, so the listener receives the dialog that is
            // still open.
            onButtonClickListener.onClick(this.getDialog(), view.getId());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_comment_succeed, root);
        TextView expressGratitudeTV = (TextView) mContentView.findViewById(R.id.tv_express_gratitude);
        TextView cancelButton = (TextView) mContentView.findViewById(R.id.tv_cancel);
        expressGratitudeTV.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return mContentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
