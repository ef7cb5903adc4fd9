/*
 * Runs the game in one engine activity. The engine calls its setup steps in order: camera and
 * options, then the view stack, then settings, textures, sounds, level loaders and service
 * clients, then the splash scene, which a timer swaps for the menu. Scenes reach ads, billing,
 * Facebook, leaderboards and dialogs only through the public methods here. The activity keeps
 * mCurrentScene so that key, back, pause and resume events go to the scene on screen. View and
 * activity work is posted with runOnUiThread so these methods can be called from the engine's
 * update thread.
 */
package com.quarirex.noogranuts.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.android.vending.billing.BillingService;
import com.facebook.LocalGraph;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.games.GamesClient;
import com.quarirex.noogranuts.levels.NoograLevelLoader;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.BaseGameScene;
import com.quarirex.noogranuts.scenes.GameMenuScene;
import com.quarirex.noogranuts.scenes.GameSplashScene;
import com.quarirex.noogranuts.scenes.GameSurvivalMultiPlayerScene;
import com.quarirex.noogranuts.settings.GameSettings;
import com.quarirex.noogranuts.utils.FacebookScoreApi;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;
import org.json.JSONObject;

/**
 * The main activity. It owns the engine, the shared resources and settings, switches scenes and
 * hands the scenes' calls to ads, billing, Facebook and the other services.
 */
public class GameActivity extends BaseGameActivity {

	public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String INTERSTITIAL_AD_UNIT = "interstitial";
	public static final String SKU_100_COINS = "coins_100";
	public static final String SKU_500_COINS = "coins_500";
	public static final String SKU_1000_COINS = "coins_1000";
	public static final String SKU_REMOVE_ADS = "remove_ads";
	public static final String LEADERBOARD_CHRISTMAS = "leaderboard_christmas";
	/**
	 * Request code that onActivityResult matches to pick out the result of the friends screen.
	 */
	static final int REQUEST_PLAY_WITH_FRIENDS = 1;

	/** Below 0 the store's back button returns to the hats scene, else to level select. */
	public static int sLevelToReturn = -1;
	/**
	 * Read from billing when resources are created and set again by a paid ad-removal purchase.
	 * While it is true, showAd, showFullScreenAd and the banner load in onPopulateScene do
	 * nothing.
	 */
	public static boolean sBoughtAddRemoval = false;

	public GameSettings mGameSettings;
	public GameTextures mGameTextures;
	public GameSounds mGameSounds;
	/**
	 * Two separate loaders, one reading levels_modes.xml and one reading levels.xml.
	 */
	public NoograLevelLoader mNoograLevelModesLoader;
	public NoograLevelLoader mNoograLevelsLoader;

	/**
	 * Null until onCreateScene. Only switchScene changes it after that, keeping it in step with
	 * mEngine.setScene.
	 */
	public BaseGameScene mCurrentScene;
	public BaseGameScene mPreviousGameScene;
	/**
	 * Built together when the splash timer fires, so both are null while the splash is showing.
	 * onActivityResult and buyCoins use them without a null check.
	 */
	public GameMenuScene mGameMenuScene;
	public GameSurvivalMultiPlayerScene mGameSurvivalMultiPlayerScene;

	public SeekBar mSeekBar;
	public AdView mAdView;
	InterstitialAd mInterstitialAd;

	/**
	 * Both start from the saved settings. openFacebookFanPage and checkIfLikeFanPage change them
	 * together with their stored copies.
	 */
	public boolean mUserLikesNoograPage = false;
	public boolean mCheckLikesOnResume = false;
	public boolean mFreeSurvival = false;
	public boolean mLockedJungle;
	public boolean mIsDisplayedShopIncentive = false;
	public int mEndGameDisplayedCounter = 0;
	public int m1000;

	public Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	public FacebookScoreApi mFacebookScoreApi;
	BillingService mBillingService;
	GamesClient mGamesClient;
	Camera mCamera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Camera and resolution policy use the same scene size, so the view keeps that aspect
		// ratio on any screen.
		mCamera = new Camera(0, 0, AbstractGameBase.CAMERA_WIDTH, AbstractGameBase.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(AbstractGameBase.CAMERA_WIDTH, AbstractGameBase.CAMERA_HEIGHT), mCamera);
		// The engine only prepares sound and music when they are requested here, and GameSounds
		// loads both.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	protected void onSetContentView() {
		// Builds the view stack by hand: the render surface fills the frame, and the banner and
		// the slider sit over it, hidden until a scene asks for them.
		final FrameLayout frameLayout = new FrameLayout(this);
		mRenderSurfaceView = new RenderSurfaceView(this);
		// Because onSetContentView is overridden, the engine must be attached to the surface here
		// or nothing renders.
		mRenderSurfaceView.setRenderer(mEngine);
		frameLayout.addView(mRenderSurfaceView);

		mAdView = new AdView(this, AdSize.BANNER, ADMOB_AD_UNIT_ID);
		mAdView.setVisibility(View.GONE);
		frameLayout.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		mSeekBar = new SeekBar(this);
		mSeekBar.setMax(100);
		mSeekBar.setVisibility(View.GONE);
		frameLayout.addView(mSeekBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frameLayout);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Settings must come first, because the like flags, the check flag and the sound switches
		// below all read from them.
		mGameSettings = new GameSettings(this);
		LocalGraph.init(this);
		mFacebookScoreApi = new FacebookScoreApi(this, mFacebook);
		mBillingService = new BillingService(this);
		mGamesClient = new GamesClient(this);
		mInterstitialAd = new InterstitialAd(this, INTERSTITIAL_AD_UNIT);
		// The first interstitial is requested now so one can be ready by the time showFullScreenAd
		// asks for it.
		mInterstitialAd.loadAd(new AdRequest());
		mUserLikesNoograPage = mGameSettings.getNoograStore().getNaalBookLike();
		mCheckLikesOnResume = mGameSettings.getCheckLike();
		// The ad-removal purchase is checked against billing on every launch.
		sBoughtAddRemoval = mBillingService.isPurchased(SKU_REMOVE_ADS);

		mGameTextures = new GameTextures(mEngine, this);
		mGameTextures.loadCommon();
		mGameSounds = new GameSounds(mEngine, this);
		mGameSounds.loadPlayerSounds();
		// Music and sound follow the saved switches before any scene plays.
		if (mGameSettings.getEnableMusic()) {
			mGameSounds.enableMusics();
		} else {
			mGameSounds.disableMusics();
		}
		if (mGameSettings.getEnableSound()) {
			mGameSounds.enableSounds();
		} else {
			mGameSounds.disableSounds();
		}
		mNoograLevelModesLoader = new NoograLevelLoader(this, "levels_modes.xml");
		mNoograLevelsLoader = new NoograLevelLoader(this, "levels.xml");
		// The engine waits for this call before onCreateScene, so every resource above exists
		// before the splash scene does.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// Only the splash is built here. The menu and multiplayer scenes wait for the timer below.
		mCurrentScene = new GameSplashScene(this, mCamera, mEngine);
		mCurrentScene.onLoad();
		pOnCreateSceneCallback.onCreateSceneFinished(mCurrentScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// After SPLASH_DURATION the timer unregisters itself so it fires once, then builds the
		// menu and multiplayer scenes and switches to the menu. It runs on the update thread,
		// where switchScene belongs.
		mEngine.registerUpdateHandler(new TimerHandler(GameSplashScene.SPLASH_DURATION, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				mGameMenuScene = new GameMenuScene(GameActivity.this, mEngine, mGameTextures, mGameSounds);
				mGameSurvivalMultiPlayerScene = new GameSurvivalMultiPlayerScene(GameActivity.this, mEngine,
						mGameTextures, mGameSounds, mGameMenuScene);
				switchScene(mGameMenuScene);
			}
		}));
		// The banner loads while the splash shows but stays hidden until showAd.
		if (!sBoughtAddRemoval) {
			mAdView.loadAd(new AdRequest());
		}
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Unloads the current scene, loads the new one, sets it on the engine and then tells it.
	 */
	public void switchScene(BaseGameScene scene) {
		// Null only on the very first switch. Otherwise the old scene's music stops and the scene
		// unloads before the new one loads.
		if (mCurrentScene != null) {
			mCurrentScene.stopMusic();
			mCurrentScene.onUnload();
		}
		// The scene loads before setScene, so the engine never draws a scene that is not loaded.
		// onAfterSetScene runs last, once mCurrentScene already points to the new scene.
		scene.onLoad();
		mEngine.setScene(scene);
		mCurrentScene = scene;
		scene.onAfterSetScene();
	}

	public void closeGame() {
		finish();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// A scene that returns true has handled the key, and it stops here. Otherwise the
		// activity's default handling applies.
		if (mCurrentScene != null && mCurrentScene.onKeyDown(pKeyCode, pEvent)) {
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void onBackPressed() {
		// The default handler is never called, so back alone does not close the activity. Each
		// scene decides, and closeGame ends it.
		if (mCurrentScene != null) {
			mCurrentScene.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opens in onStart and closes in onStop.
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public synchronized void onPauseGame() {
		// The base class pauses the engine first, then the scene gets its own pause.
		super.onPauseGame();
		if (mCurrentScene != null) {
			mCurrentScene.onPauseGame();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		if (mCurrentScene != null) {
			mCurrentScene.onResumeGame();
		}
	}

	// ---------------------------------------------------------------
	// Tilt sensitivity slider over the game view
	// ---------------------------------------------------------------

	public void addSeekBar() {
		setViewVisibility(mSeekBar, View.VISIBLE);
	}

	public void removeSeekBar() {
		setViewVisibility(mSeekBar, View.GONE);
	}

	private void setViewVisibility(final View view, final int visibility) {
		// Views may only be changed on the UI thread, so the change is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}

	// ---------------------------------------------------------------
	// Ads
	// ---------------------------------------------------------------

	public void showAd() {
		if (!sBoughtAddRemoval) {
			setViewVisibility(mAdView, View.VISIBLE);
		}
	}

	public void hideAd() {
		// This runs even after ad removal, so it can hide a banner that is already showing.
		setViewVisibility(mAdView, View.GONE);
	}

	public void showFullScreenAd() {
		if (!sBoughtAddRemoval) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows an ad only once one has finished loading, then requests the next one
					// either way. A call that finds no ad ready just starts a load.
					if (mInterstitialAd.isReady()) {
						mInterstitialAd.show();
					}
					mInterstitialAd.loadAd(new AdRequest());
				}
			});
		}
	}

	/**
	 * Every second level moved to is followed by a full-screen ad.
	 */
	public void maybeShowFullScreenAd(int levelIndex) {
		// True for odd indices: of levels 0 to 3, only 1 and 3 show an ad.
		if (levelIndex % 2 == 1) {
			showFullScreenAd();
		}
	}

	public void displayStickee() {
		showFullScreenAd();
	}

	public void showMoreApps() {
		openUrl("market://search?q=pub:Quarirex");
	}

	private void openUrl(final String url) {
		// The view intent starts on the UI thread, and the platform picks the app that opens the
		// market or web link.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	// ---------------------------------------------------------------
	// Facebook
	// ---------------------------------------------------------------

	public void openFacebookFanPage() {
		// Sets both the field and the stored flag, so the pending check survives a process
		// restart. checkIfLikeFanPage clears both once it finds a like.
		mCheckLikesOnResume = true;
		mGameSettings.setCheckLike(true);
		openUrl("https://www.facebook.com/" + getPackageName());
	}

	/**
	 * Asks Facebook whether the player likes the fan page. A like unlocks Survival and is kept.
	 */
	public void checkIfLikeFanPage() {
		// The attempt is counted before the session check, so attempts without a saved session
		// count too.
		mGameSettings.setLikeAttemptsCount(mGameSettings.getLikeAttemptsCount() + 1);
		// Without a valid saved token there is nothing to ask, and the method returns quietly.
		if (!SessionStore.restore(mFacebook, this)) {
			return;
		}
		// The Graph request blocks on the network, so it runs in doInBackground. The result is
		// applied in onPostExecute.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					JSONObject likes = new JSONObject(mFacebook.request("me/likes/" + getPackageName()));
					// Any non-empty data array counts as a like. Any exception, including a
					// malformed reply, counts as no like.
					return likes.getJSONArray("data").length() > 0;
				} catch (Exception e) {
					Debug.e("Like check failed", e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean likes) {
				// A false result changes nothing, so the check flags stay set and the check can
				// run again.
				if (likes) {
					mUserLikesNoograPage = true;
					mCheckLikesOnResume = false;
					mGameSettings.setCheckLike(false);
					mGameSettings.getNoograStore().setNaalbook(true);
				}
			}
		}.execute();
	}

	public void postScoreToFacebookWall(final int score) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("name", getString(com.quarirex.noogranuts.R.string.app_name));
				params.putString("caption", "I scored " + score + " points!");
				params.putString("link", "https://market.android.com/details?id=" + getPackageName());
				// The listener ignores every outcome, so a failed or cancelled post leaves no
				// trace in the game.
				mFacebook.dialog(GameActivity.this, "feed", params, new Facebook.DialogListener() {
					public void onComplete(Bundle values) {
					}

					public void onFacebookError(FacebookError e) {
					}

					public void onError(DialogError e) {
					}

					public void onCancel() {
					}
				});
			}
		});
	}

	public void submitScoreToFacebook(int bestScore) {
		mFacebookScoreApi.submitScoreSurvival(bestScore);
	}

	public void loadPlayWithFriends() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result comes back through onActivityResult with REQUEST_PLAY_WITH_FRIENDS.
				startActivityForResult(new Intent(GameActivity.this, PlayWithFriendsActivity.class),
						REQUEST_PLAY_WITH_FRIENDS);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PLAY_WITH_FRIENDS) {
			// Only RESULT_PLAY leads to the multiplayer scene. Any other result, a cancel
			// included, returns to the menu.
			final BaseGameScene scene = resultCode == PlayWithFriendsActivity.RESULT_PLAY
					? mGameSurvivalMultiPlayerScene : mGameMenuScene;
			// switchScene works on the engine, so it is posted to the update thread rather than
			// run here.
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					switchScene(scene);
				}
			});
		}
	}

	// ---------------------------------------------------------------
	// Leaderboards and achievements
	// ---------------------------------------------------------------

	public void displayLeaderBoard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(GameActivity.this, LeaderBoardActivity.class));
			}
		});
	}

	public void postHighScoreToLeaderBoard(int score, String leaderboardId) {
		mGamesClient.submitScore(leaderboardId, score);
	}

	/**
	 * The classic and survival scores go through the Facebook score API. The Christmas score goes
	 * to the games client leaderboard.
	 */
	public void submitScoreToFeintClassic(int score) {
		mFacebookScoreApi.submitScoreClassic(score);
	}

	public void submitScoreToFeintSurvival(int score) {
		mFacebookScoreApi.submitScoreSurvival(score);
	}

	public void submitScoreToFeintChristmas(int score) {
		mGamesClient.submitScore(LEADERBOARD_CHRISTMAS, score);
	}

	public void updateAchievements() {
		// Each saved flag unlocks its achievement every time this runs. Nothing here records which
		// unlocks were already sent.
		if (mGameSettings.getHasClock()) {
			mGamesClient.unlockAchievement("achievement_clock");
		}
		if (mGameSettings.getHasScore1000()) {
			mGamesClient.unlockAchievement("achievement_score_1000");
		}
		if (mGameSettings.getHasPecan()) {
			mGamesClient.unlockAchievement("achievement_pecan");
		}
		if (mGameSettings.getHasAlmond()) {
			mGamesClient.unlockAchievement("achievement_almond");
		}
	}

	// ---------------------------------------------------------------
	// Coins and purchases
	// ---------------------------------------------------------------

	public void buy100Coins() {
		buyCoins(SKU_100_COINS, 100);
	}

	public void buy500Coins() {
		buyCoins(SKU_500_COINS, 500);
	}

	public void buy1000Coins() {
		buyCoins(SKU_1000_COINS, 1000);
	}

	/**
	 * The coin count travels with the SKU, so the listener credits the pack that was bought. For
	 * example, buy500Coins adds 500 only when the purchase reports paid.
	 */
	private void buyCoins(String sku, final int coins) {
		mBillingService.purchase(this, sku, new BillingService.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				if (paid) {
					// Coins are stored first. The hats scene's label is then refreshed on the
					// update thread, because that scene belongs to the engine.
					mGameSettings.getNoograStore().addCoins(coins);
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mGameMenuScene.mGameHatsSelectScene.updateCoins();
						}
					});
					mGameSounds.mBuySound.play();
				}
			}
		});
	}

	private void buyAddRemoval() {
		mBillingService.purchase(this, SKU_REMOVE_ADS, new BillingService.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				if (paid) {
					// Sets the static flag so later banner and interstitial calls are skipped,
					// then hides any banner already showing.
					sBoughtAddRemoval = true;
					hideAd();
				}
			}
		});
	}

	/**
	 * Offerwall points earned since the last query become coins.
	 */
	public void queryTapjoyPoints() {
		TapjoyConnect.getTapjoyConnectInstance(this).getTapPoints(new TapjoyNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				// The whole reported balance is spent and the same number is added as coins, so 30
				// points become 30 coins. A zero balance does nothing.
				if (pointTotal > 0) {
					TapjoyConnect.getTapjoyConnectInstance(GameActivity.this).spendTapPoints(pointTotal);
					mGameSettings.getNoograStore().addCoins(pointTotal);
				}
			}
		});
	}

	// ---------------------------------------------------------------
	// Dialogs
	// ---------------------------------------------------------------

	private void showDialog(final AlertDialog.Builder builder) {
		// The builder is filled on the calling thread, but the dialog is created and shown on the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
	}

	public void showBuyCoinsDialog(int coinsNeeded) {
		final String[] packs = { "100 Noogra Coins", "500 Noogra Coins", "1000 Noogra Coins" };
		showDialog(new AlertDialog.Builder(this).setTitle("Not enough coins")
				.setItems(packs, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Positions follow the packs array: 0 buys 100, 1 buys 500, and any other
						// position buys 1000.
						if (which == 0) {
							buy100Coins();
						} else if (which == 1) {
							buy500Coins();
						} else {
							buy1000Coins();
						}
					}
				}).setNegativeButton("Cancel", null));
	}

	/**
	 * Survival opens for buyers of the ad removal and for fans of the Facebook page.
	 */
	public void dialogUnlockSurvival2() {
		showDialog(new AlertDialog.Builder(this).setTitle("Unlock Survival")
				.setMessage("Remove the ads, or like us on Facebook, to unlock Survival.")
				.setPositiveButton("Remove ads", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						buyAddRemoval();
					}
				}).setNeutralButton("Like", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						openFacebookFanPage();
					}
				}).setNegativeButton("Cancel", null));
	}

	public void showRateDialogIfNeeded() {
		// Rate and Never both turn off the stored flag, so the dialog never returns. Later leaves
		// the flag on, so the dialog shows again next time.
		if (!mGameSettings.getAskRate()) {
			return;
		}
		showDialog(new AlertDialog.Builder(this).setTitle("Rate the game")
				.setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mGameSettings.setAskRate(false);
						openUrl("market://details?id=" + getPackageName());
					}
				}).setNeutralButton("Later", null)
				.setNegativeButton("Never", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mGameSettings.setAskRate(false);
					}
				}));
	}

	public void showWhatsNewIfNeeded(boolean firstLoad) {
		// Shown only on the first load and only while the settings report isFirstDontSave.
		if (firstLoad && mGameSettings.isFirstDontSave()) {
			showDialog(new AlertDialog.Builder(this).setTitle("What's new")
					.setMessage("New: the Jungle mode, hats and levels.").setPositiveButton("OK", null));
		}
	}

	public void displayShopIncentiveDialog() {
		showDialog(new AlertDialog.Builder(this).setTitle("Hat shop")
				.setMessage("Spend your coins on hats in the shop!").setPositiveButton("OK", null));
	}

	public void displayShopExplanationDialog() {
		// Marks the explanation as shown before posting the dialog.
		mGameSettings.setShopExplanationDisplayed(true);
		showDialog(new AlertDialog.Builder(this).setTitle("Hat shop")
				.setMessage("Buy hats with the coins you earn. Each hat gives a bonus in play.")
				.setPositiveButton("OK", null));
	}

	/**
	 * Keeps the Facebook token and its expiry in preferences between runs.
	 */
	public static class SessionStore {
		/**
		 * Token and expiry live in their own private preferences file, apart from the game
		 * settings.
		 */
		private static final String PREFERENCES = "facebook-session";
		private static final String TOKEN = "access_token";
		private static final String EXPIRES = "access_expires";

		public static void save(Facebook facebook, Context context) {
			// Stores whatever the Facebook object holds at the moment of the call. commit writes
			// the values before returning.
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(TOKEN, facebook.getAccessToken())
					.putLong(EXPIRES, facebook.getAccessExpires()).commit();
		}

		public static boolean restore(Facebook facebook, Context context) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			// Missing values come back as a null token and zero expiry, and isSessionValid alone
			// decides the result.
			facebook.setAccessToken(preferences.getString(TOKEN, null));
			facebook.setAccessExpires(preferences.getLong(EXPIRES, 0));
			return facebook.isSessionValid();
		}
	}
}
