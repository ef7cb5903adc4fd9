/*
 * Stores the game's preferences, scores, unlocks and shop state in the default SharedPreferences.
 * Every setter writes through one shared editor and commits straight away. Construction reads the
 * installed version code, rebuilds achievements from stored values and builds the inner store. It
 * then compares today's midnight with the stored last-visit date to decide on a daily award, and
 * overwrites that date. The store keeps coins, a like flag and purchased hats in strings tied to a
 * device identifier, so they read back only while that identifier is unchanged.
 */
package com.quarirex.noogranuts.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.quarirex.noogranuts.scenes.GameAchievementScene;
import com.quarirex.noogranuts.utils.OnlineNotifications;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSettings {

	private SharedPreferences mSettings = null;
	private SharedPreferences.Editor mSettingsEditor = null;
	private int mVersionCode = 0;
	/**
	 * Whole days from the stored last visit to today's midnight, as counted by daysBetween (at
	 * most 11); 0 means the same day.
	 */
	long mDaysDelta = 0;
	private boolean mAwardDailyVisit = false;
	private boolean mDailyAwarded = false;
	
	public static final int JELLY_BEAN_4_2 = 17;

	NoograStore mStore;
	
	@SuppressWarnings("deprecation")
	public GameSettings(Context context) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(context
				.getApplicationContext());
		mSettingsEditor = mSettings.edit();

		// If the package lookup fails, mVersionCode stays 0 and isFirstDontSave compares the
		// stored code against 0.
		final PackageManager packageManager = context.getPackageManager();
		try {
			mVersionCode = packageManager.getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Runs before mStore exists; it only reads scores and flags from mSettings.
		updateAchievements();
		
		// After an install or upgrade the date is saved first, so lastDate is today's midnight and
		// the delta below is 0 instead of a gap from the epoch default. isFirstDontSave stores
		// nothing, so this repeats until isFirstRun records the version.
		if(isFirstDontSave()) {
			saveCurrentDate();
		}

		mStore = new NoograStore(context.getApplicationContext());
	
		
		// Truncates to local midnight; the milliseconds part is left as it is, both here and in
		// saveCurrentDate.
		Date now = new Date();
		now.setSeconds(0);
		now.setHours(0);
		now.setMinutes(0);
		Date lastDate = getLastDate();
		Calendar today = Calendar.getInstance();
		today.setTime(now);
		Calendar last = Calendar.getInstance();
		last.setTime(lastDate);
		mDaysDelta = daysBetween(last, today);
		// Only a gap of exactly one day earns the award; gaps of 2 or more only feed
		// shouldShowDailyNag.
		if(mDaysDelta == 1) {
			mAwardDailyVisit = true;
		}
		
		// Overwrites lastDate on every construction, so a second launch on the same day gives a
		// delta of 0.
		saveCurrentDate();
	}
	
	public boolean shouldAwardDailyVisit() {
		return mAwardDailyVisit;
	}
	
	public void dailyVisitAwarded () {
		mAwardDailyVisit = false;
		mDailyAwarded = true;
	}
	
	/**
	 * True for any nonzero gap until dailyVisitAwarded is called, so a one-day gap shows the nag
	 * only before the award is given.
	 */
	public boolean shouldShowDailyNag() {
		return !mDailyAwarded && mDaysDelta != 0;
	}
	
	/**
	 * Steps a copy of startDate forward one calendar day at a time and counts the steps. Returns 0
	 * when start is not before end. For example, Monday midnight to Wednesday midnight gives 2.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {  
		  Calendar date = (Calendar) startDate.clone();  
		  long daysBetween = 0;  
		  while (date.before(endDate) && 
				  (date.getTimeInMillis()/1000) != endDate.getTimeInMillis() / 1000) {  
		    date.add(Calendar.DAY_OF_MONTH, 1);  
		    daysBetween++;
		    
		    // Breaks once the count reaches 11, so long absences or the epoch default all return
		    // 11.
		    if(daysBetween > 10) {
		    	break;
		    }
		  }  
		  return daysBetween;  
		} 
	
	public Date getLastDate() {
		// With no stored value this is the epoch, since the default is 0.
		return new Date(mSettings.getLong("lastDate", 0));
	}
	
	public void saveCurrentDate() {
		Date now = new Date();
		now.setSeconds(0);
		now.setMinutes(0);
		now.setHours(0);
		mSettingsEditor.putLong("lastDate", now.getTime());
		saveSettings();
	}
	
	
	
	public NoograStoreInterface getNoograStore() {
		return mStore;
	}
	
	public void setNewCheck(boolean isNew) {
		mSettingsEditor.putBoolean("newCheck", isNew);
		saveSettings();
	}
	
	public boolean getNewCheck() {
		return mSettings.getBoolean("newCheck", false);
	}
	
	/**
	 * Rebuilds the static achievement list from scratch, which is why every score or clock setter
	 * calls it after saving.
	 */
	private void updateAchievements() {
		GameAchievementScene.resetAchievements();
		if(getHasScore1000()) {
			GameAchievementScene.addScore1000();
		}
		if(getHasPecan()) {
			GameAchievementScene.addPecan();
		}
		if(getHasAlmond()) {
			GameAchievementScene.addAlmond();
		}
		if(getHasClock()) {
			GameAchievementScene.addClock();
		}
	}
	
	public boolean getHasClock() {
		return mSettings.getBoolean("hasClock", false);
	}
	
	public void setHasClock(boolean hasClock) {
		mSettingsEditor.putBoolean("hasClock", hasClock);
		saveSettings();
		updateAchievements();
	}
	
	/**
	 * The score thresholds use only getBestScore; its default of -1 grants none.
	 */
	public boolean getHasScore1000() {
		return this.getBestScore() >= 1000;
	}
	
	public boolean getHasPecan() {
		return this.getBestScore() >= 3000;
	}
	
	public boolean getHasAlmond() {
		return this.getBestScore() >= 4500;
	}
		
	
	private void saveSettings() {
		// commit writes synchronously; its boolean result is not checked.
		mSettingsEditor.commit();
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	/**
	 * Unlike isFirstRun, this reads the stored version without recording the current one.
	 */
	public boolean isFirstDontSave() {
		if (mSettings.getInt("versionCode", 0) != mVersionCode) {
			return true;
		}
		return false;
	}

	/**
	 * Records the current version, so only the first call after an install or upgrade returns
	 * true.
	 */
	public boolean isFirstRun() {
		int prevVersionCode = mSettings.getInt("versionCode", 0);
		mSettingsEditor.putInt("versionCode", mVersionCode);
		saveSettings();

		if (prevVersionCode != mVersionCode) {
			return true;
		}
		return false;
	}

	public void setEnableMusic(boolean val) {
		mSettingsEditor.putBoolean("enableMusic", val);
		saveSettings();
	}

	public boolean getEnableMusic() {
		return mSettings.getBoolean("enableMusic", true);
	}

	public void setEnableSound(boolean val) {
		mSettingsEditor.putBoolean("enableSound", val);
		saveSettings();
	}

	public boolean getEnableSound() {
		return mSettings.getBoolean("enableSound", true);
	}

	public void setBestScore(int val) {
		mSettingsEditor.putInt("bestScore", val);
		saveSettings();
		updateAchievements();
	}

	public int getBestScore() {
		return mSettings.getInt("bestScore", -1);
	}
	
	public void setBestScoreSurvivalMultiPlayer(int val) {
		mSettingsEditor.putInt("bestScoreSurvivalMultiPlayer", val);
		saveSettings();
		updateAchievements();
	}

	public int getBestScoreSurvivalMultiPlayer() {
		return mSettings.getInt("bestScoreSurvivalMultiPlayer", -1);
	}
	
	public void setBestScoreSurvival(int val) {
		mSettingsEditor.putInt("bestScoreSurvival", val);
		saveSettings();
		updateAchievements();
	}

	public int getBestScoreSurvival() {
		return mSettings.getInt("bestScoreSurvival", -1);
	}
	
	public void setBestScoreChristmas(int val) {
		mSettingsEditor.putInt("bestScoreChristmas", val);
		saveSettings();
		updateAchievements();
	}

	public int getBestScoreChristmas() {
		return mSettings.getInt("bestScoreChristmas", -1);
	}
	
	public void setBestScoreJungle(int val) {
		mSettingsEditor.putInt("bestScoreJungle", val);
		saveSettings();
		updateAchievements();
	}

	public int getBestScoreJungle() {
		return mSettings.getInt("bestScoreJungle", -1);
	}

	public boolean getAskFeint() {
		return mSettings.getBoolean("askFeint", true);
	}
	
	public void setAskFeint(boolean val) {
		mSettingsEditor.putBoolean("askFeint", val);
		saveSettings();
	}
	
	public boolean getAskRate() {
		return mSettings.getBoolean("askRate", true);
	}
	
	public void setAskRate(boolean val) {
		mSettingsEditor.putBoolean("askRate", val);
		saveSettings();
	}
	
	public boolean getFeintLogin() {
		return mSettings.getBoolean("feintLogin", false);
	}
	
	public void setFeintLogin(boolean val) {
		mSettingsEditor.putBoolean("feintLogin", val);
		saveSettings();
	}
	
	public void setTiltAdjust(int val) {
		mSettingsEditor.putInt("tiltAdjust", val);
		saveSettings();
	}

	public int getTiltAdjust() {
		// Defaults to 50 and is clamped to 0..100 on read, whatever was stored.
		int val = mSettings.getInt("tiltAdjust", 50);
		if (val > 100)
			val = 100;
		else if (val < 0)
			val = 0;
		return val;
	}
	
	public void setHatId(int id) {
		mSettingsEditor.putInt("hatId", id);
		saveSettings();
	}

	public int getHatId() {
		// Falls back to hat 0 unless the store lists the saved id as purchased; isHatPruchased
		// always accepts 0.
		int id =  mSettings.getInt("hatId", 0);
		if(mStore.isHatPruchased(id)) {
			return id;
		}
		return 0;
	}

	public void setLastDialogId(int id) {
		mSettingsEditor.putInt("dialogId", id);
		saveSettings();
	}

	public int getLastDialogId() {
		return mSettings.getInt("dialogId", 0);
	}

	public void setLastDialogIdAd(int id) {
		mSettingsEditor.putInt("dialogIdAd", id);
		saveSettings();
	}

	public int getLastDialogIdAd() {
		return mSettings.getInt("dialogIdAd", 0);
	}

	/**
	 * Clamped to 0..2 both here and on read.
	 */
	public void setControlType(int id) {
		if (id < 0) {
			id = 0;
		} else if (id > 2) {
			id = 2;
		}
		
		mSettingsEditor.putInt("controlType", id);
		saveSettings();
	}

	public int getControlType() {
		int type = mSettings.getInt("controlType", 0);
		
		if(type < 0) {
			return 0;
		}
		
		if(type > 2) {
			return 2;
		}
		
		return type;
	}
	
	public int getLikeAttemptsCount() {
		return mSettings.getInt("likeAttemptsCount", 0);
	}

	public void setLikeAttemptsCount(int count) {
		mSettingsEditor.putInt("likeAttemptsCount", count);
		saveSettings();
	}
	
	public boolean getCheckLike() {
		return mSettings.getBoolean("checkLikeOnResume", false);
	}
	
	public void setCheckLike(boolean val) {
		mSettingsEditor.putBoolean("checkLikeOnResume", val);
		saveSettings();
	}

	public int getLevelStars(int levelId) {
		// One key per level; -1 means no stars recorded.
		return mSettings.getInt("levelStars" + levelId, -1);
	}
	
	public void setLevelStars(int levelId, int stars) {
		mSettingsEditor.putInt("levelStars" + levelId, stars);
		saveSettings();
	}
	
	public String getParseDataObjectId() {
		return mSettings.getString("parseDataObjectId", null);
	}
	
	public void setParseDataObjectId(String parseDataObjectId) {
		mSettingsEditor.putString("parseDataObjectId", parseDataObjectId);
		saveSettings();
	}
	
	public boolean isShopExplanationDisplayed() {
		return mSettings.getBoolean("displayedShopExplanation", false);
	}
	
	public void setShopExplanationDisplayed(boolean val) {
		mSettingsEditor.putBoolean("displayedShopExplanation", val);
		saveSettings ();
	}
	
	public int getShopIncentiveCounter() {
		return mSettings.getInt("shopIncentiveCounter", 0);
	}
	
	public void increaseShopIncentiveCounter() {
		// Read-modify-write of the stored counter, committed at once.
		int val = getShopIncentiveCounter();
		mSettingsEditor.putInt("shopIncentiveCounter", val + 1);
		saveSettings ();
	}
	
	class NoograStore implements NoograStoreInterface {
		
		private static final String COINS_STR = "snioc";
		private static final String NAAL_BOOK = "inaalabook";
		private static final String KEY = "NOOGA_RASIA";
		
		/**
		 * In-memory hat list mirrored to the "hats" JSON string; getPurchasedHats hands out this
		 * same list.
		 */
		public ArrayList<Integer> mHats = new ArrayList<Integer>();
		public String mDeviceId;
		
		/**
		 * When newCheck is false, the values are read under the old identifier first, because
		 * every read checks the current mDeviceId. setNewCheck must come before the second
		 * initDeviceId, since that flag picks the source. Coins, the like flag and hats are then
		 * rewritten under the new identifier.
		 */
		public NoograStore(Context context) {
			initDeviceId(context);
			initPurchasedHats();
			if(!getNewCheck()) {
				boolean naalBook = getNaalBookLike();
				int coins = getCurrentCoinsBalance();
				List<Integer> hats = getPurchasedHats();
				setNewCheck(true);
				initDeviceId(context);
				setCoins(coins);
				setNaalbook(naalBook);
				// hats is mHats itself, so addPurchaseHat adds nothing here and only re-saves the
				// JSON under the new key; with no hats nothing is rewritten.
				for(Integer hat : hats) {
					addPurchaseHat(hat);
				}
			}
		}
		
		private void initDeviceId(Context context) {
			// The source of the identifier depends on newCheck; a null or empty result falls back
			// to a fixed string.
			if(!getNewCheck()) {
				mDeviceId = Settings.Secure.getString(context.getContentResolver(),
		                Settings.Secure.ANDROID_ID); 
				if(mDeviceId == null || mDeviceId.equals("")) {
					mDeviceId = "123456789";
				}
			} else {
				mDeviceId = OnlineNotifications.getDeviceUniqueId(context);
				if(mDeviceId == null || mDeviceId.equals("")) {
					mDeviceId = "123456789";
				}
			}
		}
		
		@Override
		public boolean getNaalBookLike () {
			// The flag holds the identifier plus a fixed suffix, so it matches only under the same
			// identifier.
			String str = mDeviceId + "_rabak";
			return mSettings.getString(NAAL_BOOK, "").equals(str);
		}
		
		@Override
		public void setNaalbook(boolean enabled) {
			String str = mDeviceId + "_rabak";
			if(!enabled) {
				str = "";
			}
			mSettingsEditor.putString(NAAL_BOOK, str);
			saveSettings();
		}
		
		private void setCoins(int coins) {
			// Stored as "<identifier>_<count>", the form getCurrentCoinsBalance parses.
			String str = mDeviceId + "_" + String.valueOf(coins);
			mSettingsEditor.putString(COINS_STR, str);
			saveSettings();
		}

		@Override
		public void addCoins(int coins) {
			// Zero or negative amounts are ignored.
			if(coins > 0) {
				setCoins(getCurrentCoinsBalance() + coins);
			}
		}

		@Override
		public void removeCoins(int coins) {
			if(coins > 0) {
				int str = 0;
				str = (getCurrentCoinsBalance() - coins);
				// If the balance would go negative, nothing changes. For example, balance 5 minus
				// 8 leaves 5.
				if(str >= 0) {
					setCoins(str);
				}
			}
		}
		
		@Override
		public List<Integer> getPurchasedHats() {
			return mHats;
		}

		private void initPurchasedHats() {
			// The list is cleared before loading, so missing or malformed JSON leaves it empty
			// once the exception is caught.
			mHats.clear();
			String str = mSettings.getString("hats", "");
			try {
				JSONObject obj = new JSONObject(str);
				JSONArray hatsArr = obj.getJSONArray (mDeviceId + "_hats_array");
				for(int i = 0; i < hatsArr.length(); i++) {
					int hat = hatsArr.getInt(i);
					if(!mHats.contains(hat)) {
						// Keeps only ids 1 to HAT_PRICES.length-1 and drops duplicates.
						if(hat > 0 && hat < GameConfig.HAT_PRICES.length)
							mHats.add(hat);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		private void addPurchaseHat(int hat) {
			if(!mHats.contains(hat)) {
				mHats.add(hat);
			}
			// Rebuilds the whole object, so only the current identifier's array is stored.
			JSONObject obj = new JSONObject();
			JSONArray hatsArr = new JSONArray(mHats);
			try {
				obj.put(mDeviceId + "_hats_array", hatsArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mSettingsEditor.putString("hats", obj.toString());
			saveSettings();
		}
		
		@Override
		public boolean purchaseHat(int hat) {
			if(isHatPruchased(hat)) {
				return false;
			}
			
			int price = getHatPrice(hat);
			int coins = getCurrentCoinsBalance();
			// A price of 0 covers hat 0 and out-of-range ids. For example, price 200 with 150
			// coins returns false and leaves coins unchanged.
			if(price <= 0 || coins < price) {
				return false;
			}
			
			setCoins(coins - price);
			
			addPurchaseHat(hat);
			
			return true;
		}

		@Override
		public boolean isHatPruchased(int hat) {
			return mHats.contains(hat) || hat == 0;
		}

		@Override
		public int getHatPrice(int hat) {
			if(hat >= 0 && hat < GameConfig.HAT_PRICES.length) {
				return GameConfig.HAT_PRICES[hat];
			}
			
			return 0;
		}

		@Override
		public boolean canPurchaseHat(int hat) {
			return getHatPrice(hat) <= getCurrentCoinsBalance() && !isHatPruchased(hat);
		}

		@Override
		public int getCurrentCoinsBalance() {
			String str = mSettings.getString(COINS_STR, "");
			String prefix = mDeviceId + "_";
			// A stored value with another identifier's prefix, or none, reads as 0.
			return str.startsWith(prefix) ? Integer.parseInt(str.substring(prefix.length())) : 0;
		}
		
	}
	
}
