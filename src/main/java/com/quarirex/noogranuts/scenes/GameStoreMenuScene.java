/*
 * Builds the store entry screen with the same background colour, rotating sun ray and title as the
 * coin purchase screen, plus a menu whose buy coins item opens the coin purchase scene. onLoad
 * centres the camera and loads the menu and store textures, and onUnload unloads them again. Back
 * returns to the levels select scene when GameActivity.sLevelToReturn is zero or more and to the
 * hats select scene otherwise, while a finger lift on the scene goes to the hats select scene.
 * Pause and resume pause and play the title music.
 */
package com.quarirex.noogranuts.scenes;

import android.opengl.GLES20;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class GameStoreMenuScene extends BaseGameScene implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
    /**
     * IDs given to the menu items and matched against getID() in onMenuItemClicked.
     */
    private static final int MENU_BUY_COINS = 0;
    private static final int MENU_FREE_COINS = 1;
    // Restarts the sun ray rotation each time a full turn ends
    RotationModifier mRotationModifier = new RotationModifier(34, 0, 360, new IEntityModifier.IEntityModifierListener() {
        @Override
        public void onModifierFinished(IModifier<IEntity> aModifier, IEntity aItem) {
            // Rewinds the 34-second full turn and re-registers it on the sun ray, which the
            // constructor has assigned before the modifier can finish.
            mRotationModifier.reset();
            mSunRaySprite.unregisterEntityModifier(mRotationModifier);
            mSunRaySprite.registerEntityModifier(mRotationModifier);
        }

        @Override
        public void onModifierStarted(IModifier<IEntity> aModifier, IEntity aItem) {
        }
    });

    GameActivity mGameActivity;
    Engine mEngine;
    GameMenuScene mGameMenuScene;
    GameTextures mGameTextures;
    GameSounds mGameSounds;
    Camera mCamera;
    /**
     * Kept as a field because the rotation listener re-registers its modifier on it.
     */
    Sprite mSunRaySprite;

    public GameStoreMenuScene(GameActivity aGameActivity, Engine aEngine, GameTextures aGameTextureManager, GameSounds aGameSounds, GameMenuScene aGameMenuScene) {
        super(aEngine);
        mGameActivity = aGameActivity;
        mEngine = aEngine;
        mGameMenuScene = aGameMenuScene;
        mGameTextures = aGameTextureManager;
        mGameSounds = aGameSounds;
        mCamera = aEngine.getCamera();

        setBackground(new Background(new Color(1f, 0.5f, 0.3f)));

        setBackgroundEnabled(true);

        final Sprite titleSprite = new Sprite(AbstractGameBase.CAMERA_WIDTH / 2f, 0, mGameTextures.mTextureRegionGetMoreCoinsTitle, mEngine.getVertexBufferObjectManager());
        // Centred horizontally, 20 px from the top, replacing the x given to the constructor.
        titleSprite.setPosition((mCamera.getWidth() - titleSprite.getWidth()) / 2, 20f);

        final MenuScene menuScene = new MenuScene(mEngine.getCamera());

        mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay, mEngine.getVertexBufferObjectManager());
        mSunRaySprite.setScale(2f);
        // Centres the unscaled texture rectangle on the camera, as getWidth and getHeight ignore
        // the 2x scale.
        mSunRaySprite.setPosition((mCamera.getWidth() - mSunRaySprite.getWidth()) / 2, (mCamera.getHeight() - mSunRaySprite.getHeight()) / 2);
        mSunRaySprite.registerEntityModifier(mRotationModifier);
        menuScene.attachChild(mSunRaySprite);
        menuScene.attachChild(titleSprite);

        // Each button is centred horizontally with its own width, at y 100 and y 270.
        final SpriteMenuItem buyCoinsMenuItem = new ScalableSpriteMenuItem(MENU_BUY_COINS, mGameTextures.mTextureRegionButtonBuyCoins, 0.5f, 1f, 1.1f, mEngine);
        buyCoinsMenuItem.setPosition((mCamera.getWidth() - buyCoinsMenuItem.getWidth()) / 2, 100f);
        buyCoinsMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final SpriteMenuItem freeCoinsMenuItem = new ScalableSpriteMenuItem(MENU_FREE_COINS, mGameTextures.mTextureRegionButtonFreeCoins, 0.5f, 1f, 1.1f, mEngine);
        freeCoinsMenuItem.setPosition((mCamera.getWidth() - freeCoinsMenuItem.getWidth()) / 2, 270f);
        freeCoinsMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Added before buildAnimations so the animator receives it.
        menuScene.addMenuItem(buyCoinsMenuItem);

        menuScene.setMenuAnimator(new GameSelectScene.GameMenuAnimator());

        menuScene.buildAnimations();

        // Keeps the parent's background visible through the menu.
        menuScene.setBackgroundEnabled(false);

        menuScene.setOnMenuItemClickListener(this);

        setOnSceneTouchListener(this);

        // The parent keeps drawing beneath the menu, while updates and touches are modal to the
        // menu.
        setChildScene(menuScene, false, true, true);

    }

    @Override
    public void onLoad() {
        // Resets the camera centre to half SCENE_WIDTH and half CAMERA_HEIGHT before the scene is
        // shown.
        mEngine.getCamera().setCenter(AbstractGameBase.SCENE_WIDTH / 2f, GameClassicScene.CAMERA_HEIGHT / 2f);

        mGameTextures.loadMenuCommon();
        mGameTextures.loadGameStore();

    }

    @Override
    public void onUnload() {
        mGameTextures.unloadMenuCommon();
        mGameTextures.unloadGameStore();
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:
                // Lifting a finger switches to the hats select scene; returning false leaves the
                // event unconsumed.
                mGameActivity.switchScene(mGameMenuScene.mGameHatsSelectScene);
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A negative sLevelToReturn, such as -1, goes to hats select, while 0 or more goes to
        // levels select.
        if (GameActivity.sLevelToReturn < 0) {
        	mGameActivity.switchScene(mGameMenuScene.mGameHatsSelectScene);
        }
        else {
        	mGameActivity.switchScene(mGameMenuScene.mLevelsSelectScene);
        }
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
    public boolean onMenuItemClicked(MenuScene aMenuScene, IMenuItem aMenuItem, float aMenuItemLocalX, float aMenuItemLocalY) {
        // The buy coins ID plays the select sound and opens the coin purchase scene, and the free
        // coins ID only plays the sound; both return true.
        switch (aMenuItem.getID()) {
            case MENU_BUY_COINS:
                mGameSounds.mSelectSound.play();
                mGameActivity.switchScene(mGameMenuScene.mGameStoreCoinsMenuScene);
                return true;
            case MENU_FREE_COINS:
                mGameSounds.mSelectSound.play();
                return true;
        }
        // Any other ID leaves the click unhandled.
        return false;
    }
}
