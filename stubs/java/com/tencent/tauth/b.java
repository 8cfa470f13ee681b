// Stand-in for the QQ Open SDK's IUiListener (obfuscated name): cancel, error, complete.
package com.tencent.tauth;

public interface b {
	void a();

	void a(c error);

	void a(Object response);
}
