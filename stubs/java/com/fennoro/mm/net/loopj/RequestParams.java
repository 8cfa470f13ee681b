// Adapter: thin subclass of android-async-http 1.4.3 RequestParams under the package the app uses.
package com.fennoro.mm.net.loopj;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
