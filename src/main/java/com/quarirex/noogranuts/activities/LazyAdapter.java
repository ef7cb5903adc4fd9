package com.quarirex.noogranuts.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarirex.noogranuts.R;

import java.io.File;

/**
 * Score list rows: picture, name and score. Pictures are read from the FileCache off the main
 * thread; a picture not cached keeps the stub image.
 */
public class LazyAdapter extends BaseAdapter {

	public static class FacebookUserData {
		public String mId;
		public String mName;
		public int mScore;
		public String mImageUrl;
		public boolean mIsMe;
	}

	private FacebookUserData[] mData;
	private LayoutInflater mInflater;
	private FileCache mFileCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public LazyAdapter(Activity activity, FacebookUserData[] data) {
		mData = data;
		mInflater = LayoutInflater.from(activity);
		mFileCache = new FileCache(activity);
	}

	public int getCount() {
		return mData.length;
	}

	public Object getItem(int position) {
		return mData[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = mInflater.inflate(R.layout.leaderboard_row, parent, false);
		}
		FacebookUserData data = mData[position];
		((TextView) row.findViewById(R.id.textRowName)).setText(data.mName);
		((TextView) row.findViewById(R.id.textRowScore)).setText(String.valueOf(data.mScore));
		// The player's own row stands out.
		row.setBackgroundColor(data.mIsMe ? 0x40FEBE1F : Color.TRANSPARENT);

		ImageView picture = (ImageView) row.findViewById(R.id.imageRowPicture);
		picture.setImageResource(R.drawable.stub);
		// The tag marks which URL the recycled view shows now, so a late load does not land on
		// another row.
		picture.setTag(data.mImageUrl);
		loadPicture(picture, data.mImageUrl);
		return row;
	}

	private void loadPicture(final ImageView view, final String url) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				File f = mFileCache.getFile(url);
				if (!f.exists()) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
