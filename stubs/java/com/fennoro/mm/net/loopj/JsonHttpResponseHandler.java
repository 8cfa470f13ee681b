// Adapter: thin subclass of android-async-http 1.4.3 JsonHttpResponseHandler under the package the app uses.
package com.fennoro.mm.net.loopj;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
