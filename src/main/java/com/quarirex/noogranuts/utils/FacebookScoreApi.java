/*
 * Reads and posts game scores through the Facebook Graph API for three modes (survival, jungle,
 * classic), each identified by a type string. The public per-mode methods only pass their mode
 * string to readScores, readScoresAsynch or submitScore. The asynchronous paths first try to
 * restore a stored session through GameActivity.SessionStore. If none is restored, they open the
 * authorize dialog for publish_actions, save the session on success, and only then start a
 * background AsyncTask. Reading scores also records the current user's id in the static sMeUserId,
 * which is shared by every instance.
 */
package com.quarirex.noogranuts.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quarirex.noogranuts.activities.GameActivity;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public class FacebookScoreApi
{
	/**
	 * Holds the empty string until a readScores call fetches "me" successfully; being static, it
	 * can be used to spot the player's own entries in any leaderboard.
	 */
	public static String sMeUserId = "" ;

	Facebook mFacebook;
	Activity mActivity;

	/**
	 * Sent as the "type" parameter on both reads and posts, so a mode's scores are only found when
	 * both sides use the same string.
	 */
	final static String SURVIVAL_TYPE = "survival";
	final static String JUNGLE_TYPE = "jungle";
	final static String CLASSIC_TYPE = "classic";

	//===========================================================
	// Constructors
	//===========================================================

	public FacebookScoreApi(Activity activity, Facebook facebook)
	{
		mActivity = activity;
		mFacebook = facebook;
	}

	/**
	 * Blocking: runs both Graph requests on the calling thread and returns the raw response text,
	 * or null if the scores request throws.
	 */
	public String readScoresSurvival()
	{
		return readScores(SURVIVAL_TYPE);
	}

	public void readScoresSurvivalAsynch()
	{
		this.readScoresAsynch(SURVIVAL_TYPE);
	}
	

	public String readScoresJungle()
	{
		return readScores(JUNGLE_TYPE); 
	}

	public void readScoresJungleAsynch()
	{
		this.readScoresAsynch(JUNGLE_TYPE);
	}

	public String readScoresClassic()
	{
		return readScores(CLASSIC_TYPE);
	}

	public void readScoresClassicAsynch()
	{
		this.readScoresAsynch(CLASSIC_TYPE);
	}
	
	/**
	 * Restoring also loads the saved session into mFacebook, so this check has that side effect.
	 */
	public boolean isLoggedIn()
	{
		return GameActivity.SessionStore.restore(mFacebook, mActivity);
	}
	
	public void login(Facebook.DialogListener listener)
	{
		mFacebook.authorize(mActivity, new String[] { "publish_actions" }, listener);
	}
	//===========================================================
	// Methods
	//===========================================================

	private void readScoresAsynch(final String scoreType)
	{
		// A successful restore skips the dialog; otherwise the read waits for authorization.
		if (!GameActivity.SessionStore.restore(mFacebook, mActivity))
		{
			mFacebook.authorize(mActivity, new String[] { "publish_actions" },
				     		new Facebook.DialogListener() 
							{
				      			public void onComplete(Bundle values) 
				      			{
				      				// Saving before starting the task lets later calls restore the
				      				// session without showing the dialog again.
				      				GameActivity.SessionStore.save(mFacebook, mActivity);
				      				new ReadScoresTask().execute(scoreType);
				      			}

				      			// On error or cancel nothing runs, so the scores are not read.
				      			public void onFacebookError(FacebookError error) {}
				      			public void onError(DialogError e) {}
				      			public void onCancel() {}

				    		});
		}
		else
		{
			new ReadScoresTask().execute(scoreType);
		}
	}
	
	protected String readScores(String scoreType)
	{
		String res = null;
		try 
		{
			Bundle parameters = new Bundle();
			parameters.putString("type", scoreType);
			
			// Remember the current user's id so own scores can be recognised
			try {
				// A failure here keeps the previous sMeUserId and does not stop the scores request
				// below.
				String meStr = mFacebook.request("me");
				JSONObject meJson = new JSONObject(meStr);
				sMeUserId = meJson.getString("id");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			res = mFacebook.request("YOUR_APP_ID/scores",	parameters);
			
			Debug.d("Results of Read Score is:" + res);
		}	catch (Exception e)	{
			e.printStackTrace();
		}
		
		return res;
	}
	
	public void submitScoreClassic(int score)
	{
		submitScore(score, CLASSIC_TYPE);
	}

	public void submitScoreJungle(int score)
	{
		submitScore(score, JUNGLE_TYPE);
	}
	
	public void submitScoreSurvival(int score)
	{
		submitScore(score, SURVIVAL_TYPE);
	}
	
	private void submitScore(int score, String scoreType)
	{
		// Bundles score and mode into one object because the task's execute takes a single
		// parameter type.
		final ScoreData scoreData = new ScoreData();
		scoreData.mScore = score;
		scoreData.mScoreType = scoreType;
		
		// Same flow as readScoresAsynch: post right away if a session restores, otherwise after
		// authorization completes.
		if (!GameActivity.SessionStore.restore(mFacebook, mActivity))
		{
			mFacebook.authorize(mActivity, new String[] { "publish_actions" },
			     		new Facebook.DialogListener() 
						{
			      			public void onComplete(Bundle values) 
			      			{
			      				GameActivity.SessionStore.save(mFacebook, mActivity);
								new SubmitScoreTask().execute(scoreData);
			      			}

			      			public void onFacebookError(FacebookError error) {}
			      			public void onError(DialogError e) {}
			      			public void onCancel() {}

			    		});
		}
		else
		{
			new SubmitScoreTask().execute(scoreData);
		}
	}
	
	public void saveSession()
	{
		GameActivity.SessionStore.save(mFacebook, mActivity);
	}
	
	//===========================================================
	// Inner and Anonymous Classes
	//===========================================================

	class SubmitScoreTask extends AsyncTask<ScoreData, Integer, Boolean>
	{
	     protected Boolean doInBackground(ScoreData... params)
	     {
	    	 try
	    	 {
	    		 Bundle parameters = new Bundle();
	    		 // The score goes as decimal text, e.g. 1200 becomes "1200", posted to the user's
	    		 // scores.
	    		 parameters.putString("score", String.valueOf(params[0].mScore));
	    		 parameters.putString("type", params[0].mScoreType);
	    		 String res = mFacebook.request("me/scores", parameters, "POST");
	    		 Debug.d("Results of Submit Score is:" + res);
	    	 } 
	    	 catch (Exception e) 
	    	 {
	    		 e.printStackTrace();
	    	 }
			
	    	 // Returns true even when the request threw.
	    	 return true;
	     }
	 }
	
	class ReadScoresTask extends AsyncTask<String, Integer, Boolean>
	{
		protected Boolean doInBackground(String... params)
		{
			// The response text is only logged inside readScores; the lasting effect is the update
			// of sMeUserId.
			readScores(params[0]);
			return true;
		}
	}
	
	static class ScoreData
	{
		public int mScore = 0;
		public String mScoreType = "";
	}
}
