package com.privaria.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns an image Uri (file, media store, document) into a path on the file system.
 */
public class FileUtils {

	/**
	 * The file system path behind uri, or null when it has none (e.g. a content Uri whose
	 * provider keeps no file column).
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * The _data column of the first row the query gives, or null.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
