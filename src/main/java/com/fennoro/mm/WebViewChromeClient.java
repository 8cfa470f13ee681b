/*
 * Chrome client for the web view screen whose alert, confirm and prompt handlers each return
 * WebChromeClient's own result, so JavaScript dialogs behave as they do in the base class.
 */
package com.fennoro.mm;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewChromeClient extends WebChromeClient
{
  private final WebViewActivity activity;
  
  WebViewChromeClient(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    // The base result, false by default, lets the WebView show its standard alert dialog.
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    return super.onJsConfirm(view, url, message, result);
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    return super.onJsPrompt(view, url, message, defaultValue, result);
  }
}
