// Stand-in for AndEngine's HUD: a camera scene without background drawn over the game scene, updated and touched through its Camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		setBackgroundEnabled(false);
	}
}
