/*
 * A fixed obstacle made of one sprite and two static bodies. The first is a solid block a little
 * smaller than the sprite. The second is a thin ledge resting on top of it. The ledge stores this
 * object as its user data, with type Static. The block stores an anonymous placeholder of type
 * StaticEdge, so contact handling can tell the two apart by type. addToLayer must run before
 * removeFromWorld, because removal uses the bodies and shapes created there.
 */
package com.quarirex.noogranuts.objects.physics.unmoveable;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class TreeTrunk extends PhysicsObject {

	/**
	 * The ledge shape. It gives the geometry for mBodyTop and is detached on removal.
	 */
	IAreaShape mGround;
	Sprite mTrunkSprite;
	AbstractGameBase mScene;

	private Body mBody;
	private Body mBodyTop;
	/**
	 * mX is the sprite's x. mY is measured from the top of the bottom camera-height band of the
	 * scene: with a scene 200 px taller than the camera, mY = 100 puts the sprite at y = 300.
	 */
	private float mX;
	private float mY;

	public TreeTrunk(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, float x,
			float y, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
		mScene = gameScene;
		mX = x;
		mY = y;
	}

	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.Static;
	}

	@Override
	public void removeFromWorld() {
		// Both bodies are destroyed here and now. Detaching the sprite and ledge is handed to the
		// scene through postRunnable.
		mPhysicsWorld.destroyBody(mBody);
		mPhysicsWorld.destroyBody(mBodyTop);
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				mTrunkSprite.detachSelf();
				mGround.detachSelf();
			}
		});
	}

	@Override
	public void addToLayer(Entity layer) {
		// Zero friction and zero elasticity, shared by both bodies, so objects neither stick to
		// the trunk nor bounce off it.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(
				0.f, 0.0f, 0.f);
		
		
		// Create the visual representation of the trunk
		layer.attachChild(mTrunkSprite = new Sprite(mX,
				GameClassicScene.SCENE_HEIGHT - GameClassicScene.CAMERA_HEIGHT
						+ mY, mGameTextures.mTextureRegionButtonOK,
						mEngine.getVertexBufferObjectManager()));

		float width = mTrunkSprite.getWidthScaled();
		// The same value as width. Both give the sprite's scaled width.
		float widthOrig = mTrunkSprite.getWidthScaled();
		float x = mTrunkSprite.getX();
		// The block is 10 px narrower and 30 px shorter than the sprite. With marginX = 5 and
		// marginY = 15, it sits 5 px in from each side and 30 px below the sprite top, so its
		// bottom lines up with the sprite's bottom.
		IAreaShape rect = new Rectangle(0, 0, mTrunkSprite
				.getWidthScaled() - 10, mTrunkSprite.getHeightScaled() - 30, mEngine
				.getVertexBufferObjectManager());
		float marginX = (mTrunkSprite.getWidthScaled() - rect.getWidthScaled()) / 2.f;
		float marginY = (mTrunkSprite.getHeightScaled() - rect.getHeightScaled()) / 2.f;
		rect.setPosition(mTrunkSprite.getX()+marginX, 
				mTrunkSprite.getY()+marginY*2);

		// Ground for collision foods
		mGround = new Rectangle(x+widthOrig*0.5f*0.25f, rect.getY()-10,
				width*0.75f, 10, mEngine
				.getVertexBufferObjectManager());

		mBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
				rect, BodyDef.BodyType.StaticBody, wallFixtureDef, 80);
		mBodyTop = PhysicsFactory.createBoxBody(mPhysicsWorld,
				mGround, BodyDef.BodyType.StaticBody, wallFixtureDef, 80);
		// The placeholder is built with null textures, sounds and physics world. Only its getType
		// result is used, and all its callbacks are empty.
		mBody.setUserData(new PhysicsObject(mScene, null, null, null, mEngine) {
			
			@Override
			public PhysicsObjectType getType() {
				return PhysicsObjectType.StaticEdge;
			}
			
			@Override
			public void onEndContact(PhysicsObject other, Body fixtureMe,
					Body fixtureOther) {
				
			}
			
			@Override
			public void onBeginContact(PhysicsObject other, Body fixtureMe,
					Body fixtureOther) {
				
			}
			
			@Override
			public void removeFromWorld() {
				
			}
			
			@Override
			public void addToLayer(Entity layer) {
				
			}
		});
		// A contact with the ledge resolves to this trunk and its Static type.
		mBodyTop.setUserData(this);
	}

	@Override
	public void onBeginContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {

	}

	@Override
	public void onEndContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {

	}

}
