// Stand-in for AndEngine's PhysicsConstants: how many scene pixels make one Box2D metre by default.
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
