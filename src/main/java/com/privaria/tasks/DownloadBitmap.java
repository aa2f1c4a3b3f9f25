package com.privaria.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeUtils;

/**
 * Downloads and decodes one image in the background. The listener gets the Bitmap, or OnErrors()
 * when it could not be fetched or decoded.
 */
public class DownloadBitmap extends AsyncTask<Void, Void, Bitmap> {

	private VeeListener listener;
	private String url;

	public DownloadBitmap(VeeListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return VeeUtils.getBitmapFromURL(url);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.OnResults(result);
		} else {
			listener.OnErrors();
		}
	}
}
