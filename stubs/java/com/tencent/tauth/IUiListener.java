// Stand-in for the QQ Open SDK's IUiListener under its real name, usable wherever the obfuscated listener is expected.
package com.tencent.tauth;

public interface IUiListener extends b {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();

	@Override
	default void a() {
		onCancel();
	}

	@Override
	default void a(c error) {
		onError(error instanceof UiError ? (UiError) error : new UiError(error.a, error.b, error.c));
	}

	@Override
	default void a(Object response) {
		onComplete(response);
	}
}
