// Stand-in for the WeChat SDK's WXMediaMessage.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;
	public Bitmap thumbImage;

	/**
	 * Keeps the Bitmap itself, whereas the WeChat SDK compresses it to JPEG bytes in thumbData.
	 */
	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}

	public interface IMediaObject {
	}
}
