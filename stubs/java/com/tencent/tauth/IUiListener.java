// Stand-in for the QQ Open SDK's IUiListener: complete, error, cancel.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
