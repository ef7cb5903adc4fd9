/*
 * Tracks active AnimateAchievement objects without duplicates behind synchronized methods, so
 * every running animation can be stopped and recycled at once through reset.
 */
package com.quarirex.noogranuts.objects;

import java.util.ArrayList;

public class AnimateAchievementsContainer {

	private ArrayList<AnimateAchievement> mAnimateAchievements = new ArrayList<AnimateAchievement>();

	/**
	 * destroy does not call remove, so this loop never changes the list it walks.
	 */
	public synchronized void reset() {
		for (AnimateAchievement ach : mAnimateAchievements) {
			ach.destroy();
		}
		mAnimateAchievements.clear();
	}

	public synchronized void add(AnimateAchievement pAnimateAchievement) {
		if (!mAnimateAchievements.contains(pAnimateAchievement)) {
			mAnimateAchievements.add(pAnimateAchievement);
		}
	}

	public synchronized void remove(AnimateAchievement pAnimateAchievement) {
		if (mAnimateAchievements.contains(pAnimateAchievement)) {
			mAnimateAchievements.remove(pAnimateAchievement);
		}
	}

}
