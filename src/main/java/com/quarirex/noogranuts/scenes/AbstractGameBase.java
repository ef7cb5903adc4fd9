/*
 * Declares the shared layout constants, the three drawing layers and the abstract contract that a
 * playable game scene must fulfil. That contract covers input modes, timer and game-state
 * callbacks, spawning of nuts, rocks, clocks and trunks, queued spawns, and access to the shade
 * sprite pool. Subclasses construct it with an Engine that is passed on to BaseGameScene. The
 * camera and scene sizes are public static and non-final, so any class can read or change them,
 * and GameAboutScene reads CAMERA_WIDTH to centre its content.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.resources.pools.SpritePool;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class AbstractGameBase extends BaseGameScene {

	public static final int FPS = 60;
	/**
	 * This is a final pixels-per-metre factor with the value 80.
	 */
	public static final float PIXEL_TO_METER_RATIO_PLAYER = 80.0f;

	/**
	 * These sizes are not final, so a change made anywhere affects every scene that reads them.
	 */
	public static float CAMERA_WIDTH = 800;
	public static float CAMERA_HEIGHT = 480;
	
	public static float SCENE_WIDTH = 800;
	/**
	 * The scene is as wide as the camera but twice as tall: 480 * 2 = 960.
	 */
	public static float SCENE_HEIGHT = 480 * 2;
	
	public static final int GROUND_OFFSET = 40;
	
	/**
	 * Each scene instance creates its own three Entity layers, which are public so that other
	 * classes can attach children to them.
	 */
	public Entity mLayerFalling = new Entity();
	public Entity mLayerTop = new Entity();
	public Entity mLayerTopMost = new Entity();
	
	public AbstractGameBase(Engine e) {
		super(e);
	}
	
	/**
	 * There is one switch for each input mode, and each subclass decides how to change over.
	 */
	public abstract void useArrows();
	
	public abstract void useTilt();
	
	public abstract void useJoystick();
	
	/**
	 * Game-event callbacks that a subclass must implement for falling objects reaching the ground,
	 * spawning running out, the timer and on-screen notices.
	 */
	public abstract void onFoodTouchGround(FoodFallingObject aFood);
	
	public abstract void onNoMoreFallingObjects();
	
	public abstract void onNoFallingObjects();
	
	public abstract void tenSecondsRemaining();
	
	public abstract void timeIsUp();
	
	public abstract void showTutorialInfo();
	
	public abstract void showDangerSign();
	
	public abstract void toggleBurstMode();
	
	public abstract void showComboMaster();
	
	/**
	 * Spawn methods take an x coordinate. The ...WithHitCount variants also take a hit count, and
	 * the addRandom... variants take no position at all.
	 */
	public abstract void addAcorn(float x);
	
	public abstract void addAcornWithHitCount(float x, int hitCount);

	public abstract void addIronAcorn(float x);
	public abstract void addRandomIronAcorn();
	
	public abstract void addGoldenAcorn(float x);
	public abstract void addGoldenAcornWithHitCount(float x, int hitCount);

	public abstract void addIronAcornWithHitCount(float x, int hitCount);

	public abstract void addClock(float x);
	public abstract void addRandomClock();
	
	public abstract void triggerPassedSeconds();

	
	public abstract void addRockGray(float x);
	
	public abstract void addRockGraySpeed(float x, float maxVelocity);

	public abstract void addRockRed(float x);

	/**
	 * These adders return a FoodFallingObject, unlike the other spawn methods, which return void.
	 */
	public abstract FoodFallingObject addWalnut(float x);

	public abstract void addWalnutWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addPeaNut(float x);
	
	public abstract void addRandomPeanut();
	
	public abstract void addPeaNutWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addAlmond(float x);
	
	public abstract void addRandomAlmond();
	
	public abstract void addAlmondWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addPecan(float x);
	
	public abstract void addRandomPecan();
	
	public abstract void addPecanWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addChestNut(float x);
	
	public abstract void addChestNutWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addPistachio(float x);
	
	public abstract void addRandomPistachio();
	
	public abstract void addPistachioWithHitCount(float x, int hitCount);

	public abstract FoodFallingObject addMacademia(float x);
	
	public abstract void addMacadamiaWithHitCount(float x, int hitCount);

	public abstract void onEatClock();

	public abstract void addTreeTrunk(float x,float y);

	public abstract void showEndGameMenu();

	public abstract void takeScreenShot();

	/**
	 * Exposes a shade sprite pool and region so that other classes can create shade sprites
	 * through the scene.
	 */
	public abstract SpritePool getShadeSpritePool();

	public abstract ITextureRegion getShadeTextureRegion();
	
	/**
	 * Queues a falling object of the given type at x, with its delay and maximum velocity, instead
	 * of adding it at once.
	 */
	public abstract void queueFalling(NoograLevel.FallingObjectType type, float x, float addAfterSeconds, float maxVelocity);

	public abstract void showNutCracker();

	/**
	 * Schedules a nut burst at x after a delay, carrying a hit count.
	 */
	public abstract void queueNutBurstWithHitCount(float x, float addAfterSeconds, int hitCount);
}
