/*
 * Patient-side feedback screen that only names the layout to inflate and the btn_submit button for
 * FeedbackFragment to use.
 */
package com.syrarel.xinzan.patient.ui;

import android.widget.Button;

import com.syrarel.xinzan.common.ui.activity.FeedbackFragment;
import com.syrarel.xinzan.patient.R;

public class PFeedbackFragment extends FeedbackFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_feedback;
	}

	@Override
	protected Button getSubmitBtn() {
		return (Button) findViewById(R.id.btn_submit);
	}
}
