/*
 * Adds the fixed left wall to the Box2D world. It is a box 10 px wide whose inner face lies at x =
 * 0. It runs from 500 px above the scene top down to the scene bottom, so it also blocks bodies
 * above the visible area. The body stores this object as its user data for getType lookups, and
 * the contact and removal callbacks do nothing.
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

public class LeftBoundary extends PhysicsObject {

	public LeftBoundary(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
	}

	@Override
	public void addToLayer(Entity layer) {
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(
				0.f, 0.5f, 0.f);
		// Category 2 and mask 15 are the same as the other walls. A fixture collides only when
		// each mask includes the other's category.
		wallFixtureDef.filter.categoryBits = 2;
		wallFixtureDef.filter.maskBits = 15;
		// The box spans x from -10 to 0 and y from -500 to SCENE_HEIGHT. Its top matches the
		// underside of TopBoundary.
		IAreaShape rect = new Rectangle(-10, -500, 10, GameClassicScene.SCENE_HEIGHT + 500, 
				mEngine.getVertexBufferObjectManager());
		
		// Uses the same 80 px-per-meter ratio as the other walls, so the shapes line up in world
		// units.
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				rect, BodyDef.BodyType.StaticBody,
				wallFixtureDef, 80);		
		body.setUserData(this);
	}
	
	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.LeftBoundary;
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
