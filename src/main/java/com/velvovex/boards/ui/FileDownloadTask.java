package com.velvovex.boards.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the url given to execute into file (its folders are made as needed). Callers take an
 * existing file as "downloaded", so a failed download leaves no file behind. The listener gets
 * the file, or OnErrors().
 */
public class FileDownloadTask extends AsyncTask<String, Void, File> {

    private File file;
    private VeeListener listener;

    public FileDownloadTask(Context context, File file, VeeListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... params) {
        File tempFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(VeeConstants.IDEAL_TIMEOUT);
            connection.setReadTimeout(VeeConstants.IDEAL_TIMEOUT);
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(tempFile);
            try {
                byte[] buf = new byte[8192];
                for (int read; (read = input.read(buf)) != -1;) {
                    output.write(buf, 0, read);
                }
            } finally {
                output.close();
                input.close();
            }
            if (!tempFile.renameTo(file)) {
                tempFile.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            tempFile.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        VeeConstants.printLogs("file download", String.valueOf(result));
        if (result != null) {
            listener.OnResults(result);
        } else {
            listener.OnErrors();
        }
    }
}
