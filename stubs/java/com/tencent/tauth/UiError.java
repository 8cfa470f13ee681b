// Stand-in for the QQ Open SDK's UiError: code, message, detail.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int code, String message, String detail) {
		this.errorCode = code;
		this.errorMessage = message;
		this.errorDetail = detail;
	}
}
