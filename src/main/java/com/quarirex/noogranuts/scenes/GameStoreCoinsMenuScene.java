/*
 * Builds the coin purchase screen: an orange parent scene with a transparent child menu that shows
 * a slowly rotating sun ray, a title and three stacked purchase rows, each a menu item with a coin
 * icon, an amount image and a buy button attached as children. Clicking a row plays the select
 * sound and posts the matching purchase call on the activity to the UI thread. onLoad and onUnload
 * form a pair: the first centres the camera, hides the ad and loads the menu and store textures,
 * and the second unloads those textures and shows the ad again. Back goes to the hats select
 * scene, a finger lift on the scene goes to the store menu, and pause and resume pause and play
 * the title music.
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

public class GameStoreCoinsMenuScene extends BaseGameScene implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
    /**
     * IDs given to the three rows and matched against getID() in onMenuItemClicked, so they must
     * stay distinct.
     */
    private static final int MENU_BUY_COINS_100 = 0;
    private static final int MENU_BUY_COINS_500 = 1;
    private static final int MENU_BUY_COINS_1000 = 2;
    // Restarts the sun ray rotation each time a full turn ends
    RotationModifier mRotationModifier = new RotationModifier(34, 0, 360, new IEntityModifier.IEntityModifierListener() {
        @Override
        public void onModifierFinished(IModifier<IEntity> aModifier, IEntity aItem) {
            // Rewinds the 34-second, 0 to 360 degree turn, then unregisters and registers it again
            // so the sprite runs it once more without holding it twice; mSunRaySprite is still
            // null while this field is initialised, but the listener can only fire after the
            // constructor has registered the modifier on it.
            mRotationModifier.reset();
            mSunRaySprite.unregisterEntityModifier(mRotationModifier);
            mSunRaySprite.registerEntityModifier(mRotationModifier);
        }

        @Override
        public void onModifierStarted(IModifier<IEntity> aModifier, IEntity aItem) {
        }
    });

    /**
     * Collaborators handed in by the constructor; mGameMenuScene is used only to reach the sibling
     * scenes this one switches to.
     */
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

    /**
     * Builds the whole scene graph up front: the parent background, then a child menu holding the
     * sun ray, the title and the three purchase rows.
     */
    public GameStoreCoinsMenuScene(GameActivity aGameActivity, Engine aEngine, GameTextures aGameTextureManager, GameSounds aGameSounds, GameMenuScene aGameMenuScene) {
        super(aEngine);
        mGameActivity = aGameActivity;
        mEngine = aEngine;
        mGameMenuScene = aGameMenuScene;
        mGameTextures = aGameTextureManager;
        mGameSounds = aGameSounds;
        mCamera = aEngine.getCamera();

        // RGB 1, 0.5, 0.3 is the fill that shows behind the child menu, whose own background is
        // disabled below.
        setBackground(new Background(new Color(1f, 0.5f, 0.3f)));

        setBackgroundEnabled(true);

        final Sprite titleSprite = new Sprite(AbstractGameBase.CAMERA_WIDTH / 2f, 0, mGameTextures.mTextureRegionGetMoreCoinsTitle, mEngine.getVertexBufferObjectManager());
        // Centred horizontally, 20 px from the top, replacing the x given to the constructor.
        titleSprite.setPosition((mCamera.getWidth() - titleSprite.getWidth()) / 2, 20f);

        final MenuScene coinsMenu = new MenuScene(mEngine.getCamera());

        mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay, mEngine.getVertexBufferObjectManager());
        mSunRaySprite.setScale(2f);
        // getWidth and getHeight give the texture size before the 2x scale, so this centres the
        // unscaled rectangle on the camera.
        mSunRaySprite.setPosition((mCamera.getWidth() - mSunRaySprite.getWidth()) / 2, (mCamera.getHeight() - mSunRaySprite.getHeight()) / 2);
        mSunRaySprite.registerEntityModifier(mRotationModifier);
        // Attached before the title so the title draws over the rays.
        coinsMenu.attachChild(mSunRaySprite);
        coinsMenu.attachChild(titleSprite);

        // All three rows use the mTextureRegionBgBuy backdrop and so share one size, which is why
        // later rows can centre and lay out with buyCoinsMenuItem1's width and height; rows sit at
        // y 60, 160 and 260, 100 px apart.
        final SpriteMenuItem buyCoinsMenuItem1 = new ScalableSpriteMenuItem(MENU_BUY_COINS_100, mGameTextures.mTextureRegionBgBuy, 0.5f, 0.8f, 0.9f, mEngine);
        buyCoinsMenuItem1.setPosition((mCamera.getWidth() - buyCoinsMenuItem1.getWidth()) / 2, 60f);
        // Standard alpha blending, so the row's transparent pixels let the rays and background
        // show through.
        buyCoinsMenuItem1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Children use the row's local coordinates: icon at x 15, amount at x 190, buy button at x
        // 335, each vertically centred as (row height - child height) / 2; for example, a row 100
        // high and an icon 60 high give y 20.
        final Sprite coin1Sprite = new Sprite(15, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoin1.getHeight()) / 2, mGameTextures.mTextureRegionCoin1, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem1.attachChild(coin1Sprite);

        final Sprite coins100Sprite = new Sprite(190, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoins100.getHeight()) / 2, mGameTextures.mTextureRegionCoins100, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem1.attachChild(coins100Sprite);

        final Sprite buyButton1Sprite = new Sprite(335, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionButtonBuy.getHeight()) / 2, mGameTextures.mTextureRegionButtonBuy, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem1.attachChild(buyButton1Sprite);

        final SpriteMenuItem buyCoinsMenuItem2 = new ScalableSpriteMenuItem(MENU_BUY_COINS_500, mGameTextures.mTextureRegionBgBuy, 0.5f, 0.8f, 0.9f, mEngine);
        buyCoinsMenuItem2.setPosition((mCamera.getWidth() - buyCoinsMenuItem1.getWidth()) / 2, 160f);
        buyCoinsMenuItem2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final Sprite coin2Sprite = new Sprite(15, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoin2.getHeight()) / 2, mGameTextures.mTextureRegionCoin2, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem2.attachChild(coin2Sprite);

        final Sprite coins500Sprite = new Sprite(190, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoins500.getHeight()) / 2, mGameTextures.mTextureRegionCoins500, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem2.attachChild(coins500Sprite);

        final Sprite buyButton2Sprite = new Sprite(335, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionButtonBuy.getHeight()) / 2, mGameTextures.mTextureRegionButtonBuy, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem2.attachChild(buyButton2Sprite);

        final SpriteMenuItem buyCoinsMenuItem3 = new ScalableSpriteMenuItem(MENU_BUY_COINS_1000, mGameTextures.mTextureRegionBgBuy, 0.5f, 0.8f, 0.9f, mEngine);
        buyCoinsMenuItem3.setPosition((mCamera.getWidth() - buyCoinsMenuItem2.getWidth()) / 2, 260f);
        buyCoinsMenuItem3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Unlike the other icons, the third one starts at the row's left edge and sits 8 px below
        // the centred position.
        final Sprite coin3Sprite = new Sprite(0, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoin3.getHeight()) / 2 + 8, mGameTextures.mTextureRegionCoin3, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem3.attachChild(coin3Sprite);

        final Sprite coins1000Sprite = new Sprite(190, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionCoins1000.getHeight()) / 2, mGameTextures.mTextureRegionCoins1000, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem3.attachChild(coins1000Sprite);

        final Sprite buyButton3Sprite = new Sprite(335, (buyCoinsMenuItem1.getHeight() - mGameTextures.mTextureRegionButtonBuy.getHeight()) / 2, mGameTextures.mTextureRegionButtonBuy, mEngine.getVertexBufferObjectManager());
        buyCoinsMenuItem3.attachChild(buyButton3Sprite);

        // Scaled after every position is set, so the centring above used the unscaled sizes.
        buyCoinsMenuItem1.setScale(0.8f);
        buyCoinsMenuItem2.setScale(0.8f);
        buyCoinsMenuItem3.setScale(0.8f);
        // Items must be in the menu before buildAnimations so the animator receives them.
        coinsMenu.addMenuItem(buyCoinsMenuItem1);
        coinsMenu.addMenuItem(buyCoinsMenuItem2);
        coinsMenu.addMenuItem(buyCoinsMenuItem3);

        coinsMenu.setMenuAnimator(new GameSelectScene.GameMenuAnimator());

        coinsMenu.buildAnimations();

        // Keeps the parent's background visible through the menu.
        coinsMenu.setBackgroundEnabled(false);

        coinsMenu.setOnMenuItemClickListener(this);

        setOnSceneTouchListener(this);

        // modalDraw false lets the parent keep drawing beneath the menu, while the two true flags
        // make updates and touches modal to the menu.
        setChildScene(coinsMenu, false, true, true);

    }

    @Override
    public void onLoad() {
        // Resets the camera centre to half SCENE_WIDTH and half CAMERA_HEIGHT before the scene is
        // shown.
        mEngine.getCamera().setCenter(AbstractGameBase.SCENE_WIDTH / 2f, GameClassicScene.CAMERA_HEIGHT / 2f);
        mGameActivity.hideAd();

        // The same two texture groups are released in onUnload, so the calls stay paired.
        mGameTextures.loadMenuCommon();
        mGameTextures.loadGameStore();

    }

    @Override
    public void onUnload() {
        mGameTextures.unloadMenuCommon();
        mGameTextures.unloadGameStore();

        // Restores the ad hidden in onLoad.
        mGameActivity.showAd();
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        // Only ACTION_UP acts, so lifting a finger switches to the store menu; returning false
        // leaves the event unconsumed.
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:
                mGameActivity.switchScene(mGameMenuScene.mGameStoreMenuScene);
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back leads to the hats select scene, not to the store menu reached by a touch.
        mGameActivity.switchScene(mGameMenuScene.mGameHatsSelectScene);
    }

    @Override
    public void onPauseGame() {
        Debug.d("Pause Title Music");
        // Title music follows the game's pause and resume.
        mGameSounds.mTitleMusic.pause();
    }

    @Override
    public void onResumeGame() {
        Debug.d("Play Title Music");
        mGameSounds.mTitleMusic.play();
    }

    @Override
    public boolean onMenuItemClicked(MenuScene aMenuScene, IMenuItem aMenuItem, float aMenuItemLocalX, float aMenuItemLocalY) {
        // Each row plays the select sound, then posts its purchase call to Android's UI thread
        // with runOnUiThread, because the click arrives on the engine thread; returning true marks
        // the click as handled.
        switch (aMenuItem.getID()) {
            case MENU_BUY_COINS_100:
                mGameSounds.mSelectSound.play();
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGameActivity.buy100Coins();
                    }
                });
                return true;
            case MENU_BUY_COINS_500:
                mGameSounds.mSelectSound.play();
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGameActivity.buy500Coins();
                    }
                });
                return true;
            case MENU_BUY_COINS_1000:
                mGameSounds.mSelectSound.play();
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGameActivity.buy1000Coins();
                    }
                });
                return true;

        }
        // An ID outside the switch returns false, leaving the click unhandled.
        return false;
    }
}
