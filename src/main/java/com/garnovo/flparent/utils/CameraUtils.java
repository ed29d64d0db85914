/*
 * Turns a gallery or camera Uri into a file path. Document Uris are resolved by their provider
 * authority, and plain content Uris by querying the _data column through getDataColumn. File Uris
 * give their path, and anything unmatched yields null.
 */
package com.garnovo.flparent.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册/相机返回的Uri转为文件路径
 */
public class CameraUtils {

	/**
	 * 取Uri对应的图片文件的绝对路径；取不到时为null
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			// External-storage document ids look like volume:relative/path; only the primary
			// volume is mapped onto the external storage root, so other volumes fall through to
			// null.
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// Some download ids carry the full path after a raw: prefix, which is returned as
				// is.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				// Otherwise the id must be a number to build a downloads content Uri; a
				// non-numeric id gives null.
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Media ids look like type:rowId; the type picks the video or audio table, images
				// otherwise, and the row id is matched against _ID.
				String[] split = docId.split(":");
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Queries only the DATA column and reads the first row, giving null when the cursor is null or
	 * empty; finally closes the cursor on every path, including the early return.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.Images.Media.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
