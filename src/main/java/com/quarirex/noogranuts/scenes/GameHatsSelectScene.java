/*
 * Runs the hat shop screen: a 4x4 grid of hat cells built as menu items, a player preview wearing
 * the chosen hat, a coin balance, a price label, Buy and Use buttons that share one id, and a
 * description box that slides in and out. initScene builds everything once. Each time the scene is
 * shown, onLoad loads textures, restores the saved hat as the selection and refreshes the balance
 * and buttons; onUnload releases those textures. Menu clicks reach onMenuItemClicked, which keeps
 * the selection in mLastSelected and mLastId and sends buy, equip and back actions to the store
 * and activity. mIsAnimatingInfo and mIsInfoShowing keep the description box's slides from
 * overlapping.
 */
package com.quarirex.noogranuts.scenes;

import android.opengl.GLES20;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.settings.GameConfig;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.HashMap;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongIn;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class GameHatsSelectScene extends GameClassicScene {
	/**
	 * These ids sit above the grid ids 0 to 15, so the switch in onMenuItemClicked can treat any
	 * other id as a hat index.
	 */
	static final int MENU_USE = 99;
	static final int MENU_BACK = 100;
	static final int MENU_INFO = 101;
	Text mText;
	SpriteMenuItem[][] mBgHats;
	Sprite mSunRaySprite;
	/**
	 * Turns the sun-ray sprite once every 34 seconds. On finish it resets itself and registers
	 * again on the same sprite, so the rotation loops forever.
	 */
	RotationModifier mRotationModifier = new RotationModifier(34f, 0f, 360f,
			new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					mRotationModifier.reset();
					mSunRaySprite.unregisterEntityModifier(mRotationModifier);
					mSunRaySprite.registerEntityModifier(mRotationModifier);

				}
			});
	/**
	 * The highlighted grid cell and its hat index. Both are set together in onMenuItemClicked and
	 * onLoad, and every buy, use and info action reads mLastId.
	 */
	SpriteMenuItem mLastSelected = null;
	int mLastId = 0;
	ScalableSpriteMenuItem mBuyButton;
	ScalableSpriteMenuItem mUseButton;
	GameScore mCoinsCount;
	GameScore mPriceInfo;
	Text mInfoText;
	Rectangle mDescriptionBg;
	Sprite mInfoBg;
	/**
	 * While true, infoButtonPressed ignores the info button and scene touches. It is set when a
	 * slide starts and cleared in that slide's finish callback.
	 */
	boolean mIsAnimatingInfo = false;
	Text mDescriptionText;
	boolean mIsInfoShowing = false;
	/**
	 * Checked once in onLoad: it starts the title music and is cleared first, so later loads don't
	 * restart the music unless the flag is set again.
	 */
	public boolean mPlayMusic = false;

	public GameHatsSelectScene(GameActivity activity, Engine engine,
			GameTextures textureSet, GameSounds audioSet,
			GameMenuScene parentMenuScene) {
		super(activity, engine, textureSet, audioSet, parentMenuScene);
	}

	@Override
	protected void initScene() {
		// The name label can hold at most 60 characters, and updateInfoText later fills it with a
		// hat name.
		mInfoText = new Text(0, 0, mGameTextures.mFont, mGameTextures.mHatsDesc[0], 60,
				mEngine.getVertexBufferObjectManager());

		mBgHats = new SpriteMenuItem[4][4];
		mPhysicsWorld.setContinuousPhysics(true);
		setBackgroundEnabled(true);
		setBackground(new Background(new Color(255.0f / 255.0f,
				144.0f / 255.0f, 0.0f)));

		mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay,
				mEngine.getVertexBufferObjectManager());
		mSunRaySprite.setScale(1);
		mSunRaySprite
				.setPosition((mCamera.getWidth() / 2 - mSunRaySprite
						.getWidth()) / 2, SCENE_HEIGHT
						- mCamera.getHeight()
						+ (((CAMERA_HEIGHT - mSunRaySprite.getHeight()) / 2)));
		// The rotation is registered in a posted runnable, so it runs on a later engine update
		// instead of during construction.
		this.postRunnable(new Runnable() {

			@Override
			public void run() {
				mSunRaySprite.registerEntityModifier(mRotationModifier);

			}
		});
		attachChild(mSunRaySprite);
		attachChild(mLayerPlayer);

		this.mPhysicsWorld.setContactListener(this);

		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);

		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);

		mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();

		// Level index 1 is used only when the list holds at least two levels. Otherwise the
		// inherited level fields stay as they were.
		if (mLevels.size() > 1) {
			mCurrentLevelIndex = 1;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		mPlayer = new Player(this, mLayerPlayerShade, mGameTextures,
				mGameSounds, mPhysicsWorld, 1.f, mEngine);
		mPlayer.addToLayer(mLayerPlayer);

		mText = new Text(0, 0, mGameTextures.mFont, "Select a Hat!", mEngine.getVertexBufferObjectManager());
		mText.setHorizontalAlign(HorizontalAlign.CENTER);
		mText.setColor(0, 0, 0);
		mText.setPosition((CAMERA_WIDTH - mText.getWidthScaled()) / 2,
				SCENE_HEIGHT - CAMERA_HEIGHT / 2f - mText.getHeightScaled()
						- 30);
		mLayerTopMost.attachChild(mText);

		mMenuScene = new MenuScene(mCamera);

		// 4x4 grid of hat slots, the menu item id is the hat index
		int pos = 0;
		for (int i = 0; i < mBgHats.length; i++) {
			for (int j = 0; j < mBgHats[i].length; j++) {
				// The rows are centered vertically: four cells, each its height plus an 8-unit
				// gap, share the leftover height equally above and below. The outer index i picks
				// the column and j the row.
				float y = (CAMERA_HEIGHT - (mGameTextures.mTextureRegionHatBG
						.getHeight() + 8) * 4)
						/ 2
						+ j
						* (mGameTextures.mTextureRegionHatBG.getHeight() + 8);
				// The columns are aligned to the right edge: the four columns together take
				// 4*(width+8), and i steps across them from left to right.
				float x = (CAMERA_WIDTH)
						- ((8 + mGameTextures.mTextureRegionHatBG.getWidth()) * 4)
						+ i * (mGameTextures.mTextureRegionHatBG.getWidth() + 8);

				// pos counts up in the same column-by-column order that onLoad walks, so in both
				// places the cell's menu id matches the hat index.
				mBgHats[i][j] = new ScalableSpriteMenuItem(pos,
						mGameTextures.mTextureRegionHatBG, 0.5f, 0.9f, 1.1f, mEngine);
				mBgHats[i][j].setScale(0.9f);
				unSelectHatItem(mBgHats[i][j], pos);
				mBgHats[i][j].setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
				mBgHats[i][j].setPosition(x, y);

				Sprite hatSprite = new Sprite(0, 0,
						mGameTextures.mHatsRegions[pos],
						mEngine.getVertexBufferObjectManager());
				// Centers the hat image inside its cell, using the cell's local coordinates.
				float spritex = ((mBgHats[i][j].getWidth() - hatSprite
						.getWidth()) / 2);
				float spritey = ((mBgHats[i][j].getHeight() - hatSprite
						.getHeight()) / 2);
				hatSprite.setPosition(spritex, spritey);
				mBgHats[i][j].attachChild(hatSprite);
				mMenuScene.addMenuItem(mBgHats[i][j]);
				pos++;
			}
		}

		// Buy and Use share MENU_USE and sit at the same spot, and only one of them is visible at
		// a time. onMenuItemClicked uses mBuyButton.isVisible() to tell which action was meant.
		mBuyButton = new ScalableSpriteMenuItem(MENU_USE,
				mGameTextures.mTextureRegionMenuBuy, 0.5f, 1f, 1.3f, mEngine);
		mBuyButton.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mBuyButton.setPosition(CAMERA_WIDTH / 4f - mBuyButton.getWidth() / 2,
				CAMERA_HEIGHT / 2f + 115);
		mMenuScene.addMenuItem(mBuyButton);

		mUseButton = new ScalableSpriteMenuItem(MENU_USE,
				mGameTextures.mTextureRegionHatUse, 0.5f, 1f, 1.3f, mEngine);
		mUseButton.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mUseButton.setPosition(CAMERA_WIDTH / 4f - mUseButton.getWidth() / 2,
				CAMERA_HEIGHT / 2f + 115);
		mMenuScene.addMenuItem(mUseButton);

		mBuyButton.setVisible(false);
		mUseButton.setVisible(true);

		SpriteMenuItem infoButton = new ScalableSpriteMenuItem(MENU_INFO,
				mGameTextures.mTextureRegionMenuInfo, 0.5f, 1f, 1.5f, mEngine);
		infoButton.setPosition(CAMERA_WIDTH / 4f - infoButton.getWidth() / 2
				- 75, 170 + 25);

		mMenuScene.addMenuItem(infoButton);

		Sprite mBestScoreSprite = new Sprite(10, SCENE_HEIGHT - CAMERA_HEIGHT
				- 2, mGameTextures.mTextureRegionBestScoreWindow,mEngine.getVertexBufferObjectManager());
		mLayerPlayer.attachChild(mBestScoreSprite);

		Sprite coinSprite = new Sprite(
				15,
				SCENE_HEIGHT
						- CAMERA_HEIGHT
						+ ((mBestScoreSprite.getHeight() - mGameTextures.mTextureRegionCoin
								.getHeight()) / 2), mGameTextures.mTextureRegionCoin,
				mEngine.getVertexBufferObjectManager());
		mLayerPlayer.attachChild(coinSprite);
		mCoinsCount = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mCoinsCount.setShowZero(true);
		mCoinsCount.setScale(0.45f);
		mCoinsCount.addToLayer(mLayerPlayer);
		mCoinsCount
				.setPosition(
						coinSprite.getX() + coinSprite.getWidthScaled(),
						SCENE_HEIGHT
								- CAMERA_HEIGHT
								+ ((mBestScoreSprite.getHeight() - mCoinsCount
										.getHeight()) / 2));
		mCoinsCount.setScore(0);

		mInfoText.setPosition(CAMERA_WIDTH / 4f - mInfoText.getWidth() / 2,
				(CAMERA_HEIGHT / 4f));

		// The price label is added to the menu scene rather than the player layer, so it is drawn
		// with the menu items.
		mPriceInfo = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mPriceInfo.setScale(0.75f);
		mPriceInfo.setShowZero(true);
		mPriceInfo.addToLayer(mMenuScene);
		mPriceInfo.setPosition(CAMERA_WIDTH / 4f - mPriceInfo.getWidth() - 30,
				CAMERA_HEIGHT / 1.7f);

		mInfoBg = new Sprite(0, 0, mGameTextures.mTextureRegionHatInfo,
				mEngine.getVertexBufferObjectManager());
		mInfoBg.setScale(1.5f, 1f);
		mInfoBg.setPosition(mInfoText);

		mInfoText.setColor(0, 0, 0);

		mMenuScene.attachChild(mInfoBg);
		mMenuScene.attachChild(mInfoText);

		// The base box is 135 by 50. updateDescription scales it to the text, and the slide
		// methods move it.
		mDescriptionBg = new Rectangle(0, 0, 135, 50,
				mEngine.getVertexBufferObjectManager());
		mDescriptionBg.setColor(1, 1, 1);
		mDescriptionText = new Text(0, 0, mGameTextures.mFont, "", 256,
				mEngine.getVertexBufferObjectManager());
		mDescriptionBg.attachChild(mDescriptionText);

		mMenuScene.attachChild(mDescriptionBg);

		mDescriptionBg.setVisible(false);
		// Sizes and places the still-hidden box once, so it has a defined size before the first
		// real description.
		updateDescription("Not available");

		Sprite mCoinIconInfo = new Sprite(
				0,
				0,
				mGameTextures.mTextureRegionCoin,
				mEngine.getVertexBufferObjectManager());
		// Puts the coin icon just left of the price label and centers it vertically on the label.
		mCoinIconInfo.setPosition(CAMERA_WIDTH / 4f - mPriceInfo.getWidth()
				- mCoinIconInfo.getWidth() - 30, CAMERA_HEIGHT / 1.7f
				+ (mPriceInfo.getHeight() - mCoinIconInfo.getHeight()) / 2);

		mMenuScene.attachChild(mCoinIconInfo);

		SpriteMenuItem mBackButton = new ScalableSpriteMenuItem(MENU_BACK,
				mGameTextures.mTextureRegionMenuBack, 0.5f, 1f, 1.3f, mEngine);
		mBackButton.setPosition(15, mCamera.getHeight()
				- mBackButton.getHeight() - 15);
		mBackButton.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(mBackButton);
		mMenuScene.setMenuAnimator(new GameMenuAnimator());
		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);

		mMenuScene.setOnMenuItemClickListener(this);
		// Attaches the menu as a child scene that is drawn and updated along with this scene.
		setChildScene(mMenuScene, false, false, true);

		setOnSceneTouchListener(this);
	}

	/**
	 * Sizes the box to the text: width scale is the longest line length divided by 10, and height
	 * scale is the number of lines. For example, "Increases your life by 2\nwhile playing survival
	 * mode!" has lines of 24 and 28 characters, so the scale is 2.8 by 2, drawn as 378 by 100.
	 */
	protected void updateDescription(String description) {
		mDescriptionText.setText(description);
		// The split accepts CRLF, CR or LF line breaks.
		String[] lines = description.split("\r\n|\r|\n");

		int max = 0;
		for (String line : lines) {
			if (line.length() > max) {
				max = line.length();
			}
		}

		int count = lines.length;
		mDescriptionBg.setScale((float) max / 10, count);
		// The box scales around its center, so the drawn top sits (scaled - unscaled)/2 above y.
		// This y puts the drawn bottom at 0, just above the screen.
		mDescriptionBg.setPosition(CAMERA_WIDTH / 2f + 100,
				-mDescriptionBg.getHeightScaled() + (mDescriptionBg.getHeightScaled()-mDescriptionBg.getHeight())/2);
		// Scaling the text by the inverse of the box's scale cancels the parent scale, so the text
		// draws at its natural size whatever the box's size.
		mDescriptionText.setColor(0, 0, 0);
		mDescriptionText.setScaleCenter(0.5f, 0.5f);
		mDescriptionText.setScale(1 / mDescriptionBg.getScaleX(),
				1 / mDescriptionBg.getScaleY());

		// Dividing by the box scale turns 25 and 15 into a fixed inset on screen. For example, at
		// scale 2.8 the local x of about 8.9 draws at 25.
		mDescriptionText.setPosition(25 / mDescriptionBg.getScaleX(),
				15 / mDescriptionBg.getScaleY());

	}

	/**
	 * Tints a cell that is not selected: orange if the hat is owned, black (a silhouette) if not.
	 * The selected cell instead gets white, which leaves its texture untinted.
	 */
	void unSelectHatItem(SpriteMenuItem item, int hatId) {
		if (mGameActivity.mGameSettings.getNoograStore().isHatPruchased(hatId)) {
			item.setColor(206.0f / 255.0f, 116.0f / 255.0f, 0.0f / 255.0f);
		} else {
			item.setColor(0, 0, 0);
		}
	}
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pTouchEvent) {
		// Any touch while the description is showing closes it, unless a slide is still running.
		if (mIsInfoShowing) {
			infoButtonPressed();
		}
		return super.onSceneTouchEvent(pTouchEvent);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		// Owned hat: equip it and return to the menu. Affordable but not owned: if Buy is showing,
		// purchase and refresh the balance and buttons; otherwise equip. Not affordable: open the
		// buy-coins dialog. Nothing happens if no cell is selected.
		case MENU_USE:
			if (mLastSelected != null) {
				if (mGameActivity.mGameSettings.getNoograStore().isHatPruchased(
						mLastId)) {
					mGameSounds.mSelectSound.play();
					HashMap<String, String> params = new HashMap<>();
					params.put("hat Name", mGameTextures.mHatsDesc[mLastId]);
					
					mGameActivity.mGameSettings.setHatId(mLastId);
					mGameActivity.switchScene(mGameMenuScene);
				} else {
					if (mGameActivity.mGameSettings.getNoograStore()
							.canPurchaseHat(mLastId)) {
						if (mBuyButton.isVisible()) {
							HashMap<String, String> params = new HashMap<>();
							params.put("hat Name",
									mGameTextures.mHatsDesc[mLastId]);
							
							mGameSounds.mBuySound.play();
							mGameActivity.mGameSettings.getNoograStore()
									.purchaseHat(mLastId);
							mCoinsCount.setScore(mGameActivity.mGameSettings
									.getNoograStore().getCurrentCoinsBalance());
							// The buttons follow the store's state after purchaseHat, so a
							// purchase that did not go through leaves Buy showing.
							if (mGameActivity.mGameSettings.getNoograStore()
									.isHatPruchased(mLastId)) {
								mBuyButton.setVisible(false);
								mUseButton.setVisible(true);
							} else {
								mBuyButton.setVisible(true);
								mUseButton.setVisible(false);
							}
						} else {
							mGameSounds.mSelectSound.play();
							mGameActivity.mGameSettings.setHatId(mLastId);
							mGameActivity.switchScene(mGameMenuScene);
						}
					} else {
						mGameSounds.mSelectSound.play();
						mGameActivity.showBuyCoinsDialog(-1);
						// Refreshes the balance label after the coins dialog is opened.
						mCoinsCount.setScore(mGameActivity.mGameSettings
								.getNoograStore().getCurrentCoinsBalance());
					}
				}
			}
			return true;
		case MENU_INFO:
			mGameSounds.mSelectSound.play();
			infoButtonPressed();
			return true;
		case MENU_BACK:
			mGameSounds.mSelectSound.play();
			onBackPressed();
			return true;
		default:
			// Any id not handled above is a hat cell. The player preview's hat is removed and then
			// the new one added, so the preview wears only this hat.
			mGameSounds.mSelectSound.play();
			int id = pMenuItem.getID();
			mPlayer.removeHat();
			mPlayer.addHat(id);
			// Converts the hat id back to its grid cell. The grid fills column by column (id = i *
			// 4 + j), so the id's quotient gives the column and its remainder the row.
			int i = id % 4;
			// For example, id 6 gives i=2 and j=1, so mBgHats[1][2] is used, which was built at
			// i=1, j=2, where pos = 1*4+2 = 6.
			int j = id / 4;

			// The old cell's tint and the name label are updated only when a selection exists. The
			// description then slides in without sound and hides itself after 3 seconds.
			if (mLastSelected != null) {
				unSelectHatItem(mLastSelected, mLastId);

				updateInfoText(id);

				displayHatInfo(getSelectedHatInfo(id, false), true);

			}

			mBgHats[j][i].setColor(1, 1, 1);
			mLastSelected = mBgHats[j][i];
			mLastId = id;
			// Shows the price from HAT_PRICES at the hat's index, so that array needs an entry for
			// every grid id.
			mPriceInfo.setScore(GameConfig.HAT_PRICES[mLastId]);

			HashMap<String, String> params = new HashMap<>();
			params.put("hat Name", mGameTextures.mHatsDesc[mLastId]);
			

			if (mGameActivity.mGameSettings.getNoograStore().isHatPruchased(
					mLastId)) {
				mBuyButton.setVisible(false);
				mUseButton.setVisible(true);
			} else {
				mBuyButton.setVisible(true);
				mUseButton.setVisible(false);
			}
			return true;
		}

	}

	/**
	 * Toggles the description: it shows the selected hat's text with sound, or hides it if it is
	 * showing. Presses while a slide runs are dropped.
	 */
	protected void infoButtonPressed() {
		if (!mIsAnimatingInfo) {
			if (!mIsInfoShowing) {
				displayHatInfo(getSelectedHatInfo(mLastId, true), false);
			} else {
				hideHatInfo();
			}

		}
	}

	/**
	 * Slides the box sideways over 0.7 seconds. Because scaling is around the center, x =
	 * SCENE_WIDTH + (scaled - unscaled)/2 puts its drawn left edge exactly at SCENE_WIDTH, off the
	 * right of the scene. The box stays visible; the next display resets its position through
	 * updateDescription.
	 */
	private void hideHatInfo() {
		mIsAnimatingInfo = true;
		mIsInfoShowing = false;
		mDescriptionBg.registerEntityModifier(new MoveModifier(0.7f,
				mDescriptionBg.getX(),
				SCENE_WIDTH
						+ (mDescriptionBg.getWidthScaled() - mDescriptionBg
								.getWidth()) / 2, mDescriptionBg.getY(),
				mDescriptionBg.getY(), new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mIsAnimatingInfo = false;
					}
				}, EaseStrongIn.getInstance()));
	}

	/**
	 * A null info, given for an out-of-range id, does nothing and leaves both flags unchanged.
	 */
	private void displayHatInfo(String info, final boolean autoHide) {
		if (info != null) {
		
			mIsAnimatingInfo = true;
			mIsInfoShowing = true;
			
			// Clears any pending slide-out or delay before resizing, so an earlier modifier does
			// not move the box after it is placed again.
			mDescriptionBg.clearEntityModifiers();
			updateDescription(info);

			mDescriptionBg.setVisible(true);
			// Starting with its drawn bottom at 0 (see updateDescription), the box moves down by
			// its scaled height over 0.5 seconds, which brings it fully into view.
			mDescriptionBg.registerEntityModifier(new MoveModifier(0.5f,
					mDescriptionBg.getX(), mDescriptionBg.getX(), mDescriptionBg
							.getY(), mDescriptionBg.getY()
							+ mDescriptionBg.getHeightScaled(),
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							mIsAnimatingInfo = false;
							if (autoHide) {
								mDescriptionBg
										.registerEntityModifier(new DelayModifier(
												3) {
											@Override
											protected void onModifierFinished(
													IEntity pItem) {
												super.onModifierFinished(pItem);
												hideHatInfo();
											}
										});

							}

						}
					}, EaseStrongOut.getInstance()));
		}
	}

	/**
	 * Returns the text for a hat: id 0 gives a prompt to select a hat, ids outside mHatsDesc give
	 * null, and any other id is matched by case-insensitive name, with generic text for names that
	 * are not listed. The sound plays only for a listed name and only when playsound is true.
	 */
	private String getSelectedHatInfo(int id, boolean playsound) {
		if (id == 0) {
			return ("Please Select a hat!");
		}
		
		if(id<0 || id >= mGameTextures.mHatsDesc.length) {
			return null;
		}
		
		String hatName = mGameTextures.mHatsDesc[id];
		if (hatName.equalsIgnoreCase("The Fez")) {
			playNutCrackerSound(playsound);
			return ("Increases your life by 2\nwhile playing survival mode!");
		}

		if (hatName.equalsIgnoreCase("Almighty King")) {
			playNutCrackerSound(playsound);
			return ("Get 2 mini players while playing classic mode!");
		}

		if (hatName.equalsIgnoreCase("Crown Prince")) {
			playNutCrackerSound(playsound);
			return ("Get 1 mini player while playing classic mode!");
		}

		if (hatName.equalsIgnoreCase("Mushroom Spore")) {
			playNutCrackerSound(playsound);
			return ("Increases player's size by 15%!");
		}

		if (hatName.equalsIgnoreCase("Jail Snitch")) {
			playNutCrackerSound(playsound);
			return ("Attracts the nuts to your head\nduring the first 25 seconds of the classic game");
		}

		if (hatName.equalsIgnoreCase("Combat Helmet")) {
			playNutCrackerSound(playsound);
			return ("This hat will give you the amazing Iron Acorn!");
		}

		if (hatName.equalsIgnoreCase("The Chef")) {
			playNutCrackerSound(playsound);
			return ("Causes nuts to immediately crack open!");
		}

		if (hatName.equalsIgnoreCase("Smelly Dead Fish")) {
			playNutCrackerSound(playsound);
			return ("Causes rotten nuts to give you 100 points!");
		}

		if (hatName.equalsIgnoreCase("Sheriff's Hat")) {
			playNutCrackerSound(playsound);
			return ("Rolling rock won't appear in Jungle mode");
		}

		if (hatName.equalsIgnoreCase("Beer Hat")) {
			playNutCrackerSound(playsound);
			return ("Get Clocks to extend the time of\nclassic and jungle game modes");
		}

		if (hatName.equalsIgnoreCase("Crazy Squid")) {
			playNutCrackerSound(playsound);
			return ("Causes nuts to bounce higher!");
		}

		return ("There are no special powers to this hat");
	}

	private void playNutCrackerSound(boolean playsound) {
		if (playsound) {
			mGameSounds.mNutCrackerSound.play();
		}
	}

	/**
	 * Centers the name label at a quarter of the width, 24 units above its place in initScene.
	 */
	protected void updateInfoText(int id) {
		mInfoText.setText(mGameTextures.mHatsDesc[id]);

		mInfoText.setPosition(CAMERA_WIDTH / 4f - mInfoText.getWidth() / 2,
				(CAMERA_HEIGHT / 4f) + (-6 - 18));

		// The backing width grows with the name length.
		mInfoBg.setScale(mGameTextures.mHatsDesc[id].length() / 15f + 0.3f, 1f);
		// Centering with the unscaled width still works, because the sprite scales around its
		// center.
		mInfoBg.setPosition(CAMERA_WIDTH / 4f - mInfoBg.getWidth() / 2,
				(CAMERA_HEIGHT / 4f) - 20 + (-6 - 18));
	}

	/**
	 * Overridden to do nothing, so the inherited stop behaviour does not run for this scene.
	 */
	@Override
	public void stopMusic() {
		// Do Nothing
	}

	/**
	 * Highlights cell [0][0] as a default. onLoad then replaces it with the saved hat's cell.
	 */
	private void setCurrentSelection() {
		if (mLastSelected != null) {
			mLastSelected.setColor(0, 0, 0);
		}

		mLastSelected = mBgHats[0][0];
		mLastSelected.setColor(1, 1, 1);
	}

	@Override
	public void onAfterSetScene() {
		// Do nothing

	}

	@Override
	public void onLoad() {
		mGameTextures.loadGame();
		mGameTextures.loadNuts();
		mGameTextures.loadMenuCommon();
		mGameTextures.loadMain();
		mDescriptionBg.setVisible(false);
		// Resets the description state, so a slide left running when the scene was last unloaded
		// doesn't carry over.
		mDescriptionBg.clearEntityModifiers();
		mIsAnimatingInfo = false;
		mIsInfoShowing = false;
		// Centers the camera on the top camera-height band of the scene, where this screen's
		// content is placed.
		mCamera.setCenter(SCENE_WIDTH / 2f, SCENE_HEIGHT - CAMERA_HEIGHT
				+ CAMERA_HEIGHT / 2f);
		mGameActivity.hideAd();
		mGameActivity.queryTapjoyPoints();
		mPlayer.mSpriteTorso.setCurrentTileIndex(15);
		mPlayer.setPosition(SCENE_WIDTH / 4f - 4, SCENE_HEIGHT - CAMERA_HEIGHT
				/ 2f - 45);

		setCurrentSelection();
		mLastId = mGameActivity.mGameSettings.getHatId();
		mPlayer.removeHat();
		mPlayer.addHat(mLastId);
		int pos = 0;
		// Walks the cells in the same column-by-column order as initScene, so pos equals each
		// cell's hat id. The saved hat's cell is highlighted and the others get their owned or
		// unowned tint.
		for (int i = 0; i < mBgHats.length; i++) {
			for (int j = 0; j < mBgHats[i].length; j++) {
				if (pos == mLastId) {
					mBgHats[i][j].setColor(1, 1, 1);
					mLastSelected = mBgHats[i][j];
					mPriceInfo.setScore(GameConfig.HAT_PRICES[mLastId]);
					updateInfoText(mLastId);
				} else {
					unSelectHatItem(mBgHats[i][j], pos);
				}
				pos++;
			}
		}
		if (mGameActivity.mGameSettings.getNoograStore().isHatPruchased(
				mLastId)) {
			mBuyButton.setVisible(false);
			mUseButton.setVisible(true);
		} else {
			mBuyButton.setVisible(true);
			mUseButton.setVisible(false);
		}

		mCoinsCount.setScore(mGameActivity.mGameSettings.getNoograStore()
				.getCurrentCoinsBalance());

		if (mPlayMusic) {
			mPlayMusic = false;
			mGameSounds.mTitleMusic.play();
		}

		// The shop explanation appears only once: the flag is saved before the dialog, and the
		// dialog is scheduled by a one-shot 0.1-second timer instead of being opened at once.
		if (!mGameActivity.mGameSettings.isShopExplanationDisplayed()
				&& !mGameActivity.mIsDisplayedShopIncentive) {
			mGameActivity.mGameSettings.setShopExplanationDisplayed(true);
			registerUpdateHandler(new TimerHandler(0.1f, false,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mGameActivity.displayShopExplanationDialog();

						}
					}));
		}
	}

	@Override
	public void onUnload() {
		// Releases the same four texture groups onLoad loaded, and shows the ad that onLoad hid.
		mPlayer.removeHat();
		mBouncePauseResumeFinished = false;
		mGameTextures.unloadMenuCommon();
		mGameTextures.unloadGame();
		mGameTextures.unloadNuts();
		mGameTextures.unloadMain();
		mGameActivity.showAd();
	}

	@Override
	public void onPauseGame() {
		Debug.d("Pause Title Music");
		mGameSounds.mTitleMusic.pause();
	}

	@Override
	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}

	@Override
	public void onBackPressed() {
		// A stored previous scene wins over the menu and is cleared first, so the next back press
		// goes to the menu.
		BaseGameScene scene = mGameActivity.mPreviousGameScene;
		if (scene != null) {
			mGameActivity.mPreviousGameScene = null;
			mGameActivity.switchScene(scene);
		} else {
			mGameActivity.switchScene(mGameMenuScene);
		}

	}

	/**
	 * Refreshes the balance label and the Buy/Use buttons for the current hat, for when the coin
	 * balance changes while this screen is open.
	 */
	public void updateCoins() {
		if (mCoinsCount != null) {
			mCoinsCount.setScore(mGameActivity.mGameSettings
					.getNoograStore().getCurrentCoinsBalance());
		}
		if (mGameActivity.mGameSettings.getNoograStore().isHatPruchased(
				mLastId)) {
			mBuyButton.setVisible(false);
			mUseButton.setVisible(true);
		} else {
			mBuyButton.setVisible(true);
			mUseButton.setVisible(false);
		}
	}
}
