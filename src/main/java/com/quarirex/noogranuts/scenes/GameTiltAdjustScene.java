/*
 * A settings screen built on the classic game scene, where the player tries out control
 * sensitivity and control type on a live player inside a walled world. initScene builds the
 * layers, the four boundaries, the instruction texts and a three-item control-type menu. onLoad
 * frames the camera on the bottom band of the scene, creates the player, starts music and physics,
 * and marks the saved control type in the menu. onAfterSetScene loads the saved tilt value into
 * the seek bar and the player, then a 0.25 second timer asks the activity to add the seek bar.
 * Slider moves update mTilt and the player, onBackPressed stores mTilt, and onUnload undoes what
 * onLoad and onAfterSetScene set up.
 */
package com.quarirex.noogranuts.scenes;

import android.widget.SeekBar;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableAnimatedSpriteMenuItem;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the seek bar listener so the activity's slider reports here; the listener is attached
 * in onAfterSetScene and cleared in onUnload.
 */
public class GameTiltAdjustScene extends GameClassicScene implements SeekBar.OnSeekBarChangeListener
{

    public GameTiltAdjustScene( GameActivity gameActivity,
                                Engine engine,
                                GameTextures textures,
                                GameSounds sounds,
                                GameMenuScene gameMenuScene)
    {
        super(gameActivity,engine,textures,sounds,gameMenuScene);
    }

    /**
     * Starts at 50 but is replaced by the saved value in onAfterSetScene, follows the slider
     * afterwards and is written back in onBackPressed.
     */
    int mTilt = 50;

    /**
     * A one-shot delay: after 0.25 seconds it asks the activity to add the seek bar.
     */
    TimerHandler mTimerHandler = new TimerHandler(0.25f, new ITimerCallback()
    {
        @Override
        public void onTimePassed( TimerHandler pTimerHandler )
        {
            // Unregistering inside the callback stops the timer from firing again and adding the
            // seek bar a second time.
            unregisterUpdateHandler(pTimerHandler);
            mGameActivity.addSeekBar();
        }
    });

    /**
     * These IDs are also the control-type numbers that onMenuItemClicked stores in the settings,
     * so their values must stay 0, 1 and 2.
     */
    static final int MENU_TOGGLE_TILT = 0;
    static final int MENU_TOGGLE_JOYSTICK = 1;
    static final int MENU_TOGGLE_ARROW = 2;

    /**
     * Tile 1 marks an item as selected and tile 0 as unselected; every click handler and onLoad's
     * switch set exactly one item to tile 1.
     */
    ScalableAnimatedSpriteMenuItem mTiltMenuItem;
    ScalableAnimatedSpriteMenuItem mJoystickMenuItem;
    ScalableAnimatedSpriteMenuItem mArrowMenuItem;

    Text mText;
    Text mTextControlType;

    @Override
    protected void initScene()
    {
        // Collisions are checked between steps, not only at their ends, so a fast body is less
        // likely to pass through a wall.
        mPhysicsWorld.setContinuousPhysics(true);

        setBackgroundEnabled(true);
        this.setBackground(new Background(new Color(0.5294118f, 0.7176471f, 0.92941177f)));

        // Children are drawn in the order they are attached, so mLayerTopMost, which holds the
        // texts, is drawn over the player and the other layers.
        attachChild(mLayerPlayer);
        attachChild(mLayerFalling);
        attachChild(mLayerTop);
        attachChild(mLayerTopMost);

        mPhysicsWorld.setContactListener( this );

        new BottomBoundary(this,mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
        new TopBoundary(this,mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
        new RightBoundary(this,mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
        new LeftBoundary(this,mGameTextures,mGameSounds,mPhysicsWorld, mEngine).addToLayer(this);

        mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();

        // A level is chosen only when the list holds at least two entries; index 1 is used, and
        // with fewer levels the level fields keep their current values.
        if (mLevels.size() > 1)
        {
            mCurrentLevelIndex = 1;
            mCurrentLevel = mLevels.get(mCurrentLevelIndex);
            mCurrentLevel.reset();
        }

        // The newline gives two lines, and CENTER alignment centres each line within the width of
        // the text.
        mText = new Text(0, 0, mGameTextures.mFont, "Use the slider to adjust the control sensitivity,\npress the back button to save and exit", mEngine.getVertexBufferObjectManager());
        mText.setHorizontalAlign(HorizontalAlign.CENTER);
        mText.setColor(0f, 0f, 0f);
        // Centred horizontally, with its bottom edge 70 above the camera's vertical centre.
        mText.setPosition((AbstractGameBase.CAMERA_WIDTH - mText.getWidthScaled()) / 2.0f, SCENE_HEIGHT - (CAMERA_HEIGHT / 2.0f) - mText.getHeightScaled() - 70f);

        mTextControlType = new Text(0, 0, mGameTextures.mFont, "Choose Control Type: ", mEngine.getVertexBufferObjectManager());
        mTextControlType.setHorizontalAlign(HorizontalAlign.LEFT);
        mTextControlType.setColor(0f, 0f, 0f);
        // SCENE_HEIGHT - CAMERA_HEIGHT is the top edge of the view that onLoad sets, so this label
        // sits 35 in from the left and 20 below the top of the screen.
        mTextControlType.setPosition(35f, SCENE_HEIGHT - CAMERA_HEIGHT + 20f);

        mLayerTopMost.attachChild(mText);
        mLayerTopMost.attachChild(mTextControlType);

        mMenuScene = new MenuScene(mCamera);

        mTiltMenuItem = new ScalableAnimatedSpriteMenuItem( MENU_TOGGLE_TILT,mGameTextures.mTextureRegionMenuTiltStick, 0.5f, 1f, 1.5f, mEngine);
        // The items are chained left to right: each x is the previous element's x plus its width
        // plus 15. For example, a label at 35 that is 300 wide puts this item at 350.
        mTiltMenuItem.setPosition(mTextControlType.getX() + mTextControlType.getWidth() + 15, 5);
        // Standard alpha blending, so the transparent parts of the sprite show what lies behind
        // it.
        mTiltMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        mJoystickMenuItem = new ScalableAnimatedSpriteMenuItem( MENU_TOGGLE_JOYSTICK,mGameTextures.mTextureRegionMenuJoyStick,0.5f,1f,1.5f,mEngine);
        mJoystickMenuItem.setPosition(mTiltMenuItem.getX() + mTiltMenuItem.getWidth() + 15, 5);
        mJoystickMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        mArrowMenuItem = new ScalableAnimatedSpriteMenuItem( MENU_TOGGLE_ARROW,mGameTextures.mTextureRegionMenuLeftRightStick,0.5f,1f,1.5f,mEngine);
        mArrowMenuItem.setPosition(mJoystickMenuItem.getX() + mJoystickMenuItem.getWidth() + 15, 5);
        mArrowMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        mMenuScene.addMenuItem(mTiltMenuItem);
        mMenuScene.addMenuItem(mJoystickMenuItem);
        mMenuScene.addMenuItem( mArrowMenuItem );

        // buildAnimations comes after all items are added and the animator is set, so the animator
        // sees the full menu.
        mMenuScene.setMenuAnimator(new GameClassicScene.GameMenuAnimator());
        mMenuScene.buildAnimations();
        mMenuScene.setBackgroundEnabled(false);

        // Menu clicks go to onMenuItemClicked below.
        mMenuScene.setOnMenuItemClickListener( this );

        attachChild(mMenuScene);

        // We are interested in intercepting any click or touch
        this.setOnAreaTouchListener( this );
        this.setOnSceneTouchListener( this );
    }

    @Override
    public boolean onSceneTouchEvent( Scene pScene, TouchEvent pSceneTouchEvent )
    {
        // The menu gets the touch first, and if it handles it the parent's touch handling is
        // skipped.
        if ( mMenuScene.onSceneTouchEvent( pSceneTouchEvent ) )
            return true;

        return super.onSceneTouchEvent( pScene, pSceneTouchEvent );
    }

    @Override
    protected boolean onChildSceneTouchEvent( TouchEvent pSceneTouchEvent )
    {
        if ( mMenuScene.onSceneTouchEvent( pSceneTouchEvent ) )
            return true;

        return super.onChildSceneTouchEvent( pSceneTouchEvent );
    }

    @Override
    public boolean onMenuItemClicked( org.andengine.entity.scene.menu.MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY )
    {
        // Each case plays the select sound, marks only the chosen item, stores its ID as the
        // control type and applies it through updateControl. An unknown ID returns false, leaving
        // the touch unhandled.
        switch(pMenuItem.getID())
        {
            case MENU_TOGGLE_TILT:
                mGameSounds.mSelectSound.play();
                mTiltMenuItem.setCurrentTileIndex(1);
                mJoystickMenuItem.setCurrentTileIndex(0);
                mArrowMenuItem.setCurrentTileIndex(0);
                mGameActivity.mGameSettings.setControlType(0);
                updateControl();
                return true;

            case MENU_TOGGLE_JOYSTICK:
                mGameSounds.mSelectSound.play();
                mTiltMenuItem.setCurrentTileIndex(0);
                mJoystickMenuItem.setCurrentTileIndex(1);
                mArrowMenuItem.setCurrentTileIndex(0);
                mGameActivity.mGameSettings.setControlType(1);
                updateControl();
                return true;

            case MENU_TOGGLE_ARROW:
                mGameSounds.mSelectSound.play();
                mTiltMenuItem.setCurrentTileIndex(0);
                mJoystickMenuItem.setCurrentTileIndex(0);
                mArrowMenuItem.setCurrentTileIndex(1);
                mGameActivity.mGameSettings.setControlType(2);
                updateControl();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onLoad()
    {
        // The centre y is SCENE_HEIGHT - CAMERA_HEIGHT/2, so the view shows the bottom
        // CAMERA_HEIGHT of the scene. For example, with a height of 1600 and a camera height of
        // 480, the centre is at 1360 and the view spans 1120 to 1600.
        mCamera.setCenter(SCENE_WIDTH / 2.0f , SCENE_HEIGHT - CAMERA_HEIGHT + (CAMERA_HEIGHT / 2.0f) );

        // Hide the ad
        mGameActivity.hideAd();

        // The textures are loaded before the player is built on the next lines from the same
        // texture set.
        mGameTextures.loadGame();

        mPlayer = new Player(this,mLayerPlayerShade,mGameTextures,mGameSounds,mPhysicsWorld,1.0f,mEngine);
        mPlayer.addToLayer( mLayerPlayer );
        // The player starts at the horizontal centre, 80% of the way down the scene.
        mPlayer.setPosition( SCENE_WIDTH / 2.0f, SCENE_HEIGHT * 0.8f );

        // Rewinding the music makes each visit start the track from the beginning.
        mGameSounds.mAmbientMusic.seekTo(0);

        mGameSounds.mAmbientMusic.play();

        mPhysicsWorld.setPaused(false);

        // Unregistering first keeps the physics world registered once, so it is not stepped twice
        // per frame if it was already registered.
        unregisterUpdateHandler(mPhysicsWorld);
        registerUpdateHandler(mPhysicsWorld);

        // Control-type values other than 0, 1 or 2 leave the menu tiles as they are.
        updateControl();

        // Control types: 0 = tilt, 1 = joystick, 2 = left/right arrows
        switch( mGameActivity.mGameSettings.getControlType() )
        {
            case 0:
                mTiltMenuItem.setCurrentTileIndex(1);
                mJoystickMenuItem.setCurrentTileIndex(0);
                mArrowMenuItem.setCurrentTileIndex(0);
                break;

            case 1:
                mTiltMenuItem.setCurrentTileIndex(0);
                mJoystickMenuItem.setCurrentTileIndex(1);
                mArrowMenuItem.setCurrentTileIndex( 0);
                break;

            case 2:
                mTiltMenuItem.setCurrentTileIndex(0);
                mJoystickMenuItem.setCurrentTileIndex(0);
                mArrowMenuItem.setCurrentTileIndex(1);
                break;
        }
    }

    @Override
    public void onAfterSetScene()
    {

        mTilt = mGameActivity.mGameSettings.getTiltAdjust();
        // The listener is attached after setProgress, so this initial value does not pass through
        // onProgressChanged.
        mGameActivity.mSeekBar.setProgress(mTilt);
        mPlayer.setTiltAdjust(mTilt);

        mGameActivity.mSeekBar.setOnSeekBarChangeListener(this);

        // reset restarts the timer's count, so the seek bar reappears 0.25 seconds after every
        // visit, not only after the first.
        mTimerHandler.reset();
        registerUpdateHandler(mTimerHandler);
    }

    @Override
    public void onUnload()
    {

        mAccelerometer = false;
        mEngine.disableAccelerationSensor(mGameActivity);

        // If the scene is left before the timer fires, this stops a late addSeekBar.
        unregisterUpdateHandler(mTimerHandler);

        // mPlayer is set to null after removal, so a second call skips this block.
        if( mPlayer != null )
        {
            mPlayer.removeHat();
            mPlayer.remove();
            mPlayer = null;
        }

        mGameActivity.removeSeekBar();

        mGameTextures.unloadGame();

        mBouncePauseResumeFinished = false;

        // Show the ad
        mGameActivity.showAd();

        // Once the listener is cleared, later slider changes no longer reach mTilt or the player.
        mGameActivity.mSeekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onPauseGame()
    {
        stopMusic();
        mPhysicsWorld.setPaused(true);
        // This mirrors onResumeGame, which registers the physics world again on the engine's
        // current scene.
        unregisterUpdateHandler( mPhysicsWorld );
        mEngine.stop();
    }

    @Override
    public void stopMusic()
    {
        mGameSounds.mAmbientMusic.pause();
    }

    @Override
    public void onResumeGame()
    {
        mGameSounds.mAmbientMusic.play();
        mPhysicsWorld.setPaused(false);
        mEngine.getScene().registerUpdateHandler(mPhysicsWorld);
        mEngine.start();
    }

@Override
public void onBackPressed()
{
    // Nothing in this scene's teardown changes mTilt, so the value saved here is still the last
    // slider position even though the scene switch comes first.
    mGameActivity.switchScene(mGameMenuScene);
    mGameActivity.mGameSettings.setTiltAdjust(mTilt);
}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // fromUser is ignored, so changes made by code and by touch are applied the same way.
        mTilt = progress;

        // The slider can still report while no player exists, for example after onUnload has set
        // mPlayer to null.
        if( mPlayer != null )
        {
            mPlayer.setTiltAdjust(mTilt);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // There is nothing to do here, because onProgressChanged already applies each value as it
        // changes.
        return;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        return;
    }
}
