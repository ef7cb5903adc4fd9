/*
 * Food items that fall, crack a step on each hit from the player's head, score points and bounce
 * off the player. The crack stage is the tile index of the animated falling sprite, and mHitCount
 * keeps the hit count alongside it. Rotten items swap to a rotten sprite with a gas particle
 * system near the end of the crack sequence. The food physics connector moves the visible sprite,
 * the shade and the gas emitter each frame and clamps velocity. addToLayer must run before any
 * head hit, because it sets the animated sprite. destroy hands the body teardown and sprite
 * cleanup to a posted runnable.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.debug.Debug;

public abstract class FoodFallingObject extends FallingObject implements ParticleSystem.ParticleSystemEvents {

    /**
     * When true, addToLayer casts the falling sprite to AnimatedSprite, and each tile step is one
     * crack stage.
     */
    protected boolean mIsAnimated = true;
    protected AnimatedSprite mAnimatedSpriteFalling;
    /**
     * When true, the object is left out of the container's in-air count, its combo count and its
     * eat count.
     */
    public boolean mIgnoreEatCount = false;
    /**
     * System.nanoTime of the last accepted head hit; 0 means no hit yet, so the first hit is never
     * ignored.
     */
    private long mLastHitTime = 0;
    /**
     * A rotten item shows the rotten sprite on the hit that reaches the last tile, and a later hit
     * scores -100, or 100 with the fish hat.
     */
    public boolean mIsRotten = false;
    Sprite mSpriteRotten = null;
    FoodPhysicsConnector mFoodPhysicsConnector;
    ParticleSystem<Sprite> mGasParticleSystem = null;

    /**
     * Run through the scene once the gas particles are gone: detaches the system, returns it to
     * the pool and clears the field, so recycleRottenSprite no longer touches it.
     */
    Runnable mRemoveGas = new Runnable() {

        @Override
        public void run() {
            mGasParticleSystem.detachSelf();
            mGameTextures.mParticlePool.recyclePoolItem(mGasParticleSystem);
            mGasParticleSystem = null;
        }
    };
    /**
     * Reused impulse for bounce; x is recomputed on every bounce, and y starts at 0 and is changed
     * in this class only by bouncePower.
     */
    protected Vector2 mBounce = new Vector2(0.f, 0.f);
    protected Vector2 mBounceJump = new Vector2(0.f, 0.f);
    /**
     * Zero vector used to clear linear velocity before an impulse.
     */
    protected Vector2 mNoForce = new Vector2(0.f, 0.f);
    /**
     * Divisor for the horizontal offset from the head center; food 0.58 m right of center gets an
     * x impulse of 0.58 / 14.5 = 0.04.
     */
    protected float mBounceDiv = 14.5f;
    /**
     * Larger divisor, so jump bounces push less sideways: 0.57 / 19 = 0.03.
     */
    protected float mBounceJumpDiv = 19.f;

    @Override
    public void bouncePower() {
        // Compounds on every call.
        mBounce.y *= 1.4f;
    }

    public FoodFallingObject(AbstractGameBase pScene, GameTextures pGameTextures,
            GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine, GameScore pScore,
            FallingObjectsContainer container, float pX) {
        super(pScene, pGameTextures, pGameSounds, pPhysicsWorld, pEngine, pScore, container, pX);
    }

    @Override
    public void addToLayer(Entity layer) {
        super.addToLayer(layer);
        // Moves the tile forward once per hit already counted, stopping at the last tile; with
        // mHitCount 2 and four tiles, the index goes from 0 to 2.
        if (mIsAnimated) {
            mAnimatedSpriteFalling = (AnimatedSprite) mSpriteFalling;
            // add hits to start the grains with cracks
            for (int i = 0; i < mHitCount; i++) {
                if (mAnimatedSpriteFalling.getCurrentTileIndex() + 1 < mAnimatedSpriteFalling
                        .getTileCount()) {
                    mAnimatedSpriteFalling.setCurrentTileIndex(
                            mAnimatedSpriteFalling.getCurrentTileIndex() + 1);
                }
            }
        }
    }

    /**
     * Builds a six-sided hull smaller than the sprite: points at top and bottom center, and two
     * vertical sides pulled in 0.03125 m with their ends 0.103125 m short of the points.
     */
    protected Body createHexagonBody(float pWidthMultiply, float pHeightMultiply,
            final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape,
            final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        // Half-extents converted to meters at 80 pixels per meter, the same ratio passed to
        // createPolygonBody and to the connector.
        final float halfWidth = ((pAreaShape.getWidthScaled() * 0.5f) / 80);
        final float halfHeight = ((pAreaShape.getHeightScaled() * 0.5f) / 80);
        // For an 80 x 80 pixel sprite with multipliers of 1, halfWidth and halfHeight are 0.5 m,
        // giving pWidth 0.275 m and pHeight 0.35 m.
        final float pWidth = halfWidth * (0.55f * pWidthMultiply);
        final float pHeight = halfHeight * (0.7f * pHeightMultiply);
        return PhysicsFactory.createPolygonBody(pPhysicsWorld, pAreaShape, new Vector2[]{
                        new Vector2(0, -pHeight),
                        new Vector2(pWidth - 0.03125f, -pHeight + 0.103125f),
                        new Vector2(pWidth - 0.03125f, pHeight - 0.103125f),
                        new Vector2(0, pHeight),
                        new Vector2(-pWidth + 0.03125f, pHeight - 0.103125f),
                        new Vector2(-pWidth + 0.03125f, -pHeight + 0.103125f)
                },
                pBodyType, pFixtureDef, 80);
    }

    @Override
    protected PhysicsConnector getPhysicsConnector() {
        // Keeps the connector in a field, so a rotten hit can later swap its shape and give it the
        // gas emitter.
        return mFoodPhysicsConnector = new FoodPhysicsConnector(mSpriteFalling, mBody, true, true);
    }

    @Override
    protected abstract void addBreakParticles();

    @Override
    protected abstract int getCurrentScore();

    public abstract boolean isReadyForEating();

    @Override
    public void onTouchedPlayerHead(Player player) {
        // Set only on an object's first touch when the fourth object enters the air, and only if
        // increaseComboCount returns false.
        boolean triggerCombo = false;
        int inAirCount = 0;

        if (!mTouchedPlayer) {
            // Read before increaseInAirCount, so a value of 3 means this object is the fourth in
            // the air.
            inAirCount = mFallingObjectsContainer.getInAirCount();
            mTouchedPlayer = true;
            if (!mIgnoreEatCount) {
                mFallingObjectsContainer.increaseInAirCount();
                if (inAirCount == 3) {
                    triggerCombo = !mFallingObjectsContainer.increaseComboCount();
                }
            }
        }

        // Hits within 0.4 s of the previous one are ignored. The first-touch counting above runs
        // before this check, so each object is counted in the air exactly once.
        if (mLastHitTime > 0 && (((float) (System.nanoTime() - mLastHitTime)) / 1000000000) < 0.4f) {
            return;
        }
        mLastHitTime = System.nanoTime();

        // Holds the tile index before the last advance of this hit; the rotten checks below
        // compare against it.
        int currentTileIndex = 0;
        if (mIsAnimated) {
            currentTileIndex = mAnimatedSpriteFalling.getCurrentTileIndex();
        }
        int currentScore = getCurrentScore();
        // One-time crack: one hit runs the sprite to its last tile, counting a hit per step. With
        // four tiles from index 0 the loop runs three times, mHitCount grows by 3, and
        // currentTileIndex ends at 2. If the sprite is already on its last tile, only one hit is
        // counted.
        if (mOneTimeCrack) {
            if (mAnimatedSpriteFalling.getCurrentTileIndex() + 1 ==
                    mAnimatedSpriteFalling.getTileCount()) {
                mHitCount++;
            }
            while (mIsAnimated &&
                    mAnimatedSpriteFalling.getCurrentTileIndex() + 1 < mAnimatedSpriteFalling
                            .getTileCount()) {
                if (mIsAnimated && mAnimatedSpriteFalling.getCurrentTileIndex() ==
                        mAnimatedSpriteFalling.getTileCount() - 2) {
                    // Break particles are added on the step that reaches the last tile.
                    addBreakParticles();
                }

                // The score is re-read on each step while the item is not ready for eating, so the
                // value kept comes from the last step before it became ready.
                if (!isReadyForEating()) {
                    currentScore = getCurrentScore();
                }

                if (mIsAnimated) {
                    currentTileIndex = mAnimatedSpriteFalling.getCurrentTileIndex();
                }
                mHitCount++;
                mAnimatedSpriteFalling.setCurrentTileIndex(currentTileIndex + 1);
            }
        } else {
            // Normal hit: one tile per hit, and break particles when this hit reaches the last
            // tile. mHitCount grows even when the sprite is already on its last tile.
            if (mIsAnimated && mAnimatedSpriteFalling.getCurrentTileIndex() ==
                    mAnimatedSpriteFalling.getTileCount() - 2) {
                addBreakParticles();
            }
            mHitCount++;
            if (mIsAnimated &&
                    mAnimatedSpriteFalling.getCurrentTileIndex() + 1 < mAnimatedSpriteFalling
                            .getTileCount()) {
                mAnimatedSpriteFalling.setCurrentTileIndex(currentTileIndex + 1);
            }
        }

        if (mIsRotten) {
            // Rotten block info begins
            if (currentTileIndex == mAnimatedSpriteFalling.getTileCount() - 2) {
                mSpriteRotten = mGameTextures.mSpriteRottenPool.obtainPoolItem();
                mSpriteRotten.setZIndex(mAnimatedSpriteFalling.getZIndex());
                mAnimatedSpriteFalling.getParent().attachChild(mSpriteRotten);
                mAnimatedSpriteFalling.setVisible(false);

                // Creating particles
                mGasParticleSystem = mGameTextures.mParticlePool.obtainPoolItem();
                mGasParticleSystem.setPosition(0f, 0f); // Will be updated in the connector
                mGasParticleSystem.registerParticleSystemEvents(this);
                mGasParticleSystem.setZIndex(0);
                mGameScene.mLayerFalling.attachChild(mGasParticleSystem);
                // From here the connector moves the rotten sprite, and the emitter follows that
                // sprite's position each frame.
                mFoodPhysicsConnector.updateShape(mSpriteRotten);
                mFoodPhysicsConnector.updateParticle(
                        (PointParticleEmitter) mGasParticleSystem.mParticleEmitter);
            } else if (currentTileIndex == mAnimatedSpriteFalling.getTileCount() - 1) {
                if (mHasFishHat) {
                    currentScore = 100;
                } else {
                    currentScore = -100;
                    mFallingObjectsContainer.eatRotten();
                    player.eatRotten();
                }
            }
        }

        // Bonus with four or more objects in the air: positive scores double, capped at 250.
        // Penalties are never doubled.
        if (mFallingObjectsContainer.getInAirCount() >= 4 && currentScore > 0) {
            // For example, 120 becomes 240 and 150 becomes 300, which is then capped to 250.
            currentScore *= 2;
            if (currentScore > 250) {
                currentScore = 250;
            }
        }

        // Points are added only when a score sprite exists for the value, since increaseBy sits
        // inside the null check.
        Sprite score = mGameTextures.getScoreSprite(currentScore);
        if (score != null) {
            if (score.getParent() == null) {
                mGameScene.mLayerTop.attachChild(score);
            }
            AnimateScore animateScore = mGameTextures.mAnimateScorePool.obtainPoolItem();
            animateScore.init(score, mScene);
            // Once rotten, the connector moves the rotten sprite, and the falling one stays hidden.
            animateScore.updatePosition(mSpriteRotten != null ? mSpriteRotten : mSpriteFalling);
            mScore.increaseBy(currentScore);
        }

        if (triggerCombo) {
            // The combo sprite is moved onto the top-most layer, detached first if it has another
            // parent. It is centered at half the scene width and half the camera height above the
            // scene bottom.
            Sprite comboSprite = mGameTextures.mSpriteComboPool.obtainPoolItem();
            if (comboSprite != null) {
                if (comboSprite.getParent() != mGameScene.mLayerTopMost) {
                    if (comboSprite.getParent() != null) {
                        comboSprite.detachSelf();
                    }
                    mGameScene.mLayerTopMost.attachChild(comboSprite);
                }
            }
            mGameSounds.mComboSound.play();
            AnimateScore animateCombo = mGameTextures.mAnimateScorePool.obtainPoolItem();
            animateCombo.init(comboSprite, mScene);
            animateCombo.setPositionCentered(AbstractGameBase.SCENE_WIDTH / 2.0f,
                    GameClassicScene.SCENE_HEIGHT - GameClassicScene.CAMERA_HEIGHT / 2.0f);
        }
    }

    @Override
    public void onTouchedPlayerTorso() {
    }

    @Override
    public void onNoMoreParticles() {
        // Removal is deferred through the scene's runnable queue rather than done inside the
        // particle system's own callback.
        mScene.postRunnable(mRemoveGas);
    }

    @Override
    public PhysicsObject.PhysicsObjectType getType() {
        return PhysicsObject.PhysicsObjectType.FallingObjectFood;
    }

    @Override
    public void onBeginContact(PhysicsObject otherObject, Body body1, Body body2) {
        PhysicsObject.PhysicsObjectType otherType = otherObject.getType();
        // Any boundary or static contact takes the food out of the world.
        if (otherType == PhysicsObject.PhysicsObjectType.BottomBoundary ||
                otherType == PhysicsObject.PhysicsObjectType.TopBoundary ||
                ((otherType == PhysicsObject.PhysicsObjectType.Static ||
                        otherType == PhysicsObject.PhysicsObjectType.StaticEdge))) {
            removeFromWorld();
        }
    }

    @Override
    public void onEndContact(PhysicsObject otherObject, Body body1, Body body2) {
    }

    @Override
    protected void recycleRottenSprite() {
        if (mSpriteRotten != null) {
            mGameTextures.mSpriteRottenPool.recyclePoolItem(mSpriteRotten);
            mSpriteRotten = null;
        }

        // The gas system is not removed here; spawning stops, and onNoMoreParticles removes it
        // once the remaining particles are gone.
        if (mGasParticleSystem != null) {
            mGasParticleSystem.setParticlesSpawnEnabled(false);
        }
    }

    @Override
    public void destroy(final boolean bySolidTouch, final boolean eaten, final Player player) {
        // The mDestroyed guard turns repeated calls into no-ops, so the eat, in-air and remove
        // bookkeeping runs once per object.
        if (!mDestroyed) {
            if (eaten && !mIgnoreEatCount) {
                mFallingObjectsContainer.increaseEatCount();
            }
            mDestroyed = true;
            mBody.setUserData(null);
            mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
            // Decremented under the same conditions that increased the in-air count on first
            // touch, which keeps the container's count balanced.
            if (mTouchedPlayer && !mIgnoreEatCount) {
                mFallingObjectsContainer.decreaseInAirCount();
            }
            mFallingObjectsContainer.removeObject(this, bySolidTouch);
            if (mBody != null) {
                // The body is destroyed in a posted runnable because destroy can be reached from
                // onBeginContact, and Box2D does not allow destroying bodies while the world is
                // stepping.
                mScene.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // This runnable may be called later than the engine thread
                        // so if the engine thread already released the body here we do nothing
                        if (mBody == null) {
                            return;
                        }
                        mPhysicsWorld.destroyBody(mBody);
                        mBody = null;

                        // Culling is turned off before the sprite is detached and passed to the
                        // hit or eat animation.
                        mSpriteFalling.setCullingEnabled(false);
                        mSpriteFalling.detachSelf();
                        mSpriteShade.detachSelf();
                        if (mSpriteRotten != null) {
                            mSpriteRotten.detachSelf();
                        }

                        // hit the ground
                        if (bySolidTouch) {
                            // Ground hits animate whichever sprite is visible, the rotten one if
                            // it exists.
                            AnimateHit animateHit = mGameTextures.mAnimateHitPool.obtainPoolItem();
                            if (mSpriteRotten != null) {
                                animateHit.init(mSpriteRotten, FoodFallingObject.this, mScene,
                                        mLayer);
                            } else {
                                animateHit
                                        .init(mSpriteFalling, FoodFallingObject.this, mScene, mLayer);
                            }
                        } else {
                            // Eaten items are turned 90 degrees and handed to the eat animation
                            // with the player. Any other destruction recycles both sprites at
                            // once.
                            if (eaten && (player != null)) {
                                mSpriteFalling.setRotation(90f);
                                AnimateEat animateEat = mGameTextures.mAnimateEatPool
                                        .obtainPoolItem();

                                if (mSpriteRotten != null) {
                                    mSpriteRotten.setRotation(90f);
                                    animateEat.init(mSpriteRotten, player, FoodFallingObject.this,
                                            mScene);
                                } else {
                                    animateEat.init(mSpriteFalling, player, FoodFallingObject.this,
                                            mScene);
                                }
                            } else {
                                Debug.d("Recycling no reason " + mId);
                                recycleFallingSprite();
                                recycleRottenSprite();
                            }
                        }
                        // The shade is always returned to its pool at the end of the runnable,
                        // whichever branch ran.
                        mShadeSpritePool.recyclePoolItem(mSpriteShade);
                        mSpriteShade = null;
                    }
                });
            } // end of body != null
            else {
                // With no body left, the sprite is only hidden; nothing is detached or recycled
                // here.
                mSpriteFalling.setVisible(false);
                mSpriteFalling.setCullingEnabled(false);
            }
        }
    }

    /**
     * Clears current motion so the bounce depends only on the impulse. The horizontal part grows
     * with the offset from the head center, and the vertical part is mBounce.y. It is applied
     * 0.025 m off the center, which adds a little spin.
     */
    public void bounce(Body playerHeadBody) {
        mBody.setLinearVelocity(mNoForce);
        mBody.setAngularVelocity(0);
        mBody.setLinearDamping(0);
        float xPos = playerHeadBody.getWorldCenter().x;
        float foodX = mBody.getWorldCenter().x;
        mBounce.x = (foodX - xPos) / mBounceDiv;
        mBody.applyLinearImpulse(mBounce,
                mBody.getWorldCenter().add(0, 0.025f), true);
    }

    /**
     * Like bounce, but with a vertical impulse of 1.2 times mBounce.y and a 0.05 m offset for more
     * spin. An offset of 0.57 m gives x 0.03, and mBounce.y of 2 gives y 2.4.
     */
    public void bounceJump(Body playerHeadBody) {
        mBody.setLinearVelocity(mNoForce);
        mBody.setAngularVelocity(0);
        mBody.setLinearDamping(0);
        float xPos = playerHeadBody.getWorldCenter().x;
        float foodX = mBody.getWorldCenter().x;
        mBounceJump.x = (foodX - xPos) / mBounceJumpDiv;
        mBounceJump.y = mBounce.y * 1.2f;
        mBody.applyLinearImpulse(mBounceJump,
                mBody.getWorldCenter().add(0, 0.05f), true);
    }

    /**
     * The force flag is not read; the hit sound plays on every call.
     */
    public void playHitSound(boolean force) {
        mGameSounds.mHitSound.play();
    }

    /**
     * Connector at 80 pixels per meter that also places the shade, drags the gas emitter, removes
     * off-screen food and clamps the body's velocities.
     */
    class FoodPhysicsConnector extends PhysicsConnector {

        PointParticleEmitter mParticle;
        Vector2 mTrackVector = new Vector2();
        /**
         * Lowest vertical velocity allowed after the player is touched; before that, maxVelocity
         * bounds it both ways.
         */
        final static float velocityCap = -10.f;
        final static float maxVelocity = 3.5f;

        public FoodPhysicsConnector(final RectangularShape pShape, final Body pBody,
                final boolean pUpdatePosition, final boolean pUpdateRotation) {
            super(pShape, pBody, pUpdatePosition, pUpdateRotation, 80.0f);
            // Scaling from the shade's left edge lets onUpdate center it with its scaled width.
            mSpriteShade.setScaleCenterX(0f);
        }

        void updateParticle(PointParticleEmitter particle) {
            mParticle = particle;
        }

        void updateShape(RectangularShape pShape) {
            // Swapping mShape makes later updates move the rotten sprite instead of the hidden
            // falling sprite.
            mShape = pShape;
        }

        @Override
        public void onUpdate(final float pSecondsElapsed) {
            super.onUpdate(pSecondsElapsed);
            // mY control the shadow
            RectangularShape shape = mShape;
            mY = shape.getY();
            if (mUpdatePosition) {
                if (mParticle != null) {
                    mParticle.setCenter(mShape.getX(), mShape.getY());
                }
                mX = shape.getX();
                float shadeY = (GameClassicScene.SCENE_HEIGHT - 45);
                float scale = Math.abs(0.4f * shadeY / mY);
                if (scale > 0.8f) {
                    scale = 0.8f;
                }
                mSpriteShade.setScale(scale);
                mSpriteShade
                        .setPosition(mX + shape.getWidthScaled() / 2 - mSpriteShade.getWidthScaled() /
                                        2,
                                shadeY);
                // The alpha depends only on scene constants, so it is the same every frame.
                mSpriteShade.setAlpha(shadeY / GameClassicScene.SCENE_HEIGHT);
                // Off-screen removal: past the right edge, fully past the left edge, or with y
                // beyond the scene height.
                if ((mX > AbstractGameBase.SCENE_WIDTH) ||
                        (mX + mShape.getWidthScaled() < 0) ||
                        (mY > GameClassicScene.SCENE_HEIGHT)) {
                    removeFromWorld();
                }
            }

            final Body body = mBody;
            // The tracking vector points from this body to mTrackBody, in world units.
            if (mTrackBody != null) {
                Vector2 myPos = body.getPosition();
                Vector2 playerPos = mTrackBody.getPosition();
                mTrackVector.x = playerPos.x - myPos.x;
                mTrackVector.y = playerPos.y - myPos.y;
            }
            Vector2 newVector = body.getLinearVelocity();

            // cap velocity
            if (!mTouchedPlayer) {
                // Before the player is touched, vertical speed is clamped to ±3.5. While tracking
                // with y above 0, x is set to y * (tx / ty), so a track of (0.6, 0.8) at y 3.5
                // gives x 2.625.
                if (newVector.y > maxVelocity) {
                    newVector.y = maxVelocity;
                } else if (newVector.y < -maxVelocity) {
                    newVector.y = -maxVelocity;
                }
                if (mTrackBody != null) {
                    if (newVector.y > 0) {
                        mTrackVector.nor();
                        float trackX = mTrackVector.x / mTrackVector.y;
                        newVector.x = newVector.y * trackX;
                    }
                }
                body.setLinearVelocity(newVector);
            } else {
                // After a touch, only the lower bound applies, and velocity is written back only
                // when it was clamped.
                if (newVector.y < velocityCap) {
                    newVector.y = velocityCap;
                    if (mTrackBody != null) {
                        if (newVector.y > 0) {
                            mTrackVector.nor();
                            float trackX = mTrackVector.x / mTrackVector.y;
                            newVector.x = newVector.y * trackX;
                        }
                    }
                    body.setLinearVelocity(newVector);
                }
            }

            float angularVelocity = body.getAngularVelocity();
            // Spin is clamped to ±3.2 rad/s in both phases.
            if (angularVelocity > 3.2f) {
                body.setAngularVelocity(3.2f);
            } else if (angularVelocity < -3.2f) {
                body.setAngularVelocity(-3.2f);
            }
        }
    }
}
