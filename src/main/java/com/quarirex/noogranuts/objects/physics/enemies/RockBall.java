/*
 * Runs a rolling rock hazard that waits hidden for a countdown, then crosses the scene as a
 * kinematic sensor body, reversing direction on each pass. The inner connector's onUpdate drives
 * it every frame: while hidden it adds up time, plays a warning and shows a danger sign shortly
 * before launch, then sets velocities and enables the player's super jump. While visible it awards
 * points once the player's head has fully cleared the ball, and hides it again 240 px past the far
 * edge. addToLayer must run first, because it creates the sprites, body and connector that
 * onUpdate, reset and destroy use.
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

public class RockBall extends PhysicsObject
{
	/**
	 * Besides syncing the sprite to the body with a pixel-to-meter ratio of 80, this connector
	 * holds the whole hide, launch and scoring cycle.
	 */
	class BallPhysicsConnector extends PhysicsConnector
	{
		public BallPhysicsConnector(RectangularShape pRectangularShape, Body pBody)
		{
			super(pRectangularShape, pBody, 80.0f);
			// The shade scales from its left edge; mSpriteShade must already be obtained, which
			// addToLayer does before building this connector.
			mSpriteShade.setScaleCenterX(0);
		}

		@Override
		public void onUpdate(float pSecondsElapsed)
		{
			super.onUpdate(pSecondsElapsed);

			if (mHidden)
			{
				mTotalTimePassed += pSecondsElapsed;

				// The warning fires once, 2 s before the ball returns.
				if (!mPlayedSound && (mTotalTimePassed > (mNextTimeToShow - 2)))
				{
					mGameSounds.mBall.play();
					mGameScene.showDangerSign();
					mPlayedSound = true;
				}

				// On launch the spin sign matches the travel direction, and the countdown restarts
				// from zero for the next hidden phase.
				if (mTotalTimePassed > mNextTimeToShow)
				{
					mPlayedSound = false;
					mHidden = false;
					mPlayer.enableSuperJumpMode();
					mTotalTimePassed = 0;

					if (mLeftToRight)
					{
						mBody.setAngularVelocity(ANGULAR_VELOCITY);
						mBody.setLinearVelocity(mVectorRight);
					} else
					{
						mBody.setAngularVelocity(-ANGULAR_VELOCITY);
						mBody.setLinearVelocity(mVectorLeft);
					}

					// Each launch shortens the wait by 2.5 s: 30, 27.5, 25 and so on, reaching the
					// 5 s floor after ten launches.
					if (mDecreaseTime)
					{
						mNextTimeToShow -= 2.5f;
						if (mNextTimeToShow < 5)
							mNextTimeToShow = 5f;
					}
				}
			}

			else
			{
				// Points go to a player whose head is wholly past the ball in its travel
				// direction; mHitPlayer, also set on contact, blocks points for a pass that hit
				// the player and stops repeats.
				float playerHeadX = mHeadPlayer.getX();

				if (mLeftToRight)
				{
					if ((playerHeadX + mHeadPlayer.getWidth()) < mRockBallSprite.getX() && !mHitPlayer)
					{
						givePoints();

						mHitPlayer = true;
					}
				} else
				{
					if (playerHeadX > (mRockBallSprite.getX() + mRockBallSprite.getWidth()) && !mHitPlayer)
					{
						givePoints();

						mHitPlayer = true;
					}
				}

				// Once the ball is 240 px beyond the edge it is moving toward, it stops, flips
				// direction, takes the spin for the next pass and clears the per-pass hit flag.
				if (!mLeftToRight)
				{
					if (mRockBallSprite.getX() < -240.0f)
					{
						mHidden = true;
						mLeftToRight = true;
						mBody.setLinearVelocity(mVectorNoForce);
						mBody.setAngularVelocity(ANGULAR_VELOCITY);
						mHitPlayer = false;

						mPlayer.disableSuperJumpMode();
					}
				} else
				{
					if ((mRockBallSprite.getX() + mRockBallSprite.getWidthScaled()) > (AbstractGameBase.SCENE_WIDTH + 240.0f))
					{
						mHidden = true;
						mLeftToRight = false;
						mBody.setLinearVelocity(mVectorNoForce);
						mBody.setAngularVelocity(-ANGULAR_VELOCITY);
						mHitPlayer = false;

						mPlayer.disableSuperJumpMode();
					}
				}

				final RectangularShape shape = this.mShape;

				// The shade stays horizontally centred under the ball at a fixed height.
				if (this.mUpdatePosition)
				{
					mSpriteShade.setPosition((shape.getX() + (shape.getWidthScaled() / 2)) - (mSpriteShade.getWidthScaled() / 2), (Y_OFFSET + 165));
				}
			}
		}

		/**
		 * Scores rise by 50 per award, 50, 100, 150, 200, then stay at 250; if no score sprite is
		 * returned, nothing is awarded and the value does not advance.
		 */
		protected void givePoints()
		{
			Sprite scoreSprite = mGameTextures.getScoreSprite(mNextScore);

			if (scoreSprite != null)
			{
				if (scoreSprite.getParent() == null)
					mGameScene.mLayerTop.attachChild(scoreSprite);

				AnimateScore animateScore = mGameTextures.mAnimateScorePool.obtainPoolItem();
				animateScore.init(scoreSprite, mScene);
				animateScore.setPositionCentered(AbstractGameBase.SCENE_WIDTH / 2.0f, GameClassicScene.SCENE_HEIGHT - 300.0f);

				mScore.increaseBy(mNextScore);
				mGameSounds.mGoldenNutSound.play();

				mNextScore += 50;

				if (mNextScore > 250)
					mNextScore = 250;
			}
		}
	}

	/**
	 * When false, the wait between passes stays at its current value.
	 */
	public boolean mDecreaseTime = true;

	static final float TIME_TO_SHOW = 30f;

	/**
	 * Starting hidden with zero elapsed time means the first pass comes after TIME_TO_SHOW
	 * seconds, with the warning at just past 28 s.
	 */
	boolean mHidden = true;
	float mTotalTimePassed = 0;
	boolean mLeftToRight = true;

	private Engine mEngine;

	BallPhysicsConnector mBallPhysicsConnector;

	Sprite mRockBallSprite;
	Body mBody;

	SpritePool mShadeSpritePool;
	Entity mShadeLayer;

	protected Sprite mSpriteShade;

	Vector2 mVectorRight = new Vector2(ROCKBALL_VELOCITY, 0);
	Vector2 mVectorLeft = new Vector2(-ROCKBALL_VELOCITY, 0);
	Vector2 mVectorNoForce = new Vector2(0, 0);

	static final float ANGULAR_VELOCITY = 2.5f;
	static final float ROCKBALL_VELOCITY = 4.5f;

	AbstractGameBase mGameScene;
	Player mPlayer;
	Rectangle mHeadPlayer;
	static final float Y_OFFSET = GameClassicScene.SCENE_HEIGHT - 210;
	boolean mHitPlayer = false;
	protected GameScore mScore;

	int mNextScore = 50;

	/**
	 * Seconds the ball stays hidden before the next pass; reset restores it to TIME_TO_SHOW.
	 */
	public float mNextTimeToShow = TIME_TO_SHOW;
	boolean mPlayedSound = false;
	boolean mDestroyed = false;

	public RockBall(AbstractGameBase mainScene, GameTextures gameTexture, GameSounds gameSounds, PhysicsWorld physicsWorld, Player player, Entity shadeLayer, GameScore score, Engine engine)
	{
		super(mainScene, gameTexture, gameSounds, physicsWorld, engine);
		mGameScene = mainScene;
		mPlayer = player;
		mShadeLayer = shadeLayer;
		mScore = score;

		mHeadPlayer = mPlayer.getHeadSprite();

		mEngine = engine;
	}

	/**
	 * A player contact marks the current pass as a hit, so givePoints is not called for it.
	 */
	@Override
	public void onBeginContact(PhysicsObject otherObject, Body myBody, Body otherObjectBody)
	{
		if (otherObject.getType() == PhysicsObjectType.Player)
		{
			((Player) otherObject).hitByRollingBall();
			mHitPlayer = true;
		}
	}

	@Override
	public void onEndContact(PhysicsObject otherObject, Body myBody, Body otherObjectBody)
	{

	}

	@Override
	public void addToLayer(Entity layer)
	{
		mShadeSpritePool = mGameScene.getShadeSpritePool();

		mSpriteShade = mShadeSpritePool.obtainPoolItem();
		mSpriteShade.setScaleX(1.5f);
		mSpriteShade.setScaleY(3);
		mSpriteShade.setAlpha(1);
		mShadeLayer.attachChild(mSpriteShade);

		mRockBallSprite = mGameTextures.mSpriteRockBallPool.obtainPoolItem();
		mRockBallSprite.setPosition(-AbstractGameBase.SCENE_WIDTH / 2.0f, Y_OFFSET);

		mSpriteShade.setPosition(mRockBallSprite);

		// As a sensor the fixture reports contacts without pushing bodies; categoryBits and
		// maskBits decide which fixtures it meets under Box2D filtering.
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, 0.1f, 0.1f);
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 3;
		fixtureDef.isSensor = true;

		// Collision box covers only the lower part of the sprite
		Rectangle collisionShape = new Rectangle(mRockBallSprite.getX(), mRockBallSprite.getY(), mRockBallSprite.getWidthScaled(), mRockBallSprite.getHeightScaled(), mEngine.getVertexBufferObjectManager());

		// Keeps the lower 60%, moved down so the bottom edges stay aligned.
		float collisionSizeY = collisionShape.getHeightScaled();
		float newCollisionSizeY = collisionSizeY * 0.6f;

		collisionShape.setHeight(newCollisionSizeY);
		// For example, a 100 px tall sprite gives a 60 px box shifted 40 px down.
		collisionShape.setPosition(collisionShape.getX(), (collisionShape.getY() + (collisionSizeY - newCollisionSizeY)));

		// A kinematic body moves only by the velocities set in onUpdate and is not affected by
		// gravity or collisions.
		mBody = PhysicsFactory.createBoxBody(mPhysicsWorld, collisionShape, BodyDef.BodyType.KinematicBody, fixtureDef, 80.0f);
		mBody.setUserData(this);

		layer.attachChild(mRockBallSprite);

		mBallPhysicsConnector = new BallPhysicsConnector(mRockBallSprite, mBody);
		mPhysicsWorld.registerPhysicsConnector(mBallPhysicsConnector);
	}

	@Override
	public void removeFromWorld()
	{
		destroy();
	}

	public void reset()
	{
		mGameSounds.mBall.stop();

		mPlayedSound = false;
		mNextTimeToShow = TIME_TO_SHOW;
		mNextScore = 50;
		mHidden = true;
		mTotalTimePassed = 0;
		mLeftToRight = true;
		mHitPlayer = false;

		mRockBallSprite.setPosition(-AbstractGameBase.SCENE_WIDTH / 2.0f, Y_OFFSET);
		mSpriteShade.setPosition(mRockBallSprite);

		Rectangle collisionShape = new Rectangle(mRockBallSprite.getX(), mRockBallSprite.getY(), mRockBallSprite.getWidthScaled(), mRockBallSprite.getHeightScaled(), mEngine.getVertexBufferObjectManager());

		float collisionSizeY = collisionShape.getHeightScaled();
		float newCollisionSizeY = collisionSizeY * 0.6f;

		collisionShape.setHeight(newCollisionSizeY);
		collisionShape.setPosition(collisionShape.getX(), (collisionShape.getY() + (collisionSizeY - newCollisionSizeY)));

		// Box2D positions a body by its centre in meters, so the box centre is converted to scene
		// coordinates and divided by the same ratio of 80.
		float[] collisionSpritePosition = collisionShape.convertLocalToSceneCoordinates(collisionShape.getWidthScaled() * 0.5f, collisionShape.getHeightScaled() * 0.5f);

		float bodyPosX = collisionSpritePosition[0] / 80.0f;
		float bodyPosY = collisionSpritePosition[1] / 80.0f;

		mBody.setTransform(new Vector2(bodyPosX, bodyPosY), 0.0f);
		mBody.setLinearVelocity(mVectorNoForce);

		mPlayer.disableSuperJumpMode();
	}

	public void destroy()
	{
		// Repeated calls, such as from removeFromWorld after destroy, do nothing after the first.
		if (mDestroyed)
			return;

		mDestroyed = true;

		mBody.setUserData(null);

		mPhysicsWorld.unregisterPhysicsConnector(mBallPhysicsConnector);

		if (mBody != null)
		{
			// Destroying the body and recycling the sprites is deferred to the scene's posted
			// runnable instead of happening inline, so it does not occur while the caller is still
			// working with the body.
			mScene.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					mPhysicsWorld.destroyBody(mBody);
					mBody = null;
					mRockBallSprite.detachSelf();
					mSpriteShade.detachSelf();

					mGameTextures.mSpriteRockBallPool.recyclePoolItem(mRockBallSprite);
					mShadeSpritePool.recyclePoolItem(mSpriteShade);
					mSpriteShade = null;
				}
			});
		}
	}

	@Override
	public PhysicsObjectType getType()
	{
		return null;
	}
}
