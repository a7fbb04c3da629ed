package com.syrarel.xinzan.common.component.bannerview;

/**
 * An interface which defines the methods required by the PageIndicator API. The
 * <code>PageIndicator</code> is the middleman between the
 * <code>ViewFlow</code> and the user interface of the indicator.
 * <p>
 * The ViewFlow will use the ViewFlowListener callback methods to tell
 * the PageIndicator what has changed.
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	/**
	 * Binds the indicator to the ViewFlow.
	 * 
	 * @param view
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * <p>Set the current page of both the ViewFlow and indicator.</p>
	 * 
	 * @param position
	 */
	void setCurScrollPos(int position);

	/**
	 * <p>
	 * This method implements a way of displaying indicators as the user swipes
	 * the viewFlow, e.g for smooth transition between two positions.
	 * 
	 * @param scrollH
	 * @param scrollV
	 * @param oldScrollH
	 * @param oldScrollV
	 */
	void onScrolled(int scrollH, int scrollV, int oldScrollH, int oldScrollV);

	/**
	 * Set the color of the filled circle
	 * 
	 * @param color
	 */
	public void setFillColor(int color);

	/**
	 * Set the color of the outline circle
	 * 
	 * @param color
	 */
	public void setStrokeColor(int color);

}
