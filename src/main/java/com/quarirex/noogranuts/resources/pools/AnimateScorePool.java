/*
 * Pools AnimateScore objects with GenericPool. Each new item keeps its pool as user data, and
 * reset() runs on both recycle and obtain.
 */
package com.quarirex.noogranuts.resources.pools;

import com.quarirex.noogranuts.objects.physics.falling.AnimateScore;

import org.andengine.util.adt.pool.GenericPool;

public class AnimateScorePool extends GenericPool<AnimateScore> {

	@Override
	protected AnimateScore onAllocatePoolItem() {
		AnimateScore pa = new AnimateScore();
		pa.setUserData(this);
		return pa;
	}
	
	@Override
	protected void onHandleRecycleItem(AnimateScore pItem) {
		pItem.reset();
	}
	
	@Override
	protected void onHandleObtainItem(AnimateScore pItem) {
		pItem.reset();
	}
}
