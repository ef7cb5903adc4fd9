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
 * Counts digits up like GameScore, but zero always shows "0", there is no listener or scale, and
 * increaseBy does not clamp at zero.
 */
public class GameScoreReport extends GameObject implements IUpdateHandler{

	//Construction --------------------------------------------------------------------------
	public GameScoreReport(BaseGameScene pGameScene, GameTextures pGameTextures, GameSounds pGameSounds, Engine pEngine) {
		super(pGameScene, pGameTextures, pGameSounds, pEngine);
	}

	//GameObject Overrides -----------------------------------------------------------
	public void addToLayer(Entity layer) { 
		// sprite group with capacity for 10 digit sprites
		GameSpriteGroup spritegroup = new GameSpriteGroup(
				mGameTextures.mTextureRegionScoreLarge.getTexture(), 10, mEngine.getVertexBufferObjectManager());

		
		for(int i = 0; i < mDigitsSprite.length; i++) {
			mDigitsSprite[i] = new AnimatedSprite(
							i * mGameTextures.mTextureRegionScoreLarge.getWidth() + mX, mY,  // initial offset on start pos
							mGameTextures.mTextureRegionScoreLarge.deepCopy(), mEngine.getVertexBufferObjectManager());
			
			IEntity parent;
			// The group holds up to 10 sprites, so all five digits fit; past capacity a sprite
			// goes straight onto the layer.
			if (!spritegroup.isReachedCapacity()) {
				spritegroup.attachChild(mDigitsSprite[i]);
				parent = spritegroup.getParent();
				// Attach the group to layer only once, taking it off any other parent first.
				if (parent != layer) {
					if (parent != null) {
						spritegroup.detachSelf();
					}
					layer.attachChild(spritegroup);
				}
			} else {
				layer.attachChild(mDigitsSprite[i]);
			}
		}
		// Sprites exist only from here, and adjustScore touches every one, so setPosition,
		// setScore and reset need addToLayer first.
		reset(); 
	}
	
	//Self --------------------------------------------------------------------------
	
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
		// Visible digits always form a run from index 0, so the first hidden one ends the count.
		for(int i = 0; i < mDigitsSprite.length; i++){
			if(mDigitsSprite[i]!=null && mDigitsSprite[i].isVisible()){
				sum++;
			} else {
				break;
			}
		}
		
		//multiply it by the width of a single sprite
		if (mDigitsSprite[0]!=null){
			sum *= mDigitsSprite[0].getWidth();
		}
		
		return sum;
	}
	
	public void setScore(int pScore) {
		mScore = pScore;
		// The display jumps straight to the value without counting.
		mCurrentScore = mScore;
		adjustScore();

	}
	
	/**
	 * Returns the target, not the value shown mid-count.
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
		int ndigitsinscore = 0;
		for(int i = 0; i < mDigitsSprite.length; i++) {
			// Lowest digit first.
			int digit = currentScore % 10;
			mDigitsSprite[i].setCurrentTileIndex(digit);			
			mDigitsSprite[i].setVisible(true);
			
			//Keep track of total digits count for position correction later
			if (currentScore > 0) {
				ndigitsinscore++;
			} else {
				mDigitsSprite[i].setVisible(false);
			}
			// default its visible, if not needed then can be turned off when detected
			currentScore /= 10;
		}
		
		// A zero score always shows as a single "0".
		if (mCurrentScore == 0) {
			mDigitsSprite[0].setCurrentTileIndex(0);
			mDigitsSprite[0].setVisible(true);
			ndigitsinscore = 1;
		}
		
		/*
		 * Position the visible digits right to left: the lowest digit (index 0)
		 * goes last, the highest visible digit goes first
		 */
		for (int i = 0; i < ndigitsinscore; i++) {
			 // Spacing uses the texture region's width, the same for every digit.
			 mDigitsSprite[i].setPosition(mX + ((ndigitsinscore - i - 1) * mGameTextures.mTextureRegionScoreLarge.getWidth()), 
					 mY);
		}
	}
	
	public void increaseBy(int incValue) {
		mScore += incValue;
		// Taken off first, so a count that is still running is not updated twice per frame.
		mSceneBase.unregisterUpdateHandler(this);
		mSceneBase.registerUpdateHandler(this);
	}

	//IUpdateHandler Override ----------------------------------------------------------------
	@Override
	public void onUpdate(float pSecondsElapsed) {
		int previousCurrentScore = (int)mCurrentScore;
		float diff = mScore - mCurrentScore;
		
		// Below a gap of 50 the speed is fixed at 25 points a second; a zero gap stays zero.
		if (Math.abs(diff) < 50) {
			// minimum score rate
			diff = Math.signum(diff) * 50;
		}
		
		// Closes half the remaining gap per second.
		mCurrentScore += diff * 0.5f * pSecondsElapsed;
		if ((diff > 0 && mCurrentScore > mScore) ||
				diff < 0 && mCurrentScore < mScore) {
			// Overshoot
			mCurrentScore = mScore;
		}
		
		// Stops only on the frame after the value lands exactly on the target.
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
	private int mScore = 0;
	private float mCurrentScore = 0;
	
	// a max of 5 digits makes the array (00000)
	private AnimatedSprite[] mDigitsSprite = new AnimatedSprite[5];

}
