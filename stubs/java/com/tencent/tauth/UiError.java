// Stand-in for the QQ Open SDK's UiError under its real name.
package com.tencent.tauth;

public class UiError extends c {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int code, String message, String detail) {
		super(code, message, detail);
		this.errorCode = code;
		this.errorMessage = message;
		this.errorDetail = detail;
	}
}
