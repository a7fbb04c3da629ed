/*
 * Base for the app's main fragments, adding navigation, dialog and view-filling helpers on top of
 * BaseFragment. To open a second-level page, a page id and title (and optionally a ParameterDto)
 * go into a Bundle. The application singleton then maps that id to an activity class, and both are
 * passed to gotoActivity. The label helpers inflate one TextView per label into a FlowLayout and
 * hide the layout when there is nothing to show. openSecondActivityForResult and goBack cast the
 * host to BaseCommonActivity, and the dialog helpers use the host activity's fragment manager, so
 * all of them need the fragment to be attached.
 */
package com.syrarel.xinzan.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseFragment;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.FloatHintView;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.dto.DoctorLabel;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.ui.fragment.BuyServiceDialogFragment;

import java.util.List;

/**
 * 主要Fragment的基类
 */
public abstract class BaseCommonFragment extends BaseFragment implements CommonConsts {
    public static FloatHintView mFloatLayout;
    public static WindowManager mWindowManager;

    /**
     * 打开二级界面
     * 
     * 
     * @param pageId
     * @param title
     */
    public void openSecondActivity(int pageId, String title) {
        // A fresh Bundle is built each time, so only pageId and title reach the target page.
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", pageId); // int id
        bundle.putString("title", title);
        gotoActivity(BaseCommonApplication.i().getSecondActivityClass(pageId), bundle);
    }



    public void openSecondActivity(int pageId, String title, Bundle bundle) {
        // A null bundle is replaced with a new one. A bundle that is passed in is changed in
        // place, and any pageId or title it already holds is overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("pageId", pageId); // int id
        bundle.putString("title", title);
        gotoActivity(BaseCommonApplication.i().getSecondActivityClass(pageId), bundle);
    }

    public void openSecondActivity(ParameterDto param) {
        // The dto is passed both as the source of the id and title and as the parameter itself.
        // The target therefore sees the id and title as plain bundle entries and also inside the
        // serialized dto.
        openSecondActivity(param.getFragmentId(), param.getTitle(), param);
    }

    public void openSecondActivity(int pageId, String title, ParameterDto parameterDto) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", pageId); // int id
        bundle.putString("title", title);
        // When the dto is null, "parameter_dto" is left out and the target gets only pageId and
        // title.
        if (parameterDto != null) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        gotoActivity(BaseCommonApplication.i().getSecondActivityClass(pageId), bundle);
    }

    /**
     * 二级页面需要结果的情况
     * 
     * 
     * @param param
     */
    public void openSecondActivityForResult(ParameterDto param) {
        ((BaseCommonActivity) getActivity()).openSecondActivityForResult(param);
    }



    @Override
    public int getLayoutId() {
        // Returns 0 here; a subclass that has its own layout overrides this.
        return 0;
    }

    /**
     * 登录参数
     * 
     * @return Bundle
     */
    public Bundle getLoginParameter() {
        // Empty by default; subclasses can return login extras.
        return new Bundle();
    }

    @Override
    public void gotoLogin() {
        BaseCommonApplication.i().openLoginActivity(getActivity(), 2);
    }

    public String getToken() {
        return LoginUserDto.i().getToken();
    }

    /**
     * 取值 ：(0)
     * 
     * @param number
     * @return String
     */
    public String bracketNumber(String number) {
        // For example, "5" becomes "(5)", and any value that isNotBlank rejects becomes "(0)".
        if (StringKit.isNotBlank(number)) {
            return "(" + number + ")";
        } else {
            return "(0)";
        }
    }


    /**
     * 组合性别和年龄 性别：1，男；2，女
     * 
     * @param sex
     * @param age
     * @return String
     */
    public String combSexAndAge(String sex, String age) {
        // Only "1" and "2" map to a sex. Any other non-blank value gives an empty sex part, and
        // the age then stands alone.
        String result = "";

        if (StringKit.isNotBlank(sex)) {
            switch (sex) {
                case "1":
                    result = getResources().getString(R.string.male);
                    break;

                case "2":
                    result = getResources().getString(R.string.female);

                    break;
            }

            if (StringKit.isNotBlank(age)) {
                // The full-width comma is added only when a sex text was found. For example, sex
                // "1" and age "30" give the male string, then "，", then lb_age formatted with
                // "30".
                result = (result.isEmpty() ? "" : result + "，") + getString(R.string.lb_age, age);
            }
        } else if (StringKit.isNotBlank(age)) {
            // When sex is blank the result is the age part alone, or an empty string when age is
            // blank too.
            result = getString(R.string.lb_age, age);
        }
        return result;
    }


	public void createDoctorLabels(FlowLayout fl, List<DoctorLabel> labels) {
        // Old views are removed first, so calling this again replaces the labels instead of adding
        // to them.
        fl.removeAllViews();
        if (labels != null && !labels.isEmpty()) {
            fl.setVisibility( View.VISIBLE);
            TextView textView;
            for (DoctorLabel label : labels) {
                // With attachToRoot false the flow layout's layout params still apply, and the
                // view is added explicitly on the next lines.
                textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_doctor_detail_label,
                        fl, false);
                textView.setText(label.getLabelLib());
                fl.addView(textView);
            }
        }else{
        	// A null or empty list hides the layout, which the removeAllViews call above has
        	// already emptied.
        	fl.setVisibility( View.GONE);
        }
	}
	
	
	/**
	 * 生成评价列表
	 * 
	 * @param fl
	 * @param labelContent
	 */
	public void createEvaluateLabels(FlowLayout fl, String labelContent) {
		if (StringKit.isNotBlank(labelContent)) {
			fl.setVisibility(View.VISIBLE);
			// String.split keeps empty pieces between commas and drops trailing ones. For example,
			// "a,,b" gives three tags, one of them empty, while "a,b," gives two.
			String[] lables = labelContent.split(",");
			// Views are cleared only on this branch, so when content is blank the layout is hidden
			// but still holds its earlier tags.
			fl.removeAllViews();
			for (int i = 0; i < lables.length; i++) {
				TextView mTextView = (TextView) LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_question_evaluate_tag, fl, false);
				mTextView.setText(lables[i]);
				fl.addView(mTextView);
			}
		} else {
			fl.setVisibility(View.GONE);
		}
	}
    
    /**
     * 显示购买服务对话框
     * @param serviceDto
     * @param onClickListener 
     */
    protected void showBuyServiceDialog(BuyServiceDto serviceDto, DialogInterface.OnClickListener onClickListener) {
        // Each call creates a new dialog and shows it under this fragment's tag on the activity's
        // platform fragment manager.
        BuyServiceDialogFragment dialog = new BuyServiceDialogFragment();
        dialog.setBuyServiceDto(serviceDto);
        dialog.setOnButtonClickListener(onClickListener);
        dialog.show(getActivity().getFragmentManager(), getTag());
    }
    
    public void showCustomDialog(AlertDialogFragment dialog, 
            String title, 
            String messageAlignCenter, 
            String cancelBtnText,
            String confirmBtnText,
            boolean canCancel,
            DialogInterface.OnClickListener onClickListener) {
    	    dialog.setMessage(messageAlignCenter).setOnButtonClickListener(onClickListener);
            dialog.setCanCancel(canCancel);
            // setButtons takes the confirm text first and the cancel text second, the reverse of
            // this method's parameter order.
            dialog.setButtons(confirmBtnText, cancelBtnText).setTitle(title);

            dialog.show(getActivity().getFragmentManager(), getTag());

	}
    
    protected void setRightTextBtn(TextView titleRightBtn, int btnText, View.OnClickListener listener) {
        TextView rightTextBtnTV = titleRightBtn;
        // A null view is ignored. Otherwise the view is made visible, given text from the string
        // resource id and wired to the listener.
        if (rightTextBtnTV != null) {
            rightTextBtnTV.setVisibility(View.VISIBLE);
            rightTextBtnTV.setText(btnText);
            rightTextBtnTV.setOnClickListener(listener);
        }
    }
    
    protected void setRightTextBtnEnabled(TextView titleRightBtn, boolean enabled) {
        TextView rightTextBtnTV = titleRightBtn;
        if (rightTextBtnTV != null) {
            rightTextBtnTV.setEnabled(enabled);
        }
    }
    
    protected void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW lets the system pick an app for the URI. startActivity throws
        // ActivityNotFoundException when no app can handle it.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }
    
    /**
     * 返回
     */
    public void goBack() {
        ((BaseCommonActivity) getActivity()).goBack();
    }
}
