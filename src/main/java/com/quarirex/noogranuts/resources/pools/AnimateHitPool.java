/*
 * Pools AnimateHit objects with GenericPool. Each new item stores its pool as user data, and
 * reset() runs on both recycle and obtain.
 */
package com.quarirex.noogranuts.resources.pools;

import com.quarirex.noogranuts.objects.physics.falling.AnimateHit;

import org.andengine.util.adt.pool.GenericPool;

public class AnimateHitPool extends GenericPool<AnimateHit> {

	@Override
	protected AnimateHit onAllocatePoolItem() {
		AnimateHit pa = new AnimateHit();
		pa.setUserData(this);
		return pa;
	}
	
	@Override
	protected void onHandleRecycleItem(AnimateHit pItem) {
		pItem.reset();
	}
	
	@Override
	protected void onHandleObtainItem(AnimateHit pItem) {
		pItem.reset();
	}
}
