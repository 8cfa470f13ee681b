package com.fennoro.mm;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient
{
  private final WebViewActivity activity;
  
  WebPageClient(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Links open in the same in-app WebView instead of an outside browser.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
