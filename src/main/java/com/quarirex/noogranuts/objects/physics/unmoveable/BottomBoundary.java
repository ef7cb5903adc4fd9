/*
 * Adds a fixed, invisible floor to the Box2D world. addToLayer builds a rectangle 10 px high
 * across the scene width, with its top edge GROUND_OFFSET above the scene bottom. It then makes a
 * static box body from that rectangle and stores itself as the body's user data, so contact
 * handling can tell from getType what was hit. The rectangle is used only for its shape and is
 * never attached to the layer. The contact and removal callbacks do nothing, so the body lasts as
 * long as the world.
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
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class BottomBoundary extends PhysicsObject {

	public BottomBoundary(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
	}

	@Override
	public void addToLayer(Entity layer) {
		// The arguments are density, elasticity and friction. Zero friction lets things slide
		// along the floor, and elasticity 0.5 gives a partial bounce.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(
				0.f, 0.5f, 0.f);
		// Box2D makes two fixtures collide only when each one's mask includes the other's
		// category. Category 2 with mask 15 (bits 1, 2, 4 and 8) covers categories 1 to 8.
		wallFixtureDef.filter.categoryBits = 2;
		wallFixtureDef.filter.maskBits = 15;
		IAreaShape rect = new Rectangle(0, GameClassicScene.SCENE_HEIGHT - AbstractGameBase.GROUND_OFFSET, AbstractGameBase.SCENE_WIDTH, 10,
				mEngine.getVertexBufferObjectManager());
		
		// 80 is the pixel-to-meter ratio.
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				rect, BodyDef.BodyType.StaticBody,
				wallFixtureDef, 80);		
		// The contact listener can map this body back to this object through its user data.
		body.setUserData(this);
	}
	
	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.BottomBoundary;
	}

	@Override
	public void onBeginContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {
		
	}

	@Override
	public void onEndContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {
		
	}

	@Override
	public void removeFromWorld() {
		
	}

}
