/*
 * Pools AnimateEat objects with GenericPool. Each new item stores its pool as user data, and
 * reset() runs on both recycle and obtain.
 */
package com.quarirex.noogranuts.resources.pools;

import com.quarirex.noogranuts.objects.physics.falling.AnimateEat;

import org.andengine.util.adt.pool.GenericPool;

public class AnimateEatPool extends GenericPool<AnimateEat> {

	@Override
	protected AnimateEat onAllocatePoolItem() {
		AnimateEat pa = new AnimateEat();
		pa.setUserData(this);
		return pa;
	}
	
	@Override
	protected void onHandleRecycleItem(AnimateEat pItem) {
		pItem.reset();
	}
	
	@Override
	protected void onHandleObtainItem(AnimateEat pItem) {
		pItem.reset();
	}
}
