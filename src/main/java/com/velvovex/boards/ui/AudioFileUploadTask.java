/*
 * Uploads a file as a multipart POST to VeeConstants.AUDIO_FILE_UPLOAD_API on a background thread,
 * then reports to the VeeListener on the UI thread. doInBackground reads the whole file into
 * memory, posts it, and returns the response body as a string. It returns null when anything
 * throws, when the response has no entity, or when the status is an error. onPostExecute passes a
 * non-null result to OnResults and calls OnErrors otherwise.
 */
package com.velvovex.boards.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class AudioFileUploadTask extends AsyncTask<Bitmap, String, String> {
  
	private File audioFile = null;
	private VeeListener listener = null;
	
	public AudioFileUploadTask(File audioFile,VeeListener listener) {
		this.audioFile = audioFile;
		this.listener = listener;
	}
	@Override
	protected String doInBackground(Bitmap... params) {
		String serverResponse = null;
		// Each run creates its own client, and the outer finally shuts down its connection manager
		// whether the upload succeeds or throws.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(VeeConstants.AUDIO_FILE_UPLOAD_API);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileInputStream fis = new FileInputStream(this.audioFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The file is copied in 1024-byte chunks; a 3000-byte file takes reads of 1024, 1024
			// and 952 bytes before read returns -1.
			byte[] buf = new byte[1024];
			// A read error here is printed and fails the upload.
			try {
				for (int readNum; (readNum = fis.read(buf)) != -1;) {
					bos.write(buf, 0, readNum);
					System.out.println("read " + readNum + " bytes,");
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// Closing in finally releases the file handle even when a read fails.
				fis.close();
			}
			byte[] data = bos.toByteArray();
			entity.addPart("image", new ByteArrayBody(data, "temp.jpeg"));
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost, localContext);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				// The body is read into a string before consumeContent releases the entity's
				// stream.
				serverResponse = EntityUtils.toString(resEntity);
				VeeConstants.printLogs("board upload", serverResponse);
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
			System.out.println(response.getStatusLine().getStatusCode() + " ::::::::");
			// status codes of 400 and above count as a failed upload
			if(response.getStatusLine().getStatusCode()>=400)
				serverResponse = null;
		} catch (Exception exception) {
			exception.printStackTrace();
			serverResponse = null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		VeeConstants.printLogs("board upload response ", result);
		// A null result can also mean the server sent no entity at all, so that case goes to
		// OnErrors as well.
		if(result != null)
			this.listener.OnResults(result);
		else 
			this.listener.OnErrors();
	}
}
