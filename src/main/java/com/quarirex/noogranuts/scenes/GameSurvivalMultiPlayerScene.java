/*
 * Runs the survival game against a list of friends, showing on screen the next friend whose score
 * the player still has to beat. On load it reads the shared friends data from
 * PlayWithFriendsActivity and decodes each profile picture from the file cache, or a stub
 * drawable, to 64x64. Each picture becomes a sprite through DynamicTextureAtlasSource, and the
 * friends are kept sorted by ascending score. Each score change, through the ScoreEvent callback,
 * and each reset pick the lowest friend score above the current one and slide that friend's
 * picture and score into a small overlay. On death it awards coins, records the best score and
 * mirrors it into the player's own list entry; onUnload releases the textures made in onLoad.
 */
package com.quarirex.noogranuts.scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.quarirex.noogranuts.R;
import com.quarirex.noogranuts.activities.FileCache;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.activities.PlayWithFriendsActivity;
import com.quarirex.noogranuts.objects.GameElapsedTimer;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.settings.GameConfig;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class GameSurvivalMultiPlayerScene extends GameSurvivelScene implements GameScore.ScoreEvent {
	
	/**
	 * One friend entry for the overlay; mIsMe marks the player's own entry, which onPlayerDied
	 * keeps in step with the stored best score.
	 */
	class FbFriend
	{
		Sprite mProfilePicSprite;
		public int mScore=0;
		public String mName = "";
		public boolean mIsMe;
		public FbFriend() {
			mIsMe=false;
		}
	}
	
	FbFriend mCurrentFriend = null;
	/**
	 * Overlay grouping a friend's picture and mFriendsScore; it slides off-screen and back each
	 * time the target friend changes.
	 */
	Entity mFriendScoreFlach;
	GameScore	mFriendsScore;
	
	FileCache mFileCache;
	/**
	 * Rebuilt in onLoad and sorted by ascending score there; updateCurrentFriendIfNeeded relies on
	 * that order.
	 */
	List<FbFriend> mFriends;
	/**
	 * Edge in pixels of each profile picture; the decoders scale to this size and
	 * loadSpriteFromBitmap rejects anything larger.
	 */
	final int REQUIRED_SIZE=64;
	
	public GameSurvivalMultiPlayerScene(GameActivity gameActivity, Engine engine, GameTextures gameTextures, GameSounds gameSounds, GameMenuScene gameMenuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, gameMenuScene);
		mFileCache = new FileCache(gameActivity);
	}

	@Override
	public void onPlayerDied() {
		mGameSounds.mTimerEndSound.play();		
		mNewHighScore=false;
		int bestScore;
		bestScore = mGameActivity.mGameSettings.getBestScoreSurvivalMultiPlayer();
		// One coin per 750 points, truncated.
		mCoinsEarned = mGameScore.getCurrentScore() / 750;
		
		GameElapsedTimer gt = (GameElapsedTimer)mGameTimer;
		float timePlayed = gt.getSecondsPassed();
		// Example: score 9000 after 300 seconds gives 9000/750 = 12 coins, and 300/120 truncates
		// to 2, so 24; a multiplier of 0 or 1 leaves the base count, and the total is then capped
		// at 100.
		int multi =(int)(timePlayed/120f);				//get more coins for how much time we played
		if (multi>1)
			mCoinsEarned = mCoinsEarned*multi;
		if (mCoinsEarned>100)
			mCoinsEarned=100;
		
		if (mCoinsEarned > 0)
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);
		
		Map<String,String> parameters = new HashMap<String,String>();
    	parameters.put("score", String.valueOf(mGameScore.getCurrentScore()));
    	parameters.put("coins", String.valueOf(mCoinsEarned));
    	parameters.put("seconds survived", String.valueOf(timePlayed));
    	FlurryAgent.logEvent(GameConfig.FLURRY_END_GAME_FACEBOOK, parameters);
				
		// A new best is saved, sent to Facebook and achievements rechecked, and the player's own
		// entry is raised so the in-memory list matches.
		if ( bestScore < mGameScore.getCurrentScore() )
		{
			bestScore = mGameScore.getCurrentScore();
			mGameActivity.mGameSettings.setBestScoreSurvivalMultiPlayer(bestScore);		
			mNewHighScore=true;
			mGameActivity.submitScoreToFacebook(bestScore);
			mGameActivity.updateAchievements();
			
			// since we manually set the high score, lets also manualy set it in the list
			for(FbFriend friend : mFriends)
			{
				if (friend.mIsMe)
				{
					if (friend.mScore<bestScore)
						friend.mScore=bestScore;
					break;
				}
			}
		}
		else
		{
			// Otherwise the stored best stands; if the player's entry disagrees with it, the entry
			// is corrected and the stored best resubmitted. Only the first entry flagged mIsMe is
			// touched.
			for(FbFriend friend : mFriends)
			{
				if (friend.mIsMe)
				{
					if (friend.mScore!=bestScore)
					{
						friend.mScore=bestScore;		
						mGameActivity.submitScoreToFacebook(bestScore);
					}
					break;
				}
			}
		}	
		
		if (mMenuEndGame!=null)
			mMenuEndGame.prepareAnimations();
					
		takeScreenShot();
		// The camera switch is deferred through postRunnable; the end-game bounce is reset so it
		// starts from the beginning, and the resume bounce is unregistered before it is
		// registered.
		postRunnable(new Runnable() {
	        @Override
	        public void run() {
	        	mBounceCameraEndGame.reset();			// reset the camera
	            unregisterUpdateHandler(mBounceCameraResume);
		    	registerUpdateHandler(mBounceCameraEndGame);
	        }
	    });
	}

	@Override
	protected void exitGame() {
		// The scene is reset before leaving, then the menu scene is shown and the
		// play-with-friends screen loaded.
		mGameSounds.mSelectSound.play();
		resetGame();
		mGameActivity.switchScene(mGameMenuScene);
		mGameActivity.loadPlayWithFriends();								// switch to play with facebook scene
	}
	
	protected  Sprite loadSpriteFromBitmap(Bitmap result)
	{
		// Uploads a bitmap no larger than REQUIRED_SIZE on either side into its own square RGBA
		// atlas and wraps it in a sprite at (0,0). Returns null for a null or oversized bitmap or
		// when texture creation throws; onLoad stores that result as the friend's sprite as is.
		Sprite retVal = null;
		// create the texture region
		if (result==null || result.getWidth()>REQUIRED_SIZE || result.getHeight()>REQUIRED_SIZE)
			return null;
		
		try
		{
			BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), REQUIRED_SIZE, REQUIRED_SIZE, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);				
	    	DynamicTextureAtlasSource pictureBitmapTextureAtlasSource = new DynamicTextureAtlasSource(0,0, result.getWidth(), result.getHeight(),result);
		    TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(bitmapTextureAtlas, pictureBitmapTextureAtlasSource, 0, 0);		    
		    mEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
		    retVal = new Sprite(0, 0, textureRegion, mEngine.getVertexBufferObjectManager());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}

	@Override
    protected void initScene()
    {
		super.initScene();
		mShouldDisplayPauseButton = false;

		
		// Starting point x 5, y 80 is the same resting point the slide in updateNewFriend returns
		// to.
		mFriendScoreFlach = new Entity(5.0f, 80.0f);

		mFriendsScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mFriendsScore.setScale(0.6f);
		mFriendsScore.addToLayer(mFriendScoreFlach);
		// The score sits 60 px right of the picture, which is attached at (0,0) and is up to 64 px
		// wide.
		mFriendsScore.setPosition(60.0f, 0);
		mFriendsScore.setScore(0);
		
		mControlsScene.attachChild(mFriendScoreFlach);		
    }
	
	
	@Override
    public void onLoad()
    {
    	super.onLoad();
    	// The list is recreated on each load, so onUnload must release the previous textures
    	// first.
    	mFriends = new ArrayList<FbFriend>();
    	// who are our friends
    	if (PlayWithFriendsActivity.sFacebookFriendsData!=null && PlayWithFriendsActivity.sFacebookFriendsData.length>0)
    	{    				
    		// counter is checked before it is incremented, so up to 17 friends are kept: the entry
    		// added while counter is 16 triggers the break.
    		int counter=0;
    		int lastScore=-1;
        	for(int i=0;i<PlayWithFriendsActivity.sFacebookFriendsData.length;i++)
        	{
    			Bitmap image = getBitmap(PlayWithFriendsActivity.sFacebookFriendsData[i].mImageUrl);
    			if (image!=null)
    			{
    				// An entry whose score equals the last kept entry's score is skipped, so
    				// consecutive tied friends show only the first; entries with no picture are
    				// skipped without touching lastScore.
    				if (lastScore!=PlayWithFriendsActivity.sFacebookFriendsData[i].mScore)
    				{
						lastScore = PlayWithFriendsActivity.sFacebookFriendsData[i].mScore;
						FbFriend fbFriend = new FbFriend();						
						fbFriend.mProfilePicSprite = loadSpriteFromBitmap(image);						
						fbFriend.mScore = PlayWithFriendsActivity.sFacebookFriendsData[i].mScore;
						fbFriend.mName = PlayWithFriendsActivity.sFacebookFriendsData[i].mName;
						fbFriend.mIsMe = PlayWithFriendsActivity.sFacebookFriendsData[i].mIsMe;
    					mFriends.add(fbFriend);
    					if(counter>=16)
    						break;
    					counter++;
    				}
    			}
        	}
    	}    	
    	
    	// Ascending order puts lower scores first, so the first score above the current one is the
    	// closest to beat.
    	Collections.sort(mFriends, new Comparator<FbFriend>() {
			@Override
			public int compare(FbFriend lhs, FbFriend rhs) {
				if (lhs.mScore == rhs.mScore)
					return 0;
				else if (lhs.mScore > rhs.mScore)
					return 1;				
				else return -1;
			}
		});
    	
    	// Hidden until a target is found; score events are registered last so onScoreChanged only
    	// runs once the list is ready.
    	mFriendScoreFlach.setVisible(false);
    	updateCurrentFriendIfNeeded();		
		mGameScore.registerScoreEvents(this);		
    }
	
	@Override
	public void resetGame() 
	{
		super.resetGame();
		updateCurrentFriendIfNeeded();
	}
	
	protected void updateCurrentFriendIfNeeded()
	{
		// Takes the first score strictly above the current one: with friends at 100, 250 and 400
		// and a current score of 250 the target is 400. If none is above, the overlay is hidden
		// and mCurrentFriend is left as it was.
		int score =mGameScore.getCurrentScore();
    	boolean found=false;
		for(FbFriend friend : mFriends)
		{
			if(friend.mScore>score)
			{
				updateNewFriend(friend);
				found=true;
				break;
			}
		}
		mFriendScoreFlach.setVisible(found);		
	}
	
	public void updateNewFriend(final FbFriend friend)
	{
		// Only a change of target restarts the animation; repeated events for the same friend do
		// nothing. The new picture and score are attached when the slide-out to x -500 ends, so
		// the swap happens off-screen before sliding back to x 5.
		if (mCurrentFriend!=friend)
		{
			if (mCurrentFriend!=null)
			{
				mCurrentFriend.mProfilePicSprite.detachSelf();
				mCurrentFriend = null;
			}
			mCurrentFriend = friend;
			// Clearing modifiers stops a slide still running from an earlier change so two
			// sequences don't both move the overlay.
			mFriendScoreFlach.clearEntityModifiers();
			mFriendScoreFlach.setVisible(true);
			mFriendScoreFlach.registerEntityModifier(new SequenceEntityModifier(
					new MoveModifier(0.5f, 5.0f, -500.0f, 80.0f, 80.0f,
						new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
								friend.mProfilePicSprite.setPosition(0,0);
								mFriendsScore.setScore(friend.mScore);
								mFriendScoreFlach.attachChild(friend.mProfilePicSprite);
							}
					}),
					new MoveModifier(0.75f, -500.0f, 5.0f, 80.0f, 80.0f)));
		}
	}
	
	@Override
    public void onUnload()
    {
    	// Unregistered before the base unload so no score callback runs against a list that is
    	// about to be cleared.
    	mGameScore.registerScoreEvents(null);
    	super.onUnload();
    	for(FbFriend friend : mFriends)
    	{
    		// Each sprite has its own atlas from loadSpriteFromBitmap, so textures are unloaded
    		// one by one.
    		mEngine.getTextureManager().unloadTexture(friend.mProfilePicSprite.getTextureRegion().getTexture());
			friend.mProfilePicSprite.detachSelf();
		}
    	mFriends.clear();
    	mCurrentFriend = null;
    }
	
    // handle the profile pic here
    class DynamicTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource
    {
            /**
             * The engine's calls to onLoadBitmap read this bitmap, so it has to stay usable while
             * the texture may be loaded.
             */
            Bitmap mBitmap;
            int mTextureWidth = 0;
            int mTextureHeight = 0;

            public DynamicTextureAtlasSource(int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight,Bitmap bitmap)
            {
                    super(pTextureX, pTextureY, pTextureHeight, pTextureHeight);
                    mTextureWidth  = pTextureWidth;
                    mTextureHeight = pTextureHeight;
                    mBitmap = bitmap;
            }

            @Override
            public IBitmapTextureAtlasSource deepCopy()
            {                    
                    // The copy shares the same Bitmap object.
                    return new DynamicTextureAtlasSource(getTextureX(), getTextureY(), mTextureWidth, mTextureHeight,mBitmap);
            }
            @Override
            public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig)
            {
                    // Redraws the stored picture onto a transparent bitmap in the config the
                    // engine asks for.
                    Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth(),mBitmap.getHeight(),pBitmapConfig);
                    Canvas c = new Canvas(bmp);
                    c.drawColor(Color.TRANSPARENT);
                    c.drawBitmap(mBitmap, 0,0, null);
                    return bmp;
            }

            @Override
            public int getTextureWidth() {
                    return mTextureWidth;
            }
            @Override
            public int getTextureHeight() {
                return mTextureHeight;
            }
    }
    
    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeResource(int resourceId)
    {
        try
        {
        	BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mGameActivity.getResources(),resourceId,o);
            
            //Find the correct scale value. It should be the power of 2.            
            int width_tmp=o.outWidth;
            int height_tmp=o.outHeight;
            // Example: a 200x150 source halves once to 100x75 and stops since 50 < 64, giving
            // scale 2; a source under 128 on a side keeps scale 1.
            int scale=1;
            int dstSize = REQUIRED_SIZE;
            // Halve while both halves stay at least REQUIRED_SIZE.
            while(true)
            {
                if(width_tmp/2<dstSize || height_tmp/2<dstSize)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            Bitmap b = BitmapFactory.decodeResource(mGameActivity.getResources(), resourceId, o2);
            
        	// Anything not exactly 64x64 is scaled into a 64x64 bitmap. For non-square images the
        	// centred square is cut first.
        	if (b.getWidth()!=REQUIRED_SIZE || b.getHeight()!=REQUIRED_SIZE)
        	{
        		Bitmap newBitmap = Bitmap.createBitmap(REQUIRED_SIZE,REQUIRED_SIZE,Bitmap.Config.ARGB_8888);
        	    Canvas canvas = new Canvas(newBitmap);
        	    Rect src = null;
        	    int bw = b.getWidth();
        	    int bh = b.getHeight();
        	    // A square bitmap keeps src null and is scaled whole into the 64x64 target.
        	    if (bw!=bh)
        	    {
        	    	// we need to crop the width/height to equal sizes          	    	
        	    	if (((float)bw/(float)bh)>1)
        	    	{
        	    		// crop from x 
        	    		int bx = (bw-bh)/2;
        	    		// Continuing 100x75: bx = (100-75)/2 = 12, so the source square starts at
        	    		// x 12 and spans the full height.
        	    		src = new Rect(bx, 0, bx+bh-1, bh-1);
        	    	}
        	    	else
        	    	{
        	    		int by = (bh-bw)/2;
        	    		src = new Rect(0, by, bw-1, by+bw-1);
        	    	}
        	    }
        		
        		// White fills what the drawn picture leaves uncovered; the decoded bitmap is
        		// recycled because only the new one is returned.
        		canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(b, src, new Rect(0, 0, REQUIRED_SIZE-1, REQUIRED_SIZE-1), null);
        		b.recycle();
        		b = newBitmap;
        	}        	
            
            return b;
        }
        catch (Exception e) 
        {
        	// Any failure, including an undecodable resource, prints a stack trace and returns
        	// null.
        	e.printStackTrace();
        }
        return null;
    }
    
    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f)
    {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Same sizing and cropping as decodeResource, but from a cached file; the file is
            // opened twice because the bounds-only pass consumes the first stream.
            FileInputStream streamA = new FileInputStream(f);
            BitmapFactory.decodeStream(streamA,null,o);
            streamA.close();
            
            //Find the correct scale value. It should be the power of 2.
            
            int width_tmp=o.outWidth;
            int height_tmp=o.outHeight;
            int scale=1;
            int dstSize = REQUIRED_SIZE;
            while(true)
            {
                if(width_tmp/2<dstSize || height_tmp/2<dstSize)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream streamB = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(streamB, null, o2);
            streamB.close();
            
        	if (b.getWidth()!=REQUIRED_SIZE || b.getHeight()!=REQUIRED_SIZE)
        	{
        		Bitmap newBitmap = Bitmap.createBitmap(REQUIRED_SIZE,REQUIRED_SIZE,Bitmap.Config.ARGB_8888);
        	    Canvas canvas = new Canvas(newBitmap);
        	    Rect src = null;
        	    int bw = b.getWidth();
        	    int bh = b.getHeight();
        	    if (bw!=bh)
        	    {
        	    	// we need to crop the width/height to equal sizes          	    	
        	    	if (((float)bw/(float)bh)>1)
        	    	{
        	    		// crop from x 
        	    		int bx = (bw-bh)/2;
        	    		src = new Rect(bx, 0, bx+bh-1, bh-1);
        	    	}
        	    	else
        	    	{
        	    		int by = (bh-bw)/2;
        	    		src = new Rect(0, by, bw-1, by+bw-1);
        	    	}
        	    }
        		
        		canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(b, src, new Rect(0, 0, REQUIRED_SIZE-1, REQUIRED_SIZE-1), null);
        		b.recycle();
        		b = newBitmap;
        	}        	
            
            return b;
        } catch (FileNotFoundException e) {}
          catch (IOException e) {
			// A missing file returns null silently; other I/O errors print their trace and also
			// return null.
			e.printStackTrace();
		}
        return null;
    }
    
	private Bitmap getBitmap(String url) 
	{
        Bitmap bmp =null;
		try 
		{
	        // The cached file is looked up by URL; when absent the stub drawable stands in, so a
	        // friend with no downloaded picture still appears.
	        File f = mFileCache.getFile(url);
	        if (!f.exists())
	        	bmp = decodeResource(R.drawable.stub);
	        else
	        {
		        //from SD cache
		        bmp = decodeFile(f);
	        }
		}
		catch(Exception ex)
		{
        	ex.printStackTrace();
		}	        
        return bmp;
	}

	@Override
	public void onScoreChanged() {
		// Called by mGameScore on each score change once onLoad registers this scene, moving the
		// target on once the current friend is passed.
		updateCurrentFriendIfNeeded();
	}
}
