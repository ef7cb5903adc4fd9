/*
 * Models the player as two Box2D boxes, a head and a torso, joined by a limited revolute joint.
 * Invisible holder rectangles follow the bodies through two physics connectors, and the drawn
 * sprites ride on those holders. addToLayer builds the sprites, bodies, joint and connectors, so
 * it has to run before setPosition, jump, stopMoving or remove. Accelerometer readings set the
 * torso velocity, and contact callbacks decide landing, wall stops, eating and damage. Damage
 * starts a two-second "stinks" window with a pulsing tint and costs a life. The head animation is
 * driven by the mode fields and the two animation listeners, all synchronized on the Player.
 */
package com.quarirex.noogranuts.objects.physics.player;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObject;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;
import com.quarirex.noogranuts.utils.SpriteUtils;

import java.util.Arrays;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

/**
 * Implements the animation listener itself so that the idle and blink head animations chain into
 * one another through mAnimationEndRunnable.
 */
public class Player extends PhysicsObject implements AnimatedSprite.IAnimationListener{

	/**
	 * A second head sprite kept in step with mSpriteHead by CloneableAnimatedSprite. Its holder is
	 * attached to the layer before the torso and head holders.
	 */
	public AnimatedSprite mSpriteHeadBold;

	public AnimatedSprite mSpriteHead;

	/**
	 * Invisible holder the torso body moves. The torso sprite is its child, placed at the idle or
	 * jump offsets.
	 */
	public DummySprite mSpriteTorsoP;

	public TorsoAnimatedSprite mSpriteTorso;

	/**
	 * Invisible head holder moved by the head body. Its position, scale and rotation are mirrored
	 * onto the holder of mSpriteHeadBold.
	 */
	public CloneableDummySprite mSpriteHeadP;

	/**
	 * Null when no hat is worn. addHat only adds a hat while this is null.
	 */
	Sprite mHatSprite;	

	/**
	 * Both bodies are boxes built by createTorsoBody. Their user data points at this Player and is
	 * cleared in remove().
	 */
	public Body mBodyHead;
	public Body mBodyTorso;

	/**
	 * Revolute joint between torso and head, limited to ±15 degrees of relative rotation.
	 */
	protected Joint mJoint;

	/**
	 * Head animation mode now showing. mDestPlayerMode holds the mode requested by
	 * changePlayerMode.
	 */
	PlayerMode mPlayerMode = PlayerMode.PlayerIdle; 
	PlayerTorsoMode mPlayerTorsoMode = PlayerTorsoMode.TorsoIdle; 		

	PlayerPhysicsConnector mPlayerPhysicsConnector;
	PlayerTorsoPhysicsConnector mPlayerTorsoPhysicsConnector;

	/**
	 * Reused for every accelerometer reading. It holds a target velocity for setLinearVelocity,
	 * not a force.
	 */
	private Vector2 mPlayerForce = new Vector2();
	/**
	 * Impulse applied to the head on each jump. The super-jump methods rewrite it in place.
	 * mJumpVectorDown is a downward force added to the torso on every update while jumping.
	 */
	private Vector2 mJumpVector = new Vector2(0, -15.69064f);
	private Vector2 mJumpVectorDown = new Vector2(0, 7.84532f); 

	/**
	 * Set once the head rises above 30% of the scene height and cleared by each jump, so
	 * velocities are zeroed at most once per jump.
	 */
	public boolean mCappedJump = false;	

	Random mRandom = new Random();

	/**
	 * Multiplies every holder size, sprite scale and pixel offset.
	 */
	protected float mScaled = 1.0f;

	/**
	 * Read only in addToLayer, so it must be set before that call.
	 */
	public boolean mRandomPos = false;
	
	/**
	 * -1 means no hat. hasHelmet and hasBeerHat compare against it.
	 */
	int mHatId = -1;

	/**
	 * Starts true, so jump() does nothing until the torso's first contact with the ground or a
	 * static object calls touchGround. Only jump() sets it back to true; leaving the ground does
	 * not.
	 */
	public boolean mJumping = true;

	/**
	 * ensureInBounds clamps the torso body against these. Both share the ground y, converted to
	 * meters.
	 */
	Vector2 mBoundsLeft;
	Vector2 mBoundsRight;
	
	/**
	 * Shared zero vector used to stop bodies. It must never be mutated.
	 */
	protected Vector2 mNoForce;
	
	/**
	 * Layer passed to addToLayer. remove() reparents head children onto it.
	 */
	Entity mLayer;

	/**
	 * Used for the eat and hit head animations: when either finishes, the mode returns to idle.
	 */
	AnimatedSprite.IAnimationListener mIAnimationListenerPlayIdle = new AnimatedSprite.IAnimationListener() {

		@Override
		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
			changePlayerMode(PlayerMode.PlayerIdle);
		}

		@Override
		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {

		}

		@Override
		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {

		}

		@Override
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {

		}

	};

	
	/**
	 * Applies mDestPlayerMode. Eat plays tiles 3..14 (12 durations, 3+12-1), hit plays tiles
	 * 15..31 (17 durations), and idle plays tiles 33..35. Each runs with loop count 0 and then
	 * calls its listener.
	 */
	Runnable mChangePlayerMode = new Runnable() {		
		@Override
		public void run() {
			synchronized (Player.this) {
				// eat and hit animations restart even when already in that mode
				if(mDestPlayerMode == mPlayerMode && mDestPlayerMode != PlayerMode.PlayerEat && mDestPlayerMode != PlayerMode.PlayerHit){
					return;
				}
				
				switch (mDestPlayerMode) {				
				case PlayerEat:					
					mSpriteHead.animate(mFrameDurationsHeadEat, 3, mFrameDurationsHeadEat.length + 3 - 1, 0, mIAnimationListenerPlayIdle);
					break;

				// A hit only restarts the animation from idle or from an earlier hit. During an
				// eat the eat frames keep playing, but mPlayerMode still becomes PlayerHit below.
				case PlayerHit:
					if(mPlayerMode == PlayerMode.PlayerIdle || mPlayerMode == PlayerMode.PlayerHit){
						
						mSpriteHead.animate(mFrameDurationsHeadHit, 15, mFrameDurationsHeadHit.length + 15 - 1, 0, mIAnimationListenerPlayIdle);
					}
					break;
					
				case PlayerIdle:					
					mSpriteHead.animate(mFrameDurationsHeadIdle, 33, 35, 0, Player.this);
					break;
				}			

				// Recorded even when the hit branch started no animation.
				mPlayerMode = mDestPlayerMode;
			}			
		}
	};

	PlayerMode mDestPlayerMode = PlayerMode.PlayerIdle;
	private Sprite mSpriteShade;

	/**
	 * Set on a StaticEdge contact. mTouchingFromLeft is true when the player body's center is left
	 * of the other body's center.
	 */
	boolean mTouchingStaticObjectEdge = false;
	boolean mTouchingFromLeft = false;
	
	/**
	 * Guards setPlayerInStinks so damage counts once per two-second window.
	 */
	boolean mIsInStinks = false;

	protected Engine mEngine;
	AbstractGameBase mGameScene;

	Entity mLayerPlayerShade;
	int mLifeCount = 3;
	int mLives = mLifeCount;

	/**
	 * One fade pair each for the head, the bold head and the torso, in that index order.
	 */
	IEntityModifier[] mStinksFadeOut = new IEntityModifier[3];
	IEntityModifier[] mStinksFadeIn = new IEntityModifier[mStinksFadeOut.length];

	/**
	 * Fires two seconds after registration. It unregisters and resets itself so setPlayerInStinks
	 * can register it again, then stops the pulse and restores white.
	 */
	TimerHandler mStinks = new TimerHandler(2.0f, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {

			mScene.unregisterUpdateHandler(pTimerHandler);

			pTimerHandler.reset();

			mIsInStinks = false;

			mSpriteHead.clearEntityModifiers();
			mSpriteHeadBold.clearEntityModifiers();
			mSpriteTorso.clearEntityModifiers();

			setColor(1.0f);
		}
	});

	/**
	 * Idle loops played since the last blink.
	 */
	int mIdleCount = 0;

	/**
	 * Runs when an idle or blink animation ends. A fresh threshold of 5..11 is drawn on every
	 * call, and a blink (tiles 0..2) plays once the count exceeds it. The earliest blink therefore
	 * comes after 6 idle loops: count 6 > threshold 5. Otherwise idle tiles 33..35 play again.
	 */
	Runnable mAnimationEndRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (Player.this) {
				if(mPlayerMode == PlayerMode.PlayerIdle && mDestPlayerMode != PlayerMode.PlayerEat){
					// blink after a random number of idle loops
					if(mIdleCount > mRandom.nextInt(7) + 5){
						mSpriteHead.animate(mFrameDurationsHeadBlink, 0, mFrameDurationsHeadBlink.length - 1, 0, Player.this);
						mIdleCount = 0;
					} else {
						mIdleCount++;
						mSpriteHead.animate(mFrameDurationsHeadIdle, 33, 35, 0, Player.this);
					}
				}
			}
		}
	};

	/**
	 * Only prepares state: bounds, frame timings and the stinks tint modifiers. Sprites and bodies
	 * are made later in addToLayer.
	 */
	public Player(final AbstractGameBase sceneClassic,	Entity layerPlayerShade, final GameTextures gameTextures, final GameSounds gameSounds, final PhysicsWorld physicsWorld, final float scale, final Engine engine) {
		super(sceneClassic, gameTextures, gameSounds, physicsWorld, engine);
		mEngine = engine;		
		mScaled = scale;
		mGameScene = sceneClassic;

		mLayerPlayerShade = layerPlayerShade;

		mBoundsLeft = new Vector2(0,(GameClassicScene.SCENE_HEIGHT - AbstractGameBase.GROUND_OFFSET) / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);
		mBoundsRight = new Vector2(AbstractGameBase.SCENE_WIDTH,(GameClassicScene.SCENE_HEIGHT - AbstractGameBase.GROUND_OFFSET) / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);		
		
		mNoForce = new Vector2(0,0);

		// Each array length equals the tile range it drives, for example 15 jump frames at 40 ms,
		// which is 600 ms.
		mFrameDurationsJump = new long[15];
		Arrays.fill(mFrameDurationsJump, 40);

		mFrameDurationsHeadHit = new long[17];
		Arrays.fill(mFrameDurationsHeadHit, 50);		

		mFrameDurationsHeadEat = new long[12];
		Arrays.fill(mFrameDurationsHeadEat, 50);

		mFrameDurationsHeadIdle = new long[3];
		Arrays.fill(mFrameDurationsHeadIdle, 100);
		
		mFrameDurationsHeadBlink = new long[3];
		Arrays.fill(mFrameDurationsHeadBlink, 150);

		// The fade-out keeps red at 1 while green and blue drop from 1 to 0.3 over 1/3 s. The
		// fade-in reverses it. When either finishes it resets and registers its partner on the
		// same entity, so the tint pulses every 2/3 s until the modifiers are cleared.
		for (int i = 0; i < mStinksFadeOut.length; i++) {
			mStinksFadeOut[i] = new ColorModifier(1f / 3f, 1.0f, 1.0f, 1.0f, 0.3f, 1.0f, 0.3f);
			mStinksFadeIn[i] = new ColorModifier(1f / 3f, 1.0f, 1.0f, 0.3f, 1.0f, 0.3f, 1.0f);

			// Final copies so the anonymous listeners can capture the partner modifier.
			final IEntityModifier fadeOut = mStinksFadeOut[i];
			final IEntityModifier fadeIn = mStinksFadeIn[i];

			mStinksFadeOut[i].setAutoUnregisterWhenFinished(true);
			mStinksFadeIn[i].setAutoUnregisterWhenFinished(true);

			mStinksFadeOut[i].addModifierListener(new IModifier.IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				}
				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					fadeIn.reset();
					pItem.registerEntityModifier(fadeIn);
				}
			});

			mStinksFadeIn[i].addModifierListener(new IModifier.IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				}
				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					fadeOut.reset();
					pItem.registerEntityModifier(fadeOut);
				}
			});
		}		
	}

	/**
	 * Gives the joint anchor at the torso's top edge in world meters.
	 */
	Vector2 getTopPoint(final Rectangle s, final Body b) {
		// Half the height in pixels is converted to meters at 80 px/m. It is subtracted because y
		// grows downward.
		final float topPoint = (s.getHeightScaled() * 0.5f) / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER;
		final Vector2 p = b.getPosition();
		p.y -= topPoint;
		return p;
	}
	
	/**
	 * Mirror of getTopPoint: it moves down by half the sprite height.
	 */
	Vector2 getBottomPoint(final Sprite s, final Body b) {
		final float bottomPoint = (s.getHeightScaled() * 0.5f) / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER;
		final Vector2 p = b.getPosition();
		p.y += bottomPoint;
		return p;
	}	

	/**
	 * Left empty; teardown happens in remove().
	 */
	@Override
	public void removeFromWorld() {

	}

	/**
	 * Builds everything in dependency order: holders, then sprites, then bodies from the holders'
	 * scene rectangles, then the joint, the connectors and finally attachment. With mRandomPos,
	 * startX lies in [100, SCENE_WIDTH − 100); otherwise it is the scene's middle. startY is 200
	 * px above the scene bottom.
	 */
	@Override
	public void addToLayer(final Entity layer) {

		mLayer = layer;

		float startX = AbstractGameBase.SCENE_WIDTH / 2;

		if(mRandomPos){
			startX = mRandom.nextFloat() * (AbstractGameBase.SCENE_WIDTH - 200) + 100;
		}

		final float startY = GameClassicScene.SCENE_HEIGHT - 200;


		// PhysicsFactory takes density, elasticity, friction. The head has zero density, the torso
		// 3. Both use the same collision filter bits, so both parts collide with the same
		// categories.
		final FixtureDef FIXTURE_DEF_HEAD = PhysicsFactory.createFixtureDef(0.0f, 0.1f, 0.1f);

		FIXTURE_DEF_HEAD.filter.categoryBits =	1;
		FIXTURE_DEF_HEAD.filter.maskBits = 6;

		final FixtureDef FIXTURE_DEF_BODY = PhysicsFactory.createFixtureDef(3.0f, 0.1f, 0.1f);

		FIXTURE_DEF_BODY.filter.categoryBits =	1;
		FIXTURE_DEF_BODY.filter.maskBits = 6;

		// Prefers the scene's shade texture and falls back to the shared texture set when there is
		// no scene.
		final ITextureRegion shadeTextureRegion = mGameScene != null ? mGameScene.getShadeTextureRegion() : mGameTextures.mTextureRegionShade;

		mSpriteShade = new Sprite(startX, startY, shadeTextureRegion, mEngine.getVertexBufferObjectManager());		

		// The holders set the body sizes: 58×43 for the head and 63×50 for the torso, times
		// mScaled. The bold-head holder follows mSpriteHeadP through CloneableDummySprite.
		final DummySprite headBoldHolder = new DummySprite(startX, startY, 58 * mScaled, 43 * mScaled, mEngine.getVertexBufferObjectManager());
		mSpriteHeadP = new CloneableDummySprite(startX, startY, 58 * mScaled, 43 * mScaled, headBoldHolder, mEngine.getVertexBufferObjectManager());
		mSpriteTorsoP = new DummySprite(startX, startY, 63 * mScaled, 50 * mScaled, mEngine.getVertexBufferObjectManager());

		mSpriteHeadP.setPosition(startX - mSpriteHeadP.getWidthScaled()/2, startY);
		// The torso top sits 0.8 head heights below the head top, so the two boxes overlap.
		mSpriteTorsoP.setPosition(startX -  mSpriteTorsoP.getWidthScaled()/2, startY + (mSpriteHeadP.getHeightScaled()*0.8f));

		mSpriteHeadBold = new AnimatedSprite(startX, startY, mGameTextures.mTextureRegionHeadBold.deepCopy(), mEngine.getVertexBufferObjectManager());
		mSpriteHeadBold.setScaleCenter(0.0f, 0.0f);
		mSpriteHeadBold.setScale(mScaled);

		// As a CloneableAnimatedSprite, the constructor places mSpriteHeadBold, and the scale and
		// animate calls below are repeated on it. Starting idle with this as listener begins the
		// idle/blink chain.
		mSpriteHead = new CloneableAnimatedSprite(startX, startY, mGameTextures.mTextureRegionHead.deepCopy(), mSpriteHeadBold, mEngine.getVertexBufferObjectManager());
		mSpriteHead.setScaleCenter(0.0f, 0.0f);
		mSpriteHead.setScale(mScaled);
		mSpriteHead.animate(mFrameDurationsHeadIdle, 33, 35, 0, this);	

		mSpriteTorso = new TorsoAnimatedSprite(startX, startY, mGameTextures.mTextureRegionTorso.deepCopy(), mEngine.getVertexBufferObjectManager());
		mSpriteTorso.setScaleCenter(0.0f, 0.0f);
		mSpriteTorso.setScale(mScaled);
		// Tile 15 is the torso's resting frame, matching the default mDesiredTileIndex.
		mSpriteTorso.setCurrentTileIndex(15);

		SpriteUtils.setPositionCentered(mSpriteHeadP, mSpriteHead, 0, 0);
		// Idle torso offset. touchGround restores it; jump swaps it for (19, −5).
		SpriteUtils.setPositionCentered(mSpriteTorsoP, mSpriteTorso, 15 * mScaled, -10 * mScaled);

		headBoldHolder.attachChild(mSpriteHeadBold);
		mSpriteHeadP.attachChild(mSpriteHead);
		mSpriteTorsoP.attachChild(mSpriteTorso);
		
		// Bullet mode turns on continuous collision for fast motion. The user data lets contact
		// handling map a body back to this Player.
		mBodyHead = createTorsoBody(mPhysicsWorld, mSpriteHeadP, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_HEAD, AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);
		mBodyHead.setBullet(true);
		mBodyHead.setUserData(this);

		mBodyTorso = createTorsoBody(mPhysicsWorld, mSpriteTorsoP, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_BODY, AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);
		mBodyTorso.setBullet(true);
		mBodyTorso.setUserData(this);

		final RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.enableLimit = true;
		jointDef.lowerAngle = (float) Math.toRadians(-15); 
		jointDef.upperAngle = (float) Math.toRadians(15);
		// Anchored at the torso's top edge. Because the torso holder overlaps the head by 0.2 head
		// heights, the pivot lies inside the head box.
		jointDef.initialize(mBodyTorso, mBodyHead, getTopPoint(mSpriteTorsoP,  mBodyTorso));
		mJoint = mPhysicsWorld.createJoint(jointDef);		
		
		// Connectors are created after mSpriteShade and mSpriteTorso exist, because their
		// constructors touch those sprites.
		mPlayerTorsoPhysicsConnector = new PlayerTorsoPhysicsConnector(mSpriteTorsoP, mBodyTorso);
		mPhysicsWorld.registerPhysicsConnector(mPlayerTorsoPhysicsConnector);		

		mPlayerPhysicsConnector = new PlayerPhysicsConnector(mSpriteHeadP, mBodyHead);
		mPhysicsWorld.registerPhysicsConnector(mPlayerPhysicsConnector);		

		mLayerPlayerShade.attachChild(mSpriteShade);

		layer.attachChild(headBoldHolder);
		layer.attachChild(mSpriteTorsoP);
		layer.attachChild(mSpriteHeadP);
	}

	/**
	 * Connectors are unregistered at once so the bodies stop moving the sprites. Detaching
	 * entities and destroying the joint and bodies are posted to the scene's update thread, with
	 * the joint destroyed before the bodies it connects.
	 */
	public void remove(){

		resetPlayer();
		mBodyHead.setUserData(null);
		mBodyTorso.setUserData(null);

		mPhysicsWorld.unregisterPhysicsConnector(mPlayerTorsoPhysicsConnector);
		mPhysicsWorld.unregisterPhysicsConnector(mPlayerPhysicsConnector);

		mScene.postRunnable(new Runnable() {				
			@Override
			public void run() {				
				Debug.d("Removing player in postRunnable...");

				IEntity e;

				// Children found on the head sprites are moved to mLayer at (−1000, −1000), off
				// screen, instead of being dropped with the head.
				for (int i = 0; i < mSpriteHead.getChildCount(); i++) {
					e = mSpriteHead.getChildByIndex(i);
					e.detachSelf();
					e.setPosition(-1000, -1000);
					mLayer.attachChild(e);
				}	

				mSpriteHead.detachChildren();
				mSpriteHead.detachSelf();

				for (int i = 0; i < mSpriteHeadBold.getChildCount(); i++) {
					e = mSpriteHeadBold.getChildByIndex(i);
					e.setPosition(-1000, -1000);
					e.detachSelf();
					mLayer.attachChild(e);
				}	

				mSpriteHeadBold.detachChildren();
				mSpriteHeadBold.detachSelf();

				mSpriteHeadP.detachChildren();
				mSpriteHeadP.detachSelf();
				mSpriteShade.detachSelf();

				mSpriteTorso.detachChildren();
				mSpriteTorso.detachSelf();

				mSpriteTorsoP.detachChildren();
				mSpriteTorsoP.detachSelf();

				mPhysicsWorld.destroyJoint(mJoint);
				mPhysicsWorld.destroyBody(mBodyHead);
				mPhysicsWorld.destroyBody(mBodyTorso);
			}
		});		
	}

	/**
	 * Accepts ids 1 to mHatsRegions.length − 1 only while no hat is worn. Id 0, out-of-range ids
	 * and a second hat are ignored.
	 */
	public void addHat(final int hatId) {
		if(hatId > 0 && hatId < mGameTextures.mHatsRegions.length && mHatSprite == null){

			mHatId = hatId;

			ITextureRegion tr = mGameTextures.mHatsRegions[hatId];

			mHatSprite = new Sprite(0, 0, tr, mEngine.getVertexBufferObjectManager());
			mHatSprite.setScaleCenter(0, 0);
			mHatSprite.setScale(mScaled);

			// The hat is offset per id and scaled, and raised by half its own height so it sits on
			// top of the head holder, which it then follows.
			SpriteUtils.setPositionCentered(mSpriteHeadP, mHatSprite, mGameTextures.mHatsRegionsOffset[hatId][0] * mScaled, -mHatSprite.getHeightScaled()/2 + mGameTextures.mHatsRegionsOffset[hatId][1] * mScaled);

			mSpriteHeadP.attachChild(mHatSprite);
		}
	}

	/**
	 * The id and field clear immediately, so addHat can run again before the old sprite is
	 * detached on the update thread.
	 */
	public void removeHat() {
		
		mHatId = -1;
		
		if(mHatSprite != null){
			
			final Sprite hat = mHatSprite;

			mScene.postRunnable(new Runnable() {				
				@Override
				public void run() {
					hat.detachSelf();
				}
			});

			mHatSprite = null;
		}
	}	

	/**
	 * Teleports the player. The holders are placed as in addToLayer, then each body is moved to
	 * its holder's scene center in meters with angle 0, and velocities are left unchanged. Example
	 * at mScaled 1 and (400, 100): head holder x = 371, torso holder x = 368.5 and y = 100 + 34.4
	 * = 134.4.
	 */
	public void setPosition(final float pX, final float pY) {
		mSpriteHeadP.setPosition(pX - mSpriteHeadP.getWidthScaled()/2, pY);
		mSpriteTorsoP.setPosition(pX - mSpriteTorsoP.getWidthScaled()/2, pY + (mSpriteHeadP.getHeightScaled()*0.8f));

		{
			final float[] posHead = mSpriteHeadP.convertLocalToSceneCoordinates(mSpriteHeadP.getWidthScaled()*0.5f, mSpriteHeadP.getHeightScaled()*0.5f);
			final float[] rad = { posHead[0] / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER, posHead[1] / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER };
			mBodyHead.setTransform(new Vector2(rad[0], rad[1]), 0);
		}

		{
			final float[] pos = mSpriteTorsoP.convertLocalToSceneCoordinates(mSpriteTorsoP.getWidthScaled()*0.5f, mSpriteTorsoP.getHeightScaled()*0.5f);
			final float[] rad = { pos[0] / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER, pos[1] / AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER };
			mBodyTorso.setTransform(new Vector2(rad[0], rad[1]), 0);
		}
	}	

	/**
	 * Builds a box body matching the rectangle by dividing center and half extents by the ratio.
	 * The angle comes from the rectangle's rotation in degrees.
	 */
	public static Body createTorsoBody(final PhysicsWorld physicsWorld, final Rectangle rectangle, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final float pPixelToMeterRatio) {
		final BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = bodyType;

		final float rectWidthHalf = rectangle.getWidthScaled() * 0.5f;
		final float rectHeightHalf = rectangle.getHeightScaled() * 0.5f;
		// Scene coordinates take the holder's parent and transform into account.
		float[] centerCo = rectangle.convertLocalToSceneCoordinates(rectWidthHalf, rectHeightHalf);

		boxBodyDef.position.x = centerCo[0] / pPixelToMeterRatio;
		boxBodyDef.position.y = centerCo[1] / pPixelToMeterRatio;

		final Body boxBody = physicsWorld.createBody(boxBodyDef);

		final PolygonShape boxPoly = new PolygonShape();

		// At ratio 80, a 58×43 px holder gives half extents of 0.3625 × 0.26875 m.
		final float halfWidth = rectWidthHalf / pPixelToMeterRatio;
		final float halfHeight = rectHeightHalf / pPixelToMeterRatio;

		boxPoly.setAsBox(halfWidth, halfHeight);

		fixtureDef.shape = boxPoly;

		boxBody.createFixture(fixtureDef);

		// The fixture has already been created from the shape, so the shape is disposed here.
		boxPoly.dispose();

		// For a box centered on the body, the world center equals the position, so this only sets
		// the angle.
		boxBody.setTransform(boxBody.getWorldCenter(), MathUtils.degToRad(rectangle.getRotation()));

		return boxBody;
	}

	/**
	 * Builds a circle body at the rectangle's scene center with radius half the width.
	 */
	public static Body createHeadBody(final PhysicsWorld physicsWorld, final Rectangle rectangle, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final float pPixelToMeterRatio) {
		final BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = bodyType;

		// Only the width is used. At ratio 80, a 58 px wide rectangle gives a radius of 0.3625 m
		// whatever its height.
		final float[] centerCo = rectangle.getSceneCenterCoordinates();
		boxBodyDef.position.x = centerCo[0] / pPixelToMeterRatio;
		boxBodyDef.position.y = centerCo[1] / pPixelToMeterRatio;

		boxBodyDef.angle = MathUtils.degToRad(rectangle.getRotation());

		final Body boxBody = physicsWorld.createBody(boxBodyDef);

		final CircleShape boxPoly = new CircleShape();

		fixtureDef.shape = boxPoly;

		final float halfWidth = (rectangle.getWidthScaled() * 0.5f) / pPixelToMeterRatio;

		boxPoly.setRadius(halfWidth);
		boxBody.createFixture(fixtureDef);

		boxPoly.dispose();

		return boxBody;
	}

	/**
	 * Only starts from the ground. Both bodies are stopped first so the impulse on the head gives
	 * the same jump whatever the current motion. The torso is pulled along through the joint, and
	 * ensureInBounds then clamps it.
	 */
	public void jump() {
		if(!mJumping){
			mCappedJump = false;
			mJumping = true;

			mGameSounds.mJumpSound.play();

			mPlayerTorsoMode = PlayerTorsoMode.TorsoJump;		

			SpriteUtils.setPositionCentered(mSpriteTorsoP, mSpriteTorso, 19 * mScaled, -5 * mScaled);
			
			// The frames 0..14 jump animation is started with looping off.
			mSpriteTorso.mDesiredTileIndex = 14;
			// Jump frames 0..14 play once; tile 14 is then held through mDesiredTileIndex until
			// landing.
			mSpriteTorso.animate(mFrameDurationsJump, 0, 14, false);

			
			mBodyTorso.setLinearVelocity(mNoForce);
			mBodyHead.setLinearVelocity(mNoForce);

			mBodyTorso.setAngularVelocity(0);
			mBodyHead.setAngularVelocity(0);

			mBodyHead.applyLinearImpulse(mJumpVector, mBodyHead.getWorldCenter(), true);

			ensureInBounds();
		}
	}

	/**
	 * Clamps the torso between the side bounds and above the ground line; y grows downward, so
	 * only a larger y is clamped. When a clamp applies, the angle is also reset to 0.
	 */
	private void ensureInBounds() {
		
		final Vector2 pos = mBodyTorso.getPosition();
		
		boolean setTransform = false;
		
		if(pos.x < mBoundsLeft.x){
			pos.x = mBoundsLeft.x;
			setTransform = true;
		} else if(pos.x > mBoundsRight.x){
			pos.x = mBoundsRight.x;
			setTransform = true;
		}
		
		if(pos.y > mBoundsLeft.y){
			pos.y = mBoundsLeft.y;
			setTransform = true;
		}
		
		if(setTransform){
			mBodyTorso.setTransform(pos, 0);			
		}
	}

	/**
	 * Tilt is normalized by g, so 1 means a full g. Near either side, within 10 px and tilting
	 * outward, only horizontal motion is stopped. Otherwise the gain is 2.3 plus
	 * ((mTiltAdjust/100) − 0.5)·2.3, which is 1.15..3.45 for 0..100. The result is clamped to ±3
	 * on the ground or ±0.3 in the air, then converted to m/s. Example at the default of 50: a 4.9
	 * m/s² tilt gives 0.5·2.3 = 1.15, times 9.80665, about 11.3 m/s.
	 */
	public void onAccelerometerChanged(final AccelerationData pAccelerationData) {
		if(mSpriteTorsoP == null)return;

		mPlayerForce.x = pAccelerationData.getX() / SensorManager.GRAVITY_EARTH;

		if(	(mSpriteTorsoP.getX() < 10 && pAccelerationData.getX() < 0) ||
				(mSpriteTorsoP.getX() + mSpriteTorsoP.getWidthScaled() > AbstractGameBase.SCENE_WIDTH - 10 && pAccelerationData.getX() > 0)){
			clearBodyXVelocity();
		} else {
			float max = 3.0f;

			if(mJumping){
				max = 0.3f;
			}		

			float adjust = ((mTiltAdjust / 100.0f) - 0.5f) * 2.3f;

			mPlayerForce.x *= (2.3f + adjust);

			if(mPlayerForce.x > max){
				mPlayerForce.x = max;
			} else if(mPlayerForce.x < -max){
				mPlayerForce.x = -max;
			}

			mPlayerForce.x *= SensorManager.GRAVITY_EARTH;
			// The vertical velocity is kept. On the ground an upward (negative) value is flipped
			// downward so tilting cannot lift the player.
			mPlayerForce.y = mBodyTorso.getLinearVelocity().y; 

			if(!mJumping && mPlayerForce.y < 0){
				mPlayerForce.y = -mPlayerForce.y; 
			}

			mBodyTorso.setLinearVelocity(mPlayerForce);		
		}
	}

	/**
	 * Zeros only horizontal velocity on both bodies, keeping any fall or rise.
	 */
	private void clearBodyXVelocity() {
		final Vector2 vh = mBodyHead.getLinearVelocity();
		final Vector2 vb = mBodyTorso.getLinearVelocity();
		vh.x = 0;
		vb.x = 0;
		mBodyHead.setLinearVelocity(vh);
		mBodyTorso.setLinearVelocity(vb);		
	}	

	/**
	 * The bounce style depends on whether the player is airborne. Food that is ready is eaten
	 * (with an extra sound if rotten); otherwise it counts as a hit on the head.
	 */
	protected void foodHit(final FoodFallingObject fo) {
		if(!mJumping){
			fo.bounce(mBodyHead);
		} else {
			fo.bounceJump(mBodyHead);
		}

		if(fo.isReadyForEating()){
			mGameSounds.mEatSound.play();
			
			if(fo.mIsRotten){
				mGameSounds.mRottenSound.play();
			}
			
			changePlayerMode(PlayerMode.PlayerEat);
			fo.destroy(false, true, this);			
		} else {
			fo.playHitSound(mJumping);
			changePlayerMode(PlayerMode.PlayerHit);
		}
	}

	
	/**
	 * Leaving the ground changes nothing; only jump() sets mJumping.
	 */
	private void unTouchGround() {
	}
	
	/**
	 * Acts only on landing from a jump. It restores the idle torso offset and frame, stops the
	 * jump animation and both bodies, and clears mJumping so the next jump can start.
	 */
	private void touchGround() {
		if(mJumping){
			mPlayerTorsoMode = PlayerTorsoMode.TorsoIdle;
			
			SpriteUtils.setPositionCentered(mSpriteTorsoP, mSpriteTorso, 15 * mScaled, -10 * mScaled);			
			mSpriteTorso.mDesiredTileIndex = 15;
			mSpriteTorso.stopAnimation();			

			mBodyHead.setLinearVelocity(mNoForce);
			mBodyTorso.setLinearVelocity(mNoForce);

			mJumping = false;
		}
	}

	/**
	 * Runs the mode change synchronously, under the same lock that the runnables take.
	 */
	synchronized void changePlayerMode(final PlayerMode pm){
		mDestPlayerMode = pm;
		mChangePlayerMode.run();
	}

	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.Player;
	}	

	/**
	 * Also refills the current lives to the new count.
	 */
	public void setLifeCount(int lifeCount) {
		mLifeCount = lifeCount;
		mLives = mLifeCount;
	}

	/**
	 * Ground and static contacts count as landing only for the torso body. Side boundaries and
	 * static edges stop horizontal motion. Food and clocks react only to the head, but onEatClock
	 * fires for a clock touching either body. Rocks hurt on either body and are destroyed.
	 */
	@Override
	public void onBeginContact(final PhysicsObject poOther, final Body bodyMe, final Body bodyOther) {
		final PhysicsObjectType theirType = poOther.getType();
		
		if(theirType == PhysicsObjectType.BottomBoundary || theirType == PhysicsObjectType.Static){
			if(bodyMe.equals(mBodyTorso)){
				touchGround();				
			}
			if(theirType == PhysicsObjectType.Static)clearBodyXVelocity();
			
		} else if(theirType == PhysicsObjectType.LeftBoundary ||
					theirType == PhysicsObjectType.RightBoundary ||
					theirType == PhysicsObjectType.StaticEdge){
			
			if(theirType == PhysicsObjectType.StaticEdge){
				mTouchingStaticObjectEdge = true;	
				mTouchingFromLeft = bodyMe.getPosition().x < bodyOther.getPosition().x; 
			}
			
			clearBodyXVelocity();

		} else if(theirType == PhysicsObjectType.FallingObjectFood) {
			final FoodFallingObject fo = (FoodFallingObject)poOther;

			if(bodyMe.equals(mBodyHead)){
				fo.onTouchedPlayerHead(this);
				foodHit(fo);
			}			

		} else if(theirType == PhysicsObjectType.FallingObjectRock) {
			final FallingObject fo = (FallingObject)poOther;

			if(bodyMe.equals(mBodyHead)){
				fo.onTouchedPlayerHead(this);
				changePlayerMode(PlayerMode.PlayerHit);
			} else {
				fo.onTouchedPlayerTorso();
				changePlayerMode(PlayerMode.PlayerHit);
			}			

			fo.destroy(false, true, this);
			setPlayerInStinks();						
		
		} else if(theirType == PhysicsObjectType.FallingObjectClock) {
			final FoodFallingObject fo = (FoodFallingObject)poOther;

			if(bodyMe.equals(mBodyHead)){
				fo.onTouchedPlayerHead(this);
				foodHit(fo);
			}

			mGameScene.onEatClock();
		} 
	}

	public void hitByTumbleWeed() {
		setPlayerInStinks();
	}
	
	/**
	 * Sets lives to 0 before the stinks decrement, so outside a stinks window this reports −1
	 * lives and death. Inside a window, lives just become 0 without callbacks until the next
	 * damage.
	 */
	public void hitByRollingBall() {
		mLives = 0;
		setPlayerInStinks();
	}

	/**
	 * Ignored while a window is active. Otherwise it plays the damage sound, resets all six
	 * modifiers, starts the pulse, arms the two-second timer and takes a life. With 3 lives, the
	 * third separate hit reaches 0 and reports death.
	 */
	protected void setPlayerInStinks() {
		if(!mIsInStinks){
			mGameSounds.mDamageSound.play();
			
			mIsInStinks = true;

			mSpriteHead.clearEntityModifiers();
			mSpriteHeadBold.clearEntityModifiers();
			mSpriteTorso.clearEntityModifiers();

			mStinksFadeOut[0].reset();
			mStinksFadeOut[1].reset();
			mStinksFadeOut[2].reset();

			mStinksFadeIn[0].reset();
			mStinksFadeIn[1].reset();
			mStinksFadeIn[2].reset();

			setColor(1.0f);

			mSpriteHead.registerEntityModifier(mStinksFadeOut[0]);
			mSpriteHeadBold.registerEntityModifier(mStinksFadeOut[1]);
			mSpriteTorso.registerEntityModifier(mStinksFadeOut[2]);

			mScene.registerUpdateHandler(mStinks);
			
			mLives--;
			
			if(mEventsCallback != null)mEventsCallback.onPlayerLifeCountChanged(mLives);
									
			if(mLives <= 0){
				
				if(mEventsCallback != null)mEventsCallback.onPlayerDied();
				
			}
		
		}
	}	

	protected void setColor(final float f) {
		setColor(f, f, f);
	}
	
	protected void setColor(float red, float green, float blue) {
		mSpriteHead.setColor(red, green, blue);
		mSpriteHeadBold.setColor(red, green, blue);
		mSpriteTorso.setColor(red, green, blue);
	}

	/**
	 * Optional listener; every use is null-checked.
	 */
	PlayerEvents mEventsCallback;

	public void setEventsCallback(final PlayerEvents mEventsCallback) {
		this.mEventsCallback = mEventsCallback;
	}

	/**
	 * Cancels any active window at once and refills lives to mLifeCount.
	 */
	protected void clearStinks(){						
		mScene.unregisterUpdateHandler(mStinks);

		mSpriteHead.clearEntityModifiers();
		mSpriteHeadBold.clearEntityModifiers();
		mSpriteTorso.clearEntityModifiers();

		setColor(1.0f);

		mStinks.reset();

		mIsInStinks = false;		

		mLives = mLifeCount;

	}

	/**
	 * Leaving a static edge clears the edge flag and stops horizontal motion; leaving ground or a
	 * static object does not set mJumping.
	 */
	@Override
	public void onEndContact(final PhysicsObject poOther, final Body bodyMe, final Body bodyOther) {
		final PhysicsObjectType theirType = poOther.getType();

		if(theirType == PhysicsObjectType.BottomBoundary || theirType == PhysicsObjectType.Static){
			if(bodyMe.equals(mBodyTorso)){
				unTouchGround();				
			}

			if(theirType == PhysicsObjectType.Static)clearBodyXVelocity();

		} else if(theirType == PhysicsObjectType.StaticEdge){
			mTouchingStaticObjectEdge = false;	

			clearBodyXVelocity();
		}
	}

	/**
	 * Returns the invisible head holder, not the drawn head sprite.
	 */
	public Rectangle getHeadSprite() {
		return mSpriteHeadP;
	}

	public final Body getHeadBody() {
		return mBodyHead;
	}
	
	public AnimatedSprite getEatSprite() {
		return mSpriteHeadBold;
	}
	
	/**
	 * 50 gives the neutral gain of 2.3 in onAccelerometerChanged.
	 */
	int mTiltAdjust = 50;
	public void setTiltAdjust(int tiltAdjust) {
		mTiltAdjust = tiltAdjust;		
	}

	public boolean hasHelmet() {
		return mHatId == 6;
	}
	
	public boolean hasBeerHat() {
		return mHatId == 7;
	}

	public void resetPlayer() {
		clearStinks();
	}

	/**
	 * Raises the upward jump impulse. The same vector object is changed in place, so the next jump
	 * uses it.
	 */
	public void enableSuperJumpMode() {
		mJumpVector.x = 0;
		mJumpVector.y = -20.103632f;
	}

	public void disableSuperJumpMode() {
		mJumpVector.x = 0;
		mJumpVector.y = -15.69064f;
	}

	public float getScale() {
		return mScaled;
	}

	/**
	 * Clears both linear and angular velocity on both bodies.
	 */
	public void stopMoving() {
		mBodyTorso.setLinearVelocity(mNoForce);
		mBodyHead.setLinearVelocity(mNoForce);
	
		mBodyTorso.setAngularVelocity(0);
		mBodyHead.setAngularVelocity(0);		
	}
	
	/**
	 * Filled in the constructor; each length matches the tile range it animates.
	 */
	final long[] mFrameDurationsJump;
	final long[] mFrameDurationsHeadHit;
	final long[] mFrameDurationsHeadEat;
	final long[] mFrameDurationsHeadIdle;
	final long[] mFrameDurationsHeadBlink;	
	

	/**
	 * Player itself calls onPlayerDied, onPlayerLifeCountChanged and onPlayerEatRotten.
	 */
	public interface PlayerEvents {
		public abstract void onPlayerDied();
		public abstract void onPlayerLifeCountChanged(int lives);
		public abstract void onPlayerEatRotten();
		public abstract void onMiniPlayerDied();
		public abstract void onMiniPlayerLifeCountChanged(int lives);
		public abstract void onMiniPlayerEatRotten();
	}

	public void eatRotten() {
		if(mEventsCallback!=null)mEventsCallback.onPlayerEatRotten();
	}

	/**
	 * Only the idle and blink head animations use this listener; eat and hit use
	 * mIAnimationListenerPlayIdle.
	 */
	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		mAnimationEndRunnable.run();
	}
	
	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
		
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

	}
	
	/**
	 * Moves the torso holder with its body and advances the walk cycle by distance traveled. While
	 * jumping it also adds mJumpVectorDown as a constant downward force on every update.
	 */
	class PlayerTorsoPhysicsConnector extends PhysicsConnector{

		float mDistance = 0; 
		
		public PlayerTorsoPhysicsConnector(final Rectangle pRectangle, final Body pBody) {			
			super(pRectangle, pBody, true, true, AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);			
			// Stops the torso sprite on tile 0. Once no animation runs, TorsoAnimatedSprite
			// switches it to mDesiredTileIndex.
			mSpriteTorso.stopAnimation(0);
		}

		@Override
		public void onUpdate(final float pSecondsElapsed) {
			super.onUpdate(pSecondsElapsed);
			
			final float vx = Math.abs(this.mBody.getLinearVelocity().x);
			final float max = 15.0f;
			
			final float cappedSpeed = vx > max ? max : vx;
			
			mDistance += cappedSpeed * pSecondsElapsed;

			// Walk frames advance once per 0.05 m of horizontal travel, with speed capped at 15
			// m/s. Resetting to 0 rather than subtracting allows at most one step per update.
			if(mDistance > 0.05f){
				mDistance = 0;		
				
				if(!mJumping){					
					final int currentIndex = mSpriteTorso.getCurrentTileIndex();			
					
					// Wraps from the third-to-last tile back to 15. A tile below 14, such as a
					// jump frame, also restarts at 15.
					if(currentIndex == mSpriteTorso.getTileCount() - 3){
						mSpriteTorso.mDesiredTileIndex = 15;						
					} else if(currentIndex + 1 >= 15){
						mSpriteTorso.mDesiredTileIndex = currentIndex + 1;
					} else {
						mSpriteTorso.mDesiredTileIndex = 15;						
					}
				}				
			}			
			
			if(mJumping)
				mBody.applyForce(mJumpVectorDown, mBody.getWorldCenter(), true);
		}
	}

	/**
	 * Moves the head holder with its body, caps the jump height and keeps the ground shadow under
	 * the head.
	 */
	class PlayerPhysicsConnector extends PhysicsConnector{

		public PlayerPhysicsConnector(final Rectangle pRectangle, final Body pBody) {			
			super(pRectangle, pBody, true, true, AbstractGameBase.PIXEL_TO_METER_RATIO_PLAYER);			
			mSpriteShade.setScaleCenterX(0.0f);

		}

		@Override
		public void onUpdate(final float pSecondsElapsed) {					
			super.onUpdate(pSecondsElapsed);						
			final RectangularShape r = this.mShape;
			float py = r.getY();
			float px = r.getX();

			// r.getY() is the head holder's top in pixels, so a smaller value is higher on screen.
			if(py < GameClassicScene.SCENE_HEIGHT * 0.3f && !mCappedJump){
				mCappedJump = true;
				
				mBodyTorso.setLinearVelocity(mNoForce);
				mBodyHead.setLinearVelocity(mNoForce);				
			}

			float shadeY = GameClassicScene.SCENE_HEIGHT - 53;

			// A higher head means a smaller py and a larger, fainter shadow. At py = 0.6·shadeY
			// the scale is 1 and alpha 0.5; the scale is capped at 2, where alpha reaches 0.
			float scale =  (shadeY * 0.6f)/py;

			if(scale > 2.0f)scale = 2.0f;

			mSpriteShade.setScale(scale);
			
			mSpriteShade.setAlpha(((2.0f - scale) / 2.0f));

			// Centered horizontally under the head; y stays fixed 53 px above the scene bottom.
			mSpriteShade.setPosition(px + r.getWidthScaled() / 2.0f - mSpriteShade.getWidthScaled() / 2.0f, shadeY);

		}
	}	

	/**
	 * Whenever no animation runs, every update forces the tile to mDesiredTileIndex. Walk steps,
	 * the held jump frame and the idle pose are set through that field rather than by calling
	 * setCurrentTileIndex.
	 */
	public class TorsoAnimatedSprite extends AnimatedSprite {				
		
		public int mDesiredTileIndex = 15;		
		
		public TorsoAnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);			
		}		

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {	
			super.onManagedUpdate(pSecondsElapsed);
			
			if(!isAnimationRunning()){
				setCurrentTileIndex(mDesiredTileIndex);
			}
		}
	}

	enum PlayerTorsoMode {
		TorsoIdle, TorsoJump
	}

	enum PlayerMode {
		PlayerIdle, PlayerHit, PlayerEat, 
	}

	/**
	 * Repeats transform, visibility, tile and animation calls on a second sprite. The copy
	 * animates with a null listener, so finish callbacks fire only for this sprite.
	 */
	class CloneableAnimatedSprite extends AnimatedSprite{
		
		AnimatedSprite mClonedSprite;
		
		public CloneableAnimatedSprite(float pX, float pY, TiledTextureRegion pTextureRegion, AnimatedSprite clonedSprite, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			
			mClonedSprite = clonedSprite;
			mClonedSprite.setPosition(pX, pY);
		}
		
		@Override
		public void setRotation(float pRotation) {
			super.setRotation(pRotation);
			
			mClonedSprite.setRotation(pRotation);
		}
		
		@Override
		public void setPosition(float pX, float pY) {
			super.setPosition(pX, pY);
			
			mClonedSprite.setPosition(pX, pY);
		}
		
		@Override
		public void setPosition(IEntity pEntity) {
			super.setPosition(pEntity);

			mClonedSprite.setPosition(pEntity);
		}
		
		@Override
		public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
			super.setScaleCenter(pScaleCenterX, pScaleCenterY);
			
			mClonedSprite.setScaleCenter(pScaleCenterX, pScaleCenterY);
		}
		
		@Override
		public void setScale(float pScaleX, float pScaleY) {
			super.setScale(pScaleX, pScaleY);
			
			mClonedSprite.setScale(pScaleX, pScaleY);
		}
		
		@Override
		public void setScale(float pScale) {
			super.setScale(pScale);
			
			mClonedSprite.setScale(pScale);
		}
		
		@Override
		public void setCurrentTileIndex(int pTileIndex) {
			super.setCurrentTileIndex(pTileIndex);
			mClonedSprite.setCurrentTileIndex(pTileIndex);
		}
		
		@Override
		public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
			super.setRotationCenter(pRotationCenterX, pRotationCenterY);
			
			mClonedSprite.setRotationCenter(pRotationCenterX, pRotationCenterY);
		}
		
		@Override
		public void setVisible(boolean pVisible) {
			super.setVisible(pVisible);
						
			mClonedSprite.setVisible(pVisible);
		}
		
		@Override
		public void animate(long[] pFrameDurations, int pFirstTileIndex,
				int pLastTileIndex, int pLoopCount,
				IAnimationListener pAnimationListener) {
			super.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoopCount,
					pAnimationListener);	
			mClonedSprite.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoopCount,
					null);
		}
		
		@Override
		public void stopAnimation() {
			super.stopAnimation();			
			mClonedSprite.stopAnimation();
		}
		
		@Override
		public void stopAnimation(int pTileIndex) {
			super.stopAnimation(pTileIndex);
			mClonedSprite.stopAnimation(pTileIndex);
		}	
	}

	/**
	 * Gives the physics bodies their size and carries the visible sprites as children.
	 */
	class DummySprite extends Rectangle{
		public DummySprite(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		}

		// invisible holder: draws nothing itself
		@Override
		protected void draw(GLState pGLState, Camera pCamera) {
		}	
	}

	/**
	 * Repeats position, rotation, scale and visibility changes onto another holder, so the
	 * bold-head holder tracks the head body without a connector of its own.
	 */
	class CloneableDummySprite extends DummySprite{
		
		DummySprite mClonedSprite;
		
		public CloneableDummySprite(float pX, float pY, float pWidth, float pHeight, DummySprite clonedSprite, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
			
			mClonedSprite = clonedSprite;
			mClonedSprite.setPosition(pX, pY);
		}
		
		@Override
		public void setRotation(float pRotation) {
			super.setRotation(pRotation);
			
			mClonedSprite.setRotation(pRotation);
		}
		
		@Override
		public void setPosition(float pX, float pY) {
			super.setPosition(pX, pY);
			
			mClonedSprite.setPosition(pX, pY);
		}
		
		@Override
		public void setPosition(IEntity pEntity) {
			super.setPosition(pEntity);

			mClonedSprite.setPosition(pEntity);
		}
		
		@Override
		public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
			super.setScaleCenter(pScaleCenterX, pScaleCenterY);
			
			mClonedSprite.setScaleCenter(pScaleCenterX, pScaleCenterY);
		}
		
		@Override
		public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
			super.setRotationCenter(pRotationCenterX, pRotationCenterY);
			
			mClonedSprite.setRotationCenter(pRotationCenterX, pRotationCenterY);
		}
		
		@Override
		public void setScale(float pScaleX, float pScaleY) {
			super.setScale(pScaleX, pScaleY);
			
			mClonedSprite.setScale(pScaleX, pScaleY);
		}
		
		@Override
		public void setScale(float pScale) {
			super.setScale(pScale);
			
			mClonedSprite.setScale(pScale);
		}
		
		
		@Override
		public void setVisible(boolean pVisible) {
			super.setVisible(pVisible);
						
			mClonedSprite.setVisible(pVisible);
		}	
	}

}
