// Stand-in for AndEngine's IGameInterface: the steps a game goes through (options, resources, scene, populate) and its lifecycle calls.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface IGameInterface {
	EngineOptions onCreateEngineOptions();

	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	void onGameCreated();

	void onResumeGame();

	void onPauseGame();

	void onGameDestroyed();

	interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene);
	}

	interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
