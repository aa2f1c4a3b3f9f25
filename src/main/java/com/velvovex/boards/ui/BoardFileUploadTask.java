package com.velvovex.boards.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeListener;

import java.io.ByteArrayOutputStream;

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

/**
 * Uploads imageBitmap (as JPEG) to the media service as a multipart POST, part "image". The
 * Bitmap parameters of execute are ignored. The listener gets the reply, a MediaDTO as JSON
 * text, or OnErrors() when the upload failed.
 */
public class BoardFileUploadTask extends AsyncTask<Bitmap, String, String> {

    private Bitmap imageBitmap = null;
    private VeeListener listener = null;

    public BoardFileUploadTask(Bitmap imageBitmap, VeeListener listener) {
        this.imageBitmap = imageBitmap;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        String serverResponse = null;
        HttpClient httpClient = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] data = bos.toByteArray();

            httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(VeeConstants.MEDIA_FILE_UPLOAD_API);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("image", new ByteArrayBody(data, "image/jpeg", "temp.jpeg"));
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                serverResponse = EntityUtils.toString(resEntity, "UTF-8");
                VeeConstants.printLogs("board upload", serverResponse);
            }
            // only a 2xx answer carries the MediaDTO
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status >= 300) {
                serverResponse = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            serverResponse = null;
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return serverResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        VeeConstants.printLogs("board upload response ", result);
        if (result != null) {
            this.listener.OnResults(result);
        } else {
            this.listener.OnErrors();
        }
    }
}
