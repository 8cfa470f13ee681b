// Adapter: thin subclass of android-async-http 1.4.3 BinaryHttpResponseHandler under the package the app uses.
package com.fennoro.mm.net.loopj;

public class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
}
