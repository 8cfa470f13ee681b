// Adapter: thin subclass of android-async-http 1.4.3 AsyncHttpClient under the package the app uses.
package com.fennoro.mm.net.loopj;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
