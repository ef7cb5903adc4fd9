/*
 * Keeps reusable AnimateAchievement objects in an AndEngine GenericPool. Each new item stores its
 * pool as user data, and reset() runs both when an item is returned and when it is handed out
 * again.
 */
package com.quarirex.noogranuts.resources.pools;

import com.quarirex.noogranuts.objects.AnimateAchievement;

import org.andengine.util.adt.pool.GenericPool;

public class AnimateAchievementPool extends GenericPool<AnimateAchievement> {

	@Override
	protected AnimateAchievement onAllocatePoolItem() {
		AnimateAchievement pa = new AnimateAchievement();
		pa.setUserData(this);
		return pa;
	}
	
	@Override
	protected void onHandleRecycleItem(AnimateAchievement pItem) {
		pItem.reset();
	}
	
	@Override
	protected void onHandleObtainItem(AnimateAchievement pItem) {
		pItem.reset();
	}
}
