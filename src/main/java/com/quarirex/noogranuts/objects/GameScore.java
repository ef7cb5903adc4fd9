package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameSpriteGroup;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Game object that shows the score as digit sprites and counts up to it.
 */
public class GameScore extends GameObject implements IUpdateHandler{

	// Public ---------------------------------------------------------------------------	
	public interface ScoreEvent {
		/**
		 * Fired after setScore and increaseBy change the target score, before any counting on
		 * screen has finished.
		 */
		public void onScoreChanged();
	}
	
	/**
	 * Only read in addToLayer, so set it before that call; sprites that already exist are not
	 * rescaled.
	 */
	public void setScale(float scale) {
		mScale = scale;
	}
	
	/**
	 * When true, a zero score shows a single "0"; otherwise every digit is hidden at zero.
	 */
	public void setShowZero(boolean showZero) {
		mShowZero = showZero;
	}
	
	// Construction --------------------------------------------------------------------
	public GameScore(BaseGameScene pGameScene, GameTextures pGameTextures, GameSounds pGameSounds, Engine pEngine) {
		super(pGameScene, pGameTextures, pGameSounds, pEngine);
	}

	// GameObject Overrides -----------------------------------------------------------
	
	public void addToLayer(Entity layer) { 
		// sprite group with capacity for 10 digit sprites
		GameSpriteGroup spritegroup = new GameSpriteGroup(
				mGameTextures.mTextureRegionScoreLarge.getTexture(), 10, mEngine.getVertexBufferObjectManager());
		
		for(int digit = 0; digit < mDigitsSprite.length; digit++) {
			mDigitsSprite[digit] = new AnimatedSprite(
							digit * mGameTextures.mTextureRegionScoreLarge.getWidth() + mX, mY,  
							mGameTextures.mTextureRegionScoreLarge.deepCopy(), mEngine.getVertexBufferObjectManager());
			
			if (mScale != 1.0f) {
				mDigitsSprite[digit].setScale(mScale);
			}
			
			IEntity parent;
			// The group holds up to 10 sprites, so all five digits fit; past capacity a sprite
			// goes straight onto the layer.
			if (!spritegroup.isReachedCapacity()) {
				spritegroup.attachChild(mDigitsSprite[digit]);
				parent = spritegroup.getParent();
				// Attach the group to layer only once, taking it off any other parent first.
				if (parent != layer) {
					if (parent != null) {
						spritegroup.detachSelf();
					}
					layer.attachChild(spritegroup);
				}
			} else {
				layer.attachChild(mDigitsSprite[digit]);
			}
		}
		// Sprites exist only from here, and adjustScore touches every one, so setPosition,
		// setScore and reset must not run before addToLayer.
		reset(); 
	}
	
	public void detachSelf() {
		for(int i = 0; i < mDigitsSprite.length; i++){
			if (mDigitsSprite[i] != null) mDigitsSprite[i].detachSelf();
		}
	}
	
	// Self --------------------------------------------------------------------------
	
	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
		adjustScore();
	}
	
	public float getHeight() {
		if(mDigitsSprite[0]!=null) {
			return mDigitsSprite[0].getHeight();
		}
		return 0;
	}
	
	public float getWidth() {
		//get width, need to traverse array 1by1 and count the visible ones
		float sum = 0;
		// Visible digits always form a run starting at index 0, so stopping at the first hidden
		// one gives the digit count.
		for(int i = 0; i < mDigitsSprite.length; i++){
			if(mDigitsSprite[i]!=null && mDigitsSprite[i].isVisible()){
				sum++;
			} else {
				break;
			}
		}
		
		//multiply it by the width of a single sprite
		if (mDigitsSprite[0]!=null){
			// Uses the first sprite's scaled width, as adjustScore spaces the digits; the result is 0
			// when no digit is visible.
			sum *= mDigitsSprite[0].getWidthScaled();
		}
		
		return sum;
	}
	
	public void registerScoreEvents(ScoreEvent scoreEvents) {
		mScoreEvent = scoreEvents;
	}
	
	public void setScore(int pScore) {
		// The display jumps straight to the new value without counting.
		mScore = pScore;
		mCurrentScore = mScore;
		adjustScore();
		
		if (mScoreEvent != null)
			mScoreEvent.onScoreChanged();

	}
	
	/**
	 * Returns the target, not the value being counted up on screen.
	 */
	public int getCurrentScore() {
		return mScore;
	}
	
	
	/*
	 * This method sets the digits and positions of the score manually.
	 * It does this by traversing the displayed score > dividing by 10 to get lowest digit number
	 * for each of the digit sprites (setting all the elements as we go)
	 */
	private void adjustScore(){
		// if we change the score we need to run a pass on array to get the number
		// all elements are reset, and then only visible ones required are set
		int currentScore = Math.round(mCurrentScore);
		// Digits come lowest first. A zero below a higher digit stays visible, and only the lowest
		// five digits of a larger score are drawn.
		int ndigitsInscore = 0;
		for(int i = 0; i < mDigitsSprite.length; i++) {
			int digit = currentScore % 10;
			mDigitsSprite[i].setCurrentTileIndex(digit);			
			mDigitsSprite[i].setVisible(true);
			
			//Keep track of total digits count for position correction later
			if (currentScore > 0) {
				ndigitsInscore++;
			} else {
				mDigitsSprite[i].setVisible(false);
			}
			// default its visible, if not needed then can be turned off when detected
			currentScore /= 10;
		}
		
		if (mShowZero && mCurrentScore == 0) {
			mDigitsSprite[0].setCurrentTileIndex(0);
			mDigitsSprite[0].setVisible(true);
			ndigitsInscore = 1;
		}
		
		/*
		 * Position the visible digits right to left: the lowest digit (index 0)
		 * goes last, the highest visible digit goes first
		 */
		for (int i = 0; i < ndigitsInscore; i++) {
			mDigitsSprite[i].setPosition(mX + ((ndigitsInscore - i - 1) * mDigitsSprite[i].getWidthScaled()), 
					mY);
			 
		}

	}
	
	public void increaseBy(int incValue) {
		mScore += incValue;
		// The target never drops below zero here; setScore does not clamp.
		if (mScore < 0) mScore = 0;
		// Taken off first, so a count that is still running is not updated twice per frame.
		mSceneBase.unregisterUpdateHandler(this);
		mSceneBase.registerUpdateHandler(this);
		
		if (mScoreEvent != null)
			mScoreEvent.onScoreChanged();	
	}

	//IUpdateHandler Override ----------------------------------------------------------------
	@Override
	public void onUpdate(float pSecondsElapsed) {
		int previousCurrentScore = (int)mCurrentScore;
		float diff = mScore - mCurrentScore;
		
		// Below a gap of 50 the speed is fixed at 25 points a second so the tail does not crawl. A
		// zero gap stays zero.
		if (Math.abs(diff) < 50) {
			// minimum score rate
			diff = Math.signum(diff) * 50;
		}
		
		// Closes half the remaining gap per second, so the count slows as the gap shrinks.
		mCurrentScore += diff * 0.5f * pSecondsElapsed;
		// Snap to the target so the count never passes it.
		if ((diff > 0 && mCurrentScore > mScore) ||
				diff < 0 && mCurrentScore < mScore) {
			// Overshoot
			mCurrentScore = mScore;
		}
		
		// A non-integer value never equals the truncated previous one, so the handler stops only
		// on the frame after landing on the target.
		if (mCurrentScore != previousCurrentScore) {
			adjustScore();
		} else {
			// Nothing left to count, stop updating
			mSceneBase.unregisterUpdateHandler(this);
		}
	}

	@Override
	public void reset() {
		mScore = 0; 
		mCurrentScore = 0;
		adjustScore();
	}
	
	//Data Members ----------------------------------------------------------------------------- 
	// initial offset on start pos and will be added to bring to actual scene of score
	float mX = 0;
	float mY = 0;
	float mScale = 1.0f;
	boolean mShowZero = false;
	private int mScore = 0;
	private float mCurrentScore = 0;
	ScoreEvent mScoreEvent;
	
	// a max of 5 digits makes the array (00000)
	private AnimatedSprite[] mDigitsSprite = new AnimatedSprite[5];

}
