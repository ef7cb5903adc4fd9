/*
 * A tumbleweed hazard that waits out of view, then rolls across the scene at a fixed speed and
 * switches direction after each pass. addToLayer must run first. It takes sprites from pools,
 * builds a kinematic sensor body and registers the inner connector. That connector's onUpdate
 * drives the whole cycle: countdown, warning, crossing, bonus points and hiding again. Touching
 * the player counts as a hit, while letting the tumbleweed pass untouched earns a growing bonus.
 * reset puts state and body back at the start, and destroy releases the body and pooled sprites
 * once, queuing the work on the scene.
 */
package com.quarirex.noogranuts.objects.physics.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.AnimateScore;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.resources.pools.SpritePool;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class TumbleWeed extends PhysicsObject {
	
	protected GameScore mScore;
	
	Player mPlayer;
	Rectangle mHeadPlayer;

	Sprite mTumbleWeedSprite;
	
	/**
	 * When true, each pass shortens the hidden wait before the next one; see the countdown in
	 * onUpdate.
	 */
	public boolean mDecreaseTime = true;
	
	Body mBody;
	
	Entity mShadeLayer;
	protected Sprite mSpriteShade;
	static final float TUMBLEWEED_VELOCITY = 4.5f;
	static final float ANGULAR_VELOCITY = 2.5f;

	/**
	 * True while waiting off screen and counting down, false while crossing.
	 */
	boolean mHidden = true;
	
	float mTotalTimePassed = 0.0f;
	static final float TIME_TO_SHOW = 30.0f;
	/**
	 * Fixed vertical position of the tumbleweed sprite; the shade is placed 165 units further
	 * along the same axis while crossing.
	 */
	static final float Y_OFFSET = GameClassicScene.SCENE_HEIGHT - 210;
	SpritePool mShadeSpritePool;

	boolean mLeftToRight = true; // True = left to right
	Vector2 mVectorRight = new Vector2(TUMBLEWEED_VELOCITY,0);
	Vector2 mVectorLeft = new Vector2(-TUMBLEWEED_VELOCITY,0);
	Vector2 mVectorNoForce = new Vector2(0,0);
	/**
	 * Set on contact or once a bonus is given, so a pass scores at most once; cleared when the
	 * pass ends.
	 */
	boolean mHitPlayer = false;
	
	/**
	 * Bonus for the next dodge: 50, then 100, 150, 200, and 250 for every award after that.
	 */
	int mNextScore=50;

	/**
	 * Hidden wait in seconds before the next pass: 30, 27.5, 25, and so on down to 5 when
	 * mDecreaseTime is set.
	 */
	public float mNextTimeToShow = TIME_TO_SHOW;
	boolean mPlayedSound = false;

	TumbleWeedPhysicsConnector mTumbleWeedPhysicsConnector;


	/**
	 * Guards destroy so its cleanup runs only once.
	 */
	boolean mDestroyed = false;

	AbstractGameBase mGameScene;

	private Engine mEngine;
	
	public TumbleWeed(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Player player, Entity shadeLayer, GameScore score, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
		mGameScene = gameScene;
		mPlayer = player;
		mShadeLayer = shadeLayer;
		mScore = score;
		mHeadPlayer = mPlayer.getHeadSprite();
		mEngine = engine;
	}

	@Override
	public void onEndContact(PhysicsObject otherObject, Body ourBody,
			Body theirBody) {
	}

	@Override
	public void onBeginContact(PhysicsObject otherObject, Body ourBody,
			Body theirBody) {
		// Only player contacts matter; setting mHitPlayer here blocks the dodge bonus for this
		// pass.
		if (otherObject.getType() == PhysicsObjectType.Player) {
			Player player = (Player) otherObject;
			player.hitByTumbleWeed();
			mHitPlayer = true;
		}
	}

	@Override
	public PhysicsObjectType getType() {
		return null;
	}

	@Override
	public void addToLayer(Entity layer) {

		// The shade comes from the scene's pool and goes back to that same pool in destroy.
		mShadeSpritePool = mGameScene.getShadeSpritePool();
		mSpriteShade = mShadeSpritePool.obtainPoolItem();
		mSpriteShade.setScaleX(1.5f);
		mSpriteShade.setScaleY(3.0f);
		mSpriteShade.setAlpha(1.0f);
		mShadeLayer.attachChild(mSpriteShade);
		
		mTumbleWeedSprite = mGameTextures.mSpriteTumbleWeedPool.obtainPoolItem();		
		
		// Starts half a scene width to the left of the origin, outside the visible area.
		mTumbleWeedSprite.setPosition( -AbstractGameBase.SCENE_WIDTH / 2.0f, Y_OFFSET );
		mSpriteShade.setPosition(mTumbleWeedSprite);

		// Add rectangle:
		FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0.1f, 0.1f );
		// Category bit 4 with mask 3: this fixture only meets fixtures in categories 1 or 2 whose
		// own masks include 4. As a sensor it reports contacts but never pushes anything.
		FIXTURE_DEF.filter.categoryBits = 4;
		FIXTURE_DEF.filter.maskBits = 3;
		FIXTURE_DEF.isSensor = true;

		// The rectangle only supplies the sprite's bounds for sizing the body; it is never
		// attached to a layer.
		Rectangle tempRect = new Rectangle( mTumbleWeedSprite.getX(),
				mTumbleWeedSprite.getY(),
				mTumbleWeedSprite.getWidthScaled(),
				mTumbleWeedSprite.getHeightScaled(),
				mEngine.getVertexBufferObjectManager()
				);

		// The hitbox is the bottom 60% of the sprite, moved down so the bottom edges stay aligned.
		float originalHeight = tempRect.getHeightScaled();
		float newHeight = originalHeight * 0.6f;
		tempRect.setHeight(newHeight);
		tempRect.setPosition( tempRect.getX(), tempRect.getY() + (originalHeight - newHeight) );

		// Kinematic, so it moves only at the velocities set here and ignores gravity and impacts.
		// 80 is the pixel-to-metre ratio that reset and the connector also use.
		mBody = PhysicsFactory.createBoxBody( mPhysicsWorld, 
				tempRect, 
				BodyDef.BodyType.KinematicBody, 
				FIXTURE_DEF,
				80.0f);
		// Lets contact handling map the body back to this object; destroy clears it.
		mBody.setUserData( this );

		layer.attachChild(mTumbleWeedSprite);

		mTumbleWeedPhysicsConnector = new TumbleWeedPhysicsConnector( mTumbleWeedSprite,
				mBody );

		// Once registered, onUpdate runs every physics step.
		mPhysicsWorld.registerPhysicsConnector(mTumbleWeedPhysicsConnector);
	}

	@Override
	public void removeFromWorld() {
		destroy();
	}
	
	/**
	 * Needs addToLayer to have run, since it moves the existing sprites and body.
	 */
	public void reset() {
		mGameSounds.mWind.stop();
		mPlayedSound = false;
		mNextTimeToShow = TIME_TO_SHOW;
		mNextScore = 50;
		mHidden = true;
		mTotalTimePassed = 0.0f;
		mLeftToRight = true; // True = left to right
		mHitPlayer = false;
		mTumbleWeedSprite.setPosition( -AbstractGameBase.SCENE_WIDTH / 2.0f, Y_OFFSET );
		mSpriteShade.setPosition(mTumbleWeedSprite);
		
		Rectangle tempRect = new Rectangle( mTumbleWeedSprite.getX(),
				mTumbleWeedSprite.getY(),
				mTumbleWeedSprite.getWidthScaled(),
				mTumbleWeedSprite.getHeightScaled(),
				mEngine.getVertexBufferObjectManager()
				);

		float originalHeight = tempRect.getHeightScaled();
		float newHeight = originalHeight * 0.6f;
		tempRect.setHeight(newHeight);
		tempRect.setPosition( tempRect.getX(), tempRect.getY() + (originalHeight - newHeight) );
		
		// A Box2D body position is its centre, so the hitbox centre is taken in scene coordinates
		// and divided by 80. For example, a centre at (400, 640) becomes (5, 8) metres.
		float[] convertToScene = tempRect.convertLocalToSceneCoordinates( tempRect.getWidthScaled()*0.5f, tempRect.getHeightScaled()*0.5f );
		float x = convertToScene[0];
		float y = convertToScene[1];
		float x_phy = x / 80.0f;
		float y_phy = y / 80.0f;
		
		mBody.setTransform(new Vector2(x_phy, y_phy), 0);
		
		// Stops the body so it waits still at the starting side.
		mBody.setLinearVelocity(mVectorNoForce);
		mPlayer.disableSuperJumpMode();
	}


	class TumbleWeedPhysicsConnector extends PhysicsConnector {

		public TumbleWeedPhysicsConnector(RectangularShape pRectangularShape,
				Body pBody) {
			super(pRectangularShape, pBody, 80.0f );
			// Scaling the shade from its left edge keeps its x position as the reference when it
			// is centred under the sprite.
			mSpriteShade.setScaleCenterX(0);
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// The base update first copies the body's position and rotation onto the sprite, so
			// the checks below see the current frame.
			super.onUpdate(pSecondsElapsed);

			if ( mHidden ) {
				mTotalTimePassed += pSecondsElapsed;

				// The warning fires two seconds before the pass; with a 30 s wait it plays after
				// 28 s.
				if ( !mPlayedSound && mTotalTimePassed > mNextTimeToShow - 2.0f) {
					mGameSounds.mWind.play();
					mGameScene.showDangerSign();
					mPlayedSound = true;
				}

				if ( mTotalTimePassed > mNextTimeToShow ) {
					mPlayedSound = false;
					mHidden = false;
					mPlayer.enableSuperJumpMode();

					mTotalTimePassed = 0.0f;
					// Rotation sign follows the direction of travel.
					if ( mLeftToRight ) {
						mBody.setAngularVelocity(ANGULAR_VELOCITY);
						mBody.setLinearVelocity(mVectorRight);
					} else {
						mBody.setAngularVelocity(-ANGULAR_VELOCITY);
						mBody.setLinearVelocity(mVectorLeft);
					}
					// Each pass shortens the wait by 2.5 s, down to a floor of 5 s.
					if ( mDecreaseTime ) {
						mNextTimeToShow -= 2.5f;
						if ( mNextTimeToShow < 5.0f ) {
							mNextTimeToShow = 5.0f;
						}
					}
				} 
			} else {
				// A bonus is due once the tumbleweed has fully passed the player's head without
				// contact. Going right, the head's right edge must be left of the sprite's left
				// edge; going left, the head's left edge must be right of the sprite's right edge.
				float playerX = mHeadPlayer.getX();
				if ( mLeftToRight ) {
					if ( playerX + mHeadPlayer.getWidth() < (mTumbleWeedSprite.getX()) ) {
						if ( !mHitPlayer ) {
							givePoints();
							mHitPlayer = true;
						}
					}
				} else {
					if ( playerX > (mTumbleWeedSprite.getX() + mTumbleWeedSprite.getWidth()) ) {
						if ( !mHitPlayer ) {
							givePoints();
							mHitPlayer = true;
						}
					}
				}
				
				

				// A pass ends 240 units beyond the far scene edge. The body stops, the direction
				// flips, and the countdown restarts from that side.
				if ( !mLeftToRight ) {
					if ( mTumbleWeedSprite.getX() < -240.0f ) {
						mHidden = true;
						mLeftToRight = true;
						mBody.setLinearVelocity(mVectorNoForce);
						mBody.setAngularVelocity(ANGULAR_VELOCITY);
						mHitPlayer = false;
						mPlayer.disableSuperJumpMode();
					}
				} else {
					if ( ( mTumbleWeedSprite.getX() + mTumbleWeedSprite.getWidthScaled() )
							> (AbstractGameBase.SCENE_WIDTH + 240.0f ) ) {
						mHidden = true;
						mLeftToRight = false;
						mBody.setLinearVelocity(mVectorNoForce);
						mBody.setAngularVelocity(-ANGULAR_VELOCITY);
						mHitPlayer = false;
						mPlayer.disableSuperJumpMode();
					}
				}

				// The shade stays horizontally centred under the sprite at a fixed height.
				final RectangularShape mShape = this.mShape;
				if(this.mUpdatePosition) {
					final float x = mShape.getX();
					final float y = Y_OFFSET + 165;

					mSpriteShade.setPosition(x + mShape.getWidthScaled()/2 - mSpriteShade.getWidthScaled()/2, y);
				}				
			}
		}
		
		protected void givePoints() {
			// When no score sprite exists for this value, nothing is awarded and mNextScore stays
			// the same.
			Sprite scoreSprite = mGameTextures.getScoreSprite(mNextScore);
			if ( scoreSprite != null ) {
				// Attached only when it has no parent, since the sprite may already be on a layer
				// from an earlier award.
				if ( scoreSprite.getParent() == null ) {
					mGameScene.mLayerTop.attachChild(scoreSprite);
				}
				AnimateScore animateScore = mGameTextures.mAnimateScorePool.obtainPoolItem();
				animateScore.init(scoreSprite, mScene);
				animateScore.setPositionCentered(AbstractGameBase.SCENE_WIDTH/2.0f,GameClassicScene.SCENE_HEIGHT-300);
				
				mScore.increaseBy(mNextScore);
				
				mGameSounds.mGoldenNutSound.play();

				mNextScore+=50;
				if ( mNextScore > 250 ) {
					mNextScore = 250;
				}
			}
		}

	}

	/**
	 * Body destruction and sprite recycling are queued with postRunnable, because Box2D does not
	 * allow destroying bodies while the world is stepping.
	 */
	public void destroy() {
		if ( mDestroyed ) {
			return;
		}
		mDestroyed = true;
		mBody.setUserData(null);
		mPhysicsWorld.unregisterPhysicsConnector(mTumbleWeedPhysicsConnector);
		if(mBody != null) {
			mScene.postRunnable(new Runnable() {
				public void run() {
					mPhysicsWorld.destroyBody( mBody );
					mBody = null;
					mTumbleWeedSprite.detachSelf();
					mSpriteShade.detachSelf();
					mGameTextures.mSpriteTumbleWeedPool.recyclePoolItem(mTumbleWeedSprite);
					mShadeSpritePool.recyclePoolItem(mSpriteShade);
					mSpriteShade = null;
				}
			});
		}
	}

}
