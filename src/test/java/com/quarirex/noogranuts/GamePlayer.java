package com.quarirex.noogranuts;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quarirex.noogranuts.activities.GameActivity;

import java.util.concurrent.TimeUnit;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the game as a person would in tests: starts it from its launcher activity, lets its
 * clock run and touches the screen where an entity is shown.
 */
public class GamePlayer {

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	/** Starts the game and lets the splash pass, so the menu shows. */
	public GamePlayer() {
		this(1.2f);
	}

	public GamePlayer(float startSeconds) {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		run(startSeconds);
	}

	public void run(float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) {
			ShadowLooper.idleMainLooper(1000 / 60, TimeUnit.MILLISECONDS);
		}
	}

	/** Taps the centre of an entity: in camera view coordinates on a camera scene, else in scene coordinates. */
	public void tap(IEntity entity, float width, float height) {
		float[] xy = entity.convertLocalToSceneCoordinates(width / 2, height / 2);
		boolean cameraView = entity instanceof CameraScene;
		for (IEntity parent = entity.getParent(); parent != null; parent = parent.getParent()) {
			cameraView |= parent instanceof CameraScene;
		}
		Camera camera = activity.getEngine().getCamera();
		tapView((xy[0] - (cameraView ? 0 : camera.getXMin())) / camera.getWidth(),
				(xy[1] - (cameraView ? 0 : camera.getYMin())) / camera.getHeight());
	}

	/** Taps the menu item with this id. */
	public void tapMenuItem(MenuScene menu, int id) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			IEntity child = menu.getChildByIndex(i);
			if (child instanceof IMenuItem && ((IMenuItem) child).getID() == id) {
				tap(child, ((IMenuItem) child).getWidth(), ((IMenuItem) child).getHeight());
				return;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/** Taps the screen at fractions of its width and height. */
	public void tapView(float fx, float fy) {
		View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		float x = fx * view.getWidth(), y = fy * view.getHeight();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
			run(0.05f);
		}
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}
}
