/*
 * Adds the fixed ceiling of the Box2D world, 500 px above the visible scene top. It is a bar 10 px
 * high across the scene width. Its ends meet the top inner corners of the side walls, which closes
 * the box. The body stores this object as its user data for getType lookups, and all contact and
 * removal callbacks are empty.
 */
package com.quarirex.noogranuts.objects.physics.unmoveable;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class TopBoundary extends PhysicsObject {

	public TopBoundary(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
	}

	@Override
	public void addToLayer(Entity layer) {
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(
				0.f, 0.5f, 0.f);
		wallFixtureDef.filter.categoryBits = 2;
		// Category 2 and mask 15 match the other three walls.
		wallFixtureDef.filter.maskBits = 15;
		// The bar spans y from -510 to -500 and x from 0 to SCENE_WIDTH. This puts it exactly
		// between the side walls and level with their tops.
		IAreaShape rect = new Rectangle(0, -510, AbstractGameBase.SCENE_WIDTH, 10,
				mEngine.getVertexBufferObjectManager());
		
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				rect, BodyDef.BodyType.StaticBody,
				wallFixtureDef, 80);		
		// Without this user data, contact handling could not tell the ceiling from other bodies.
		body.setUserData(this);
	}
	
	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.TopBoundary;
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
