/*
 * A level-up dialog that shows the level and privilege text passed in by setLevelUpParam. Tapping
 * the view text calls the optional listener with the dialog and the tapped view's id, then closes
 * through dismiss(). gotoNextFlg tells a close through dismiss() from any other close. Only the
 * other kind reports RESULT_OK and the target request code to the host activity's
 * doActivityResultEvent.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.patient.R;

/**
 * Description:等级提升弹出画面
 * 
 */
public class LevelUpDialogFragment extends DialogFragment implements
        View.OnClickListener {

    /**回调函数*/
    private DialogInterface.OnClickListener onButtonClickListener;
    /**タグ名「等级」*/
    private String mLevel;
    /**タグ名「特权」*/
    private String mPrivilege;
    /**是否通过dismiss()关闭*/
    private boolean gotoNextFlg = false;
    
    /**
     * Sets the flag before closing, so onDismiss skips the result report for this close.
     */
    @Override
    public void dismiss() {
        // 设置标记，表示已进入下画面
        gotoNextFlg = true;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), v.getId());
        }

        // 关闭DiaLog
        dismiss();
        
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // When the flag is set it is cleared for the next showing. Otherwise the host, which must
        // be a BaseActivity or the cast throws ClassCastException, gets a RESULT_OK report with no
        // data.
        if (!gotoNextFlg) {
            // 将画面返回到在当前画面
            BaseActivity parentActivity = (BaseActivity) getActivity();
            parentActivity.doActivityResultEvent(getTargetRequestCode(),
                    Activity.RESULT_OK, null);
        }else{
            gotoNextFlg = false;
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 设置内容
        View result = inflater.inflate(R.layout.dialog_level_up, container);
        TextView levelTV = (TextView) result.findViewById(R.id.tv_level);
        // Level and privilege are read only here, so setLevelUpParam must run before the view is
        // created.
        levelTV.setText(mLevel);
        
        TextView privilegeTV = (TextView) result.findViewById(R.id.tv_privilege);
        privilegeTV.setText(mPrivilege);
        
        TextView viewTV = (TextView) result.findViewById(R.id.tv_view);
        viewTV.setOnClickListener(this);
        
        return result;
    }
    
    /**
     * 设置参数
     */
    public void setLevelUpParam(String level, String privilege) {
        mLevel = level;
        mPrivilege = privilege;
    }

    /**
     * 设置按钮监听器
     */
    public LevelUpDialogFragment setOnButtonClickListener(
            DialogInterface.OnClickListener onClickListener) {
        // Returns this so that the call can be chained before show().
        this.onButtonClickListener = onClickListener;
        return this;
    }
    
    /**
     * 显示Dialog
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is printed and not rethrown, so the dialog may not appear and
        // the caller gets no error.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
