// Stand-in for the Facebook SDK 3.x WebDialog: a plain local dialog whose Send posts to LocalGraph.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LocalGraph;
import com.facebook.Session;

import org.json.JSONObject;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context mContext;
		private final Bundle mParameters;
		private OnCompleteListener mListener;

		/**
		 * The session argument is ignored here, unlike the Facebook SDK, which takes the dialog's
		 * access token from it.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			mContext = context;
			mParameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			mListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(mContext, "apprequests", mParameters, mListener);
		}
	}

	private final OnCompleteListener mListener;
	private boolean mDone;

	/** action is "apprequests" (answers "request") or "feed" (answers "post_id"). */
	public WebDialog(Context context, final String action, final Bundle parameters, OnCompleteListener listener) {
		super(context);
		mListener = listener;
		LocalGraph.init(context);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(parameters.containsKey("message") ? parameters.getString("message") : parameters.getString("name"));
		layout.addView(text);
		Button send = new Button(context);
		send.setText(action.equals("feed") ? "Share" : "Send");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Unlike the SDK's web dialog, Send writes straight to LocalGraph; an error
					// answer or a thrown exception reaches the listener as a FacebookException.
					JSONObject answer = new JSONObject(LocalGraph.post("me/" + action, parameters));
					if (answer.has("error")) {
						finish(null, new FacebookException(answer.getJSONObject("error").getString("message")));
						return;
					}
					Bundle values = new Bundle();
					if (answer.has("request")) {
						values.putString("request", answer.getString("request"));
					} else {
						values.putString("post_id", answer.getString("id"));
					}
					finish(values, null);
				} catch (Exception e) {
					finish(null, new FacebookException(e.getMessage()));
				}
			}
		});
		layout.addView(send);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish(null, new FacebookOperationCanceledException("User canceled the dialog"));
			}
		});
	}

	private void finish(Bundle values, FacebookException error) {
		if (mDone) {
			return;
		}
		mDone = true;
		dismiss();
		if (mListener != null) {
			mListener.onComplete(values, error);
		}
	}
}
