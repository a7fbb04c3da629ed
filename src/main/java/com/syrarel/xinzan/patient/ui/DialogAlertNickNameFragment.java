/*
 * Shows a dialog with a clearable text field for editing a nickname and returns the text to the
 * host activity. The caller passes the current name with setText before the view is built, and
 * onCreateView pre-fills the field from it. Tapping the save button sends the field's content
 * through the host's doActivityResultEvent with the target request code. show records whether
 * showing failed so the caller can retry.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.patient.R;

public class DialogAlertNickNameFragment extends DialogFragment
        implements View.OnClickListener {
    private View contentView;
    private ClearableEditText et_nick_name;
    /**
     * Initial text. It is read only in onCreateView, so setting it after the view exists does not
     * change the field.
     */
    private String text;
    private Button btn_save;
    private boolean mHasLostShow = false;

    @Override
    public void dismiss() {
        super.dismiss();
        mHasLostShow = false;
    }

    /**
     * 设置文本
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 是否错过展示时机
     */
    public boolean hasLostShow() {
        return mHasLostShow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Sends the field as it stands, so an emptied field returns an empty string.
                Intent intent = new Intent();
                intent.putExtra("KEY_NICK_NAME", et_nick_name.getText().toString());//返回给调用页面新的昵称
                ((BaseActivity) getActivity()).doActivityResultEvent(getTargetRequestCode()
                        , R.integer.result_code
                        , intent);
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses default_dialog rather than the date-dialog style used by the picker dialogs.
        setStyle(STYLE_NO_TITLE, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_alert_save_nick_name, root);
        et_nick_name = (ClearableEditText) contentView.findViewById(R.id.et_nick_name);
        // Null or blank text leaves the field empty. Otherwise the cursor is placed after the last
        // character.
        if (StringKit.isNotBlank(text)) {
            et_nick_name.setText(text);
            et_nick_name.setSelection(text.length());
        }
        btn_save = (Button) contentView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
            mHasLostShow = false;
        } catch (Exception e) {
            // The failure is recorded, not rethrown.
            e.printStackTrace();
            mHasLostShow = true;
        }
    }


}
