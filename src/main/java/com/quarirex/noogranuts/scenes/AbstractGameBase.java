package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.resources.pools.SpritePool;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Contract for a playable game scene. It covers input modes, timer events and spawning of each
 * falling object type.
 */
public abstract class AbstractGameBase extends BaseGameScene {

	public static final int FPS = 60;
	/**
	 * 80 pixels per meter, so the 800-pixel camera width spans 10 meters.
	 */
	public static final float PIXEL_TO_METER_RATIO_PLAYER = 80.0f;

	/**
	 * These are not final, so any code can change them at runtime. Everything that reads them sees
	 * the change.
	 */
	public static float CAMERA_WIDTH = 800;
	public static float CAMERA_HEIGHT = 480;
	
	public static float SCENE_WIDTH = 800;
	/**
	 * 960, twice the camera height, so the scene is taller than one screen.
	 */
	public static float SCENE_HEIGHT = 480 * 2;
	
	public static final int GROUND_OFFSET = 40;
	
	/**
	 * Separate layers so falling objects and overlays can be ordered independently.
	 */
	public Entity mLayerFalling = new Entity();
	public Entity mLayerTop = new Entity();
	public Entity mLayerTopMost = new Entity();
	
	public AbstractGameBase(Engine e) {
		super(e);
	}
	
	public abstract void useArrows();
	
	public abstract void useTilt();
	
	public abstract void useJoystick();
	
	public abstract void onFoodTouchGround(FoodFallingObject aFood);
	
	public abstract void onNoMoreFallingObjects();
	
	public abstract void onNoFallingObjects();
	
	public abstract void tenSecondsRemaining();
	
	public abstract void timeIsUp();
	
	public abstract void showTutorialInfo();
	
	public abstract void showDangerSign();
	
	public abstract void toggleBurstMode();
	
	public abstract void showComboMaster();
	
	public abstract void addAcorn(float aYPos);
	
	/**
	 * The WithHitCount variants take an explicit hit count in place of the plain variant's
	 * default.
	 */
	public abstract void addAcornWithHitCount(float aYPos, int aHitCount);

	public abstract void addIronAcorn(float pFallingYPos);
	public abstract void addRandomIronAcorn();
	
	public abstract void addGoldenAcorn(float pFallingYPos);
	public abstract void addGoldenAcornWithHitCount(float aYPos, int aHitCount);

	public abstract void addIronAcornWithHitCount(float aYPos, int aHitCount);

	public abstract void addClock(float pYPos);
	public abstract void addRandomClock();
	
	public abstract void triggerPassedSeconds();

	
	public abstract void addRockGray(float pFallingYPos);
	
	public abstract void addRockGraySpeed(float pFallingYPos, float aYSpeed);

	public abstract void addRockRed(float pFallingYPos);

	public abstract FoodFallingObject addWalnut(float starty);

	public abstract void addWalnutWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addPeaNut(float starty);
	
	public abstract void addRandomPeanut();
	
	public abstract void addPeaNutWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addAlmond(float starty);
	
	public abstract void addRandomAlmond();
	
	public abstract void addAlmondWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addPecan(float starty);
	
	public abstract void addRandomPecan();
	
	public abstract void addPecanWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addChestNut(float starty);
	
	public abstract void addChestNutWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addPistachio(float starty);
	
	public abstract void addRandomPistachio();
	
	public abstract void addPistachioWithHitCount(float f, int hitCount);

	public abstract FoodFallingObject addMacademia(float starty);
	
	public abstract void addMacadamiaWithHitCount(float f, int hitCount);

	public abstract void onEatClock();

	public abstract void addTreeTrunk(float pYPos,float aSpeed);

	public abstract void showEndGameMenu();

	public abstract void takeScreenShot();

	public abstract SpritePool getShadeSpritePool();

	public abstract ITextureRegion getShadeTextureRegion();
	
	/**
	 * Queues a falling object of the given type with three timing values instead of adding it at
	 * once.
	 */
	public abstract void queueFalling(NoograLevel.FallingObjectType type, float aAction, float aFalling, float aUpdate);

	public abstract void showNutCracker();

	public abstract void queueNutBurstWithHitCount(float f, float g, int hitCount);
}
