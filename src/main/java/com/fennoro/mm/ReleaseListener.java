/*
 * Callback pair for the start and the end of a release.
 */
package com.fennoro.mm;

public interface ReleaseListener {

	void onReleaseStart();
	void onReleaseEnd();

}
