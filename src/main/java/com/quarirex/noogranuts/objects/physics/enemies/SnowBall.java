/*
 * Runs a hazard that waits for a timed interval and warns with a wind sound and a danger sign two
 * seconds before launch. It then sends a kinematic sensor body rolling across the scene at
 * constant speed, reversing direction on each pass. The nested connector drives all timing and
 * state changes on each physics update and keeps a shade sprite under the ball. It also awards
 * rising points when the ball passes the player's head without touching the player. addToLayer
 * must run before reset or any update, since it creates the sprites, body and connector; destroy
 * defers body removal and sprite recycling to the scene's runnable queue.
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

public class SnowBall extends PhysicsObject {
    /**
     * Fixed top y of the ball sprite; the ball only moves horizontally at this height.
     */
    static final float Y_OFFSET = GameClassicScene.SCENE_HEIGHT - 210;
    /**
     * Starting wait in seconds before the first roll; mNextTimeToShow begins at this value and
     * shrinks after each launch.
     */
    static final float TIME_TO_SHOW = 30.0f;
    /**
     * Speed in physics units per second; with the 80 pixel ratio used by the connector, 4.5 gives
     * 360 pixels per second.
     */
    static final float SNOWBALL_VELOCITY = 4.5f;
    static final float ANGULAR_VELOCITY = 2.5F;
    SpritePool mShadeSpritePool;
    SnowBallPhysicsConnector mSnowBallPhysicsConnector;

    Sprite mSnowBallSprite;
    Body mBody;
    /**
     * True while the ball waits off-screen and the timer runs; false while it rolls.
     */
    boolean mHidden = true;
    float mTotalTimePassed = 0;
    AbstractGameBase mGameScene;
    Player mPlayer;
    Entity mShadeLayer;
    protected Sprite mSpriteShade;
    private Engine mEngine;

    public SnowBall(AbstractGameBase aGameScene, GameTextures aAssets, GameSounds gameSounds, PhysicsWorld aPhysicsWorld, Player aPlayer, Entity aShadeLayer, GameScore score, Engine engine) {
        super(aGameScene, aAssets, gameSounds, aPhysicsWorld,engine);
        mGameScene = aGameScene;
        mPlayer = aPlayer;
        mShadeLayer = aShadeLayer;
        mScore = score;
        // The head rectangle is the player part used in the passing test for points.
        mHeadPlayer = aPlayer.getHeadSprite();
        mEngine = engine;
    }

    @Override
    public void onBeginContact(PhysicsObject other, Body me, Body otherBody) {
        // Only player contact counts; setting mHitPlayer blocks givePoints for the rest of this
        // pass, since the passing checks require it to be false.
        if (other.getType() == PhysicsObject.PhysicsObjectType.Player) {

            final Player player = (Player) other;
            player.hitByRollingBall();
            mHitPlayer = true;
        }
    }

    @Override
    public PhysicsObjectType getType() {
        return null;
    }

    @Override
    public void onEndContact(PhysicsObject other, Body me, Body otherBody) {

    }

    @Override
    public void removeFromWorld() {
        // Goes through destroy, so repeated removal does nothing after the first call.
        destroy();
    }

    @Override
    public void addToLayer(Entity aEntity) {
        // shade
        mShadeSpritePool = mGameScene.getShadeSpritePool();
        mSpriteShade = mShadeSpritePool.obtainPoolItem();
        // Widens and stretches the shade before it is placed under the ball.
        mSpriteShade.setScaleX(1.5f);
        mSpriteShade.setScaleY(3.0f);

        mSpriteShade.setAlpha(1.0f);
        mShadeLayer.attachChild(mSpriteShade);

        mSnowBallSprite = mGameTextures.mSpriteSnowBallPool.obtainPoolItem();
        // Starts the ball half a scene width left of the origin, outside the visible area.
        mSnowBallSprite.setPosition(-AbstractGameBase.SCENE_WIDTH /2.0f, Y_OFFSET);

        mSpriteShade.setPosition(mSnowBallSprite);

        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.1f, 0.1f);


        // Box2D only collides two fixtures when each one's mask shares a bit with the other's
        // category. This fixture, in category 4 with mask 3, can only meet fixtures in categories
        // 1 or 2 whose masks include bit 4.
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.filter.maskBits = 3;

        // As a sensor it reports contacts to onBeginContact but never pushes other bodies.
        fixtureDef.isSensor = true;
        // Temporary rectangle used only to build the body shape; it is never attached to the
        // scene.
        final Rectangle rectTemp = new Rectangle(mSnowBallSprite.getX(), mSnowBallSprite.getY(), mSnowBallSprite.getWidthScaled(), mSnowBallSprite.getHeightScaled(), mEngine.getVertexBufferObjectManager());

        // body covers only the lower 60% of the sprite
        float height = rectTemp.getHeightScaled();
        // The box keeps the lower 60% of the sprite and is moved down by the cut part.
        float newHeight = height*0.6f;
        rectTemp.setHeight(newHeight);
        // For a sprite 100 pixels high, the box becomes 60 high and its top moves down 40, so its
        // bottom edge stays where the sprite's bottom is.
        rectTemp.setPosition(rectTemp.getX(), rectTemp.getY() + (height - newHeight));
        // Uses 80 pixels per physics unit, the same ratio as the connector and the divisor in
        // reset.
        mBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rectTemp, BodyDef.BodyType.KinematicBody, fixtureDef, 80);
        mBody.setUserData(this);


        aEntity.attachChild(mSnowBallSprite);

        mSnowBallPhysicsConnector = new SnowBallPhysicsConnector(mSnowBallSprite, mBody);
        // Once registered, the connector's onUpdate runs every physics step, and all movement
        // logic lives there.
        mPhysicsWorld.registerPhysicsConnector(mSnowBallPhysicsConnector);
    }


    boolean mLeftToRight = true;
    /**
     * The velocity vectors are shared and reused for every launch and stop instead of being
     * created per pass.
     */
    Vector2 mVectorRight = new Vector2(SNOWBALL_VELOCITY,0), mVectorLeft = new Vector2(-SNOWBALL_VELOCITY,0),mVectorNoForce = new Vector2(0 , 0);

    boolean mHitPlayer = false;
    /**
     * Points for the next successful dodge: 50, then 100, rising in steps of 50 up to 250.
     */
    int mNextScore = 50;
    Rectangle mHeadPlayer;
    boolean mPlayedSound = false;

    /**
     * Restores the first-game timing and scoring and moves the body back to its start point. It
     * depends on the sprites and body built in addToLayer.
     */
    public void reset() {
        mGameSounds.mWind.stop();

        mPlayedSound = false;
        mNextTimeToShow = 30.0f;
        mNextScore = 50;

        mHidden = true;
        mTotalTimePassed = 0;
        mLeftToRight = true;
        mHitPlayer = false;
        mSnowBallSprite.setPosition(-AbstractGameBase.SCENE_WIDTH /2.0f, Y_OFFSET);
        mSpriteShade.setPosition(mSnowBallSprite);

        final Rectangle rectTemp = new Rectangle(mSnowBallSprite.getX(), mSnowBallSprite.getY(), mSnowBallSprite.getWidthScaled(), mSnowBallSprite.getHeightScaled(), mEngine.getVertexBufferObjectManager());

        float height = rectTemp.getHeightScaled();
        float newHeight = height * 0.6f;
        rectTemp.setHeight(newHeight);
        rectTemp.setPosition(rectTemp.getX(), rectTemp.getY() + (height - newHeight));
        // The rectangle's center in scene pixels is divided by 80 to give body coordinates; a
        // center x of 400 pixels becomes 5.0.
        final float[] snowworldCenterCoordinates = rectTemp.convertLocalToSceneCoordinates(rectTemp.getWidthScaled() * 0.5f, rectTemp.getHeightScaled() * 0.5f);
        final float snowBodyX = snowworldCenterCoordinates[0] / 80;
        final float snowBodyY = snowworldCenterCoordinates[1] / 80;
        mBody.setTransform(new Vector2(snowBodyX, snowBodyY), 0);
        mBody.setLinearVelocity(mVectorNoForce);
        mPlayer.disableSuperJumpMode();
    }

    float mNextTimeToShow = TIME_TO_SHOW;
    boolean mDestroyed = false;

    public void destroy() {
        // mDestroyed makes destroy run its work once, even if it is called again before the posted
        // runnable executes.
        if (mDestroyed)
            return;
        mDestroyed = true;
        mBody.setUserData(null);

        mPhysicsWorld.unregisterPhysicsConnector(mSnowBallPhysicsConnector);
        if (mBody != null) {
            // Body destruction and sprite recycling are posted to run later rather than done here,
            // so they happen outside the current physics callback.
            this.mScene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    mPhysicsWorld.destroyBody(mBody);
                    mBody = null;

                    mSnowBallSprite.detachSelf();
                    mSpriteShade.detachSelf();
                    mGameTextures.mSpriteSnowBallPool.recyclePoolItem(mSnowBallSprite);
                    mShadeSpritePool.recyclePoolItem(mSpriteShade);
                    mSpriteShade = null;
                }
            });
        }
    }

    protected GameScore mScore;
    class SnowBallPhysicsConnector extends PhysicsConnector {

        public SnowBallPhysicsConnector(RectangularShape shape, Body body) {
            super(shape, body, 80);
            // Setting the scale center x to 0 makes horizontal scaling grow from the shade's left
            // edge; this needs mSpriteShade obtained first, as addToLayer does.
            mSpriteShade.setScaleCenterX(0);
        }

        public void onUpdate(final float pSecondsElapsed) {
            super.onUpdate(pSecondsElapsed);

            if (mHidden) {
                mTotalTimePassed += pSecondsElapsed;
                // The warning fires once per cycle, within two seconds of launch; with a 30 second
                // wait it plays just after 28 seconds.
                if (!mPlayedSound && mTotalTimePassed > mNextTimeToShow - 2) {
                    mGameSounds.mWind.play();
                    mGameScene.showDangerSign();
                    mPlayedSound = true;
                }
                // Launch: the player gets super jump mode while the ball rolls, and spin direction
                // matches travel direction.
                if (mTotalTimePassed > mNextTimeToShow) {
                    mPlayedSound = false;
                    mHidden = false;
                    mPlayer.enableSuperJumpMode();
                    mTotalTimePassed = 0;
                    if (mLeftToRight) {
                        mBody.setAngularVelocity(ANGULAR_VELOCITY);
                        mBody.setLinearVelocity(mVectorRight);
                    } else {
                        mBody.setAngularVelocity(-ANGULAR_VELOCITY);
                        mBody.setLinearVelocity(mVectorLeft);
                    }

                    //speed up
                    mNextTimeToShow-=2.5f;
                    if (mNextTimeToShow<5) {
                        mNextTimeToShow = 5;
                    }
                }
            } else {
                // While rolling, the player scores once the whole ball has passed the head. Going
                // right, that is when the head's right edge is left of the ball's left edge; going
                // left, it is the mirror case.
                float playerPosX = mHeadPlayer.getX();
                if (mLeftToRight) {
                    if ((playerPosX + mHeadPlayer.getWidth()) < mSnowBallSprite.getX() && !mHitPlayer) {
                        givePoints();
                        mHitPlayer = true;
                    }
                } else {
                    if (playerPosX > (mSnowBallSprite.getX() + mSnowBallSprite.getWidth()) && !mHitPlayer) {
                        givePoints();
                        mHitPlayer = true;
                    }
                }

                if (!mLeftToRight) {
                    // Once the ball is more than 240 pixels past the far edge, it is parked and
                    // the direction flips, so the next pass comes back the other way. mHitPlayer
                    // is cleared so the next pass can score.
                    if (mSnowBallSprite.getX() < -240) {
                        mHidden = true;
                        mLeftToRight = true;
                        mBody.setLinearVelocity(mVectorNoForce);
                        mBody.setAngularVelocity(ANGULAR_VELOCITY);
                        mHitPlayer = false;
                        mPlayer.disableSuperJumpMode();
                    }
                } else {
                    if ((mSnowBallSprite.getX() + mSnowBallSprite.getWidthScaled()) > (AbstractGameBase.SCENE_WIDTH + 240)) {
                        mHidden = true;
                        mLeftToRight = false;
                        mBody.setLinearVelocity(mVectorNoForce);
                        mBody.setAngularVelocity(-ANGULAR_VELOCITY);
                        mHitPlayer = false;
                        mPlayer.disableSuperJumpMode();
                    }
                }

                // The shade follows the ball's x, centered under it, at a fixed y 165 pixels below
                // the ball's top.
                final RectangularShape shape = this.mShape;
                    if(this.mUpdatePosition) {
                        final float positionX = shape.getX();
                        final float positionY = Y_OFFSET+165;
                        mSpriteShade.setPosition(positionX+(shape.getWidthScaled()/2)-(mSpriteShade.getWidthScaled()/2),positionY);
                    }
            }
        }

        /**
         * Awards mNextScore only if a sprite exists for that value. The score, sound and step-up
         * to the next value all depend on that sprite.
         */
        protected void givePoints() {
            Sprite scoreSprite = mGameTextures.getScoreSprite(mNextScore);
            if (scoreSprite != null) {
                // A score sprite may still be attached from earlier use, so it is only attached
                // when it has no parent.
                if (scoreSprite.getParent() == null)
                    mGameScene.mLayerTop.attachChild(scoreSprite);

                AnimateScore animateScore = mGameTextures.mAnimateScorePool.obtainPoolItem();
                animateScore.init(scoreSprite, mScene);
                animateScore.setPositionCentered(AbstractGameBase.SCENE_WIDTH / 2.0f, GameClassicScene.SCENE_HEIGHT-300);

                mScore.increaseBy(mNextScore);
                mGameSounds.mGoldenNutSound.play();
                mNextScore += 50;
                // The cap keeps mNextScore at 250 for every later pass until reset sets it back to
                // 50.
                if (mNextScore > 250) {
                    mNextScore = 250;
                }
            }
        }
    }
}
