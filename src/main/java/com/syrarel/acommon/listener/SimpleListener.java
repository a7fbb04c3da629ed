/*
 * Callback hooks with empty defaults; subclasses override only the stages they need.
 */
package com.syrarel.acommon.listener;

public abstract class SimpleListener {
	public void onBefore() {

	}

	public void onSuccess() {

	}

	public void onError(Exception e) {

	}

	public void onAfter() {

	}
}
