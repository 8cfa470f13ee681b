/*
 * Listens for the result of a share started from the web view screen: an error shows a long toast
 * in the centre with the error code, message and detail, while cancel and completion do nothing.
 */
package com.fennoro.mm;

import android.view.Gravity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class ShareUiListener implements IUiListener
{
  private final WebViewActivity activity;
  
  ShareUiListener(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCancel()
  {
  }

  @Override
  public void onError(UiError error)
  {
    Toast toast = Toast.makeText(activity, "onError:" + "code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  @Override
  public void onComplete(Object response)
  {
  }
}
