// Stand-in for AndEngine's IModifier: a time-driven change applied to an item, with listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();

	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	IModifier<T> deepCopy();

	float getSecondsElapsed();

	float getDuration();

	/** Advances by pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void addModifierListener(IModifierListener<T> pModifierListener);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
