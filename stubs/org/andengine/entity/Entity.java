// Stand-in for AndEngine's Entity: scene-tree node with transform, colour, modifiers and update handlers.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected boolean mCullingEnabled;
	protected int mZIndex;
	protected Object mUserData;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	// ---- tree ----

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		mParent = pEntity;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		// Unlike AndEngine, whose attachChild throws an IllegalStateException when the entity
		// already has a parent, this stub quietly detaches the entity from that parent first and
		// then attaches it here.
		if (pEntity.getParent() != null) {
			pEntity.detachSelf();
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public IEntity getLastChild() {
		return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
	}

	// ---- transform ----

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		mX = pOtherEntity.getX();
		mY = pOtherEntity.getY();
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	/** Local point to parent space: scale about the scale centre, rotate about the rotation centre, translate. */
	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		if (mRotation != 0) {
			final double rad = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - mRotationCenterX;
			final float dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		x += mX;
		y += mY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parentPoint = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		float x = parentPoint[0] - mX;
		float y = parentPoint[1] - mY;
		if (mRotation != 0) {
			final double rad = Math.toRadians(-mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - mRotationCenterX;
			final float dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		parentPoint[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		parentPoint[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
		return parentPoint;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(0, 0);
	}

	// ---- colour, visibility, misc state ----

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
		mCullingEnabled = pCullingEnabled;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	@Override
	public Object getUserData() {
		return mUserData;
	}

	@Override
	public void setUserData(final Object pUserData) {
		mUserData = pUserData;
	}

	// ---- modifiers and update handlers ----

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	// ---- update / reset / draw ----

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Runs update handlers, then entity modifiers (dropping finished auto-unregistering ones), then children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Update handlers run before entity modifiers in this stub, while AndEngine runs the
		// entity modifiers first. So a handler here still sees the values the modifiers set on the
		// previous tick.
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[0])) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (final IEntity child : mChildren.toArray(new IEntity[0])) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/** Back to the initial look: visible, updating, no rotation, unit scale, opaque white. */
	@Override
	public void reset() {
		// Only this entity's own fields go back to their start values. AndEngine's reset also
		// resets the entity's modifiers and its children, which this stub leaves as they are.
		mVisible = true;
		mIgnoreUpdate = false;
		mCullingEnabled = false;
		mRotation = 0;
		mScaleX = 1;
		mScaleY = 1;
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
		mAlpha = 1;
	}

	/** Nothing is rendered by this stand-in. */
	protected void draw(final GLState pGLState, final Camera pCamera) {
	}
}
