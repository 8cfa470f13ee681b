/*
 * Callback pair for the start and the end of a pull gesture.
 */
package com.fennoro.mm;

public interface PullListener {

	void onPullStart();
	void onPullEnd();

}
