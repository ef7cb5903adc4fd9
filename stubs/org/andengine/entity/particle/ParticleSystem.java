// Stand-in for AndEngine's ParticleSystem: spawns, moves and expires particles on update; tells a listener when the last one dies.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.math.MathUtils;

public class ParticleSystem<T extends IEntity> extends Entity {
	public final IParticleEmitter mParticleEmitter;

	private final IEntityFactory<T> mEntityFactory;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ArrayList<Particle<T>> mParticles = new ArrayList<Particle<T>>();
	private final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();
	private final float[] mSpawnPosition = new float[2];
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;
	private ParticleSystemEvents mParticleSystemEvents;
	private boolean mNoMoreParticlesNotified;
	private boolean mBlendFunctionSet;
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;

	public ParticleSystem(final float pX, final float pY, final IEntityFactory<T> pEntityFactory, final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		super(pX, pY);
		mEntityFactory = pEntityFactory;
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
	}

	/** Older form: every particle is a sprite of pTextureRegion. */
	@SuppressWarnings("unchecked")
	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion) {
		this(0, 0, new IEntityFactory<T>() {
			@Override
			public T create(final float pX, final float pY) {
				return (T) new Sprite(pX, pY, pTextureRegion);
			}
		}, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
	}

	public void addParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<T> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	/** Blend function given to every new particle that is a shape. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		mBlendFunctionSet = true;
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
		if (pParticlesSpawnEnabled) {
			mNoMoreParticlesNotified = false;
		}
	}

	public void registerParticleSystemEvents(final ParticleSystemEvents pParticleSystemEvents) {
		mParticleSystemEvents = pParticleSystemEvents;
	}

	@Override
	public void reset() {
		super.reset();
		mParticles.clear();
		mParticlesDueToSpawn = 0;
		mNoMoreParticlesNotified = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		for (int i = mParticles.size() - 1; i >= 0; i--) {
			final Particle<T> particle = mParticles.get(i);
			particle.onUpdate(pSecondsElapsed);
			for (final IParticleModifier<T> modifier : mParticleModifiers) {
				modifier.onUpdateParticle(particle);
			}
			if (particle.isExpired()) {
				mParticles.remove(i);
			}
		}

		if (mParticlesSpawnEnabled) {
			mParticlesDueToSpawn += MathUtils.random(mRateMinimum, mRateMaximum) * pSecondsElapsed;
			while (mParticlesDueToSpawn >= 1) {
				// Owed spawns are used up even while the system is full, so they are dropped;
				// AndEngine spawns at most the free room each update and keeps the rest owed.
				mParticlesDueToSpawn -= 1;
				if (mParticles.size() < mParticlesMaximum) {
					spawnParticle();
				}
			}
		} else if (mParticles.isEmpty() && !mNoMoreParticlesNotified) {
			mNoMoreParticlesNotified = true;
			if (mParticleSystemEvents != null) {
				mParticleSystemEvents.onNoMoreParticles();
			}
		}
	}

	private void spawnParticle() {
		mParticleEmitter.getPositionOffset(mSpawnPosition);
		final Particle<T> particle = new Particle<T>(mEntityFactory.create(mSpawnPosition[0], mSpawnPosition[1]));
		if (mBlendFunctionSet && particle.getEntity() instanceof IShape) {
			((IShape) particle.getEntity()).setBlendFunction(mBlendFunctionSource, mBlendFunctionDestination);
		}
		for (final IParticleInitializer<T> initializer : mParticleInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for (final IParticleModifier<T> modifier : mParticleModifiers) {
			modifier.onInitializeParticle(particle);
		}
		mParticles.add(particle);
	}

	public interface ParticleSystemEvents {
		void onNoMoreParticles();
	}
}
