package com.quarirex.noogranuts.activities;

import android.content.Context;

import java.io.File;

/**
 * Friends' pictures, kept in the app's cache folder under a name made from their URL.
 */
public class FileCache {

	private File mCacheDir;

	public FileCache(Context context) {
		mCacheDir = new File(context.getCacheDir(), "pictures");
		mCacheDir.mkdirs();
	}

	/**
	 * The same URL always gives the same file; it exists only once the picture is cached.
	 */
	public File getFile(String url) {
		return new File(mCacheDir, String.valueOf(url.hashCode()));
	}
}
