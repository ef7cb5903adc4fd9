// Stand-in for AndEngine's IParticleEmitter: gives the spawn position of a new particle.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	/** Writes the spawn position into pOffset[0], pOffset[1]. */
	void getPositionOffset(float[] pOffset);
}
