// Stand-in for AndEngine's ITouchArea: an area a scene hit-tests and hands touches to (same as Scene.ITouchArea).
package org.andengine.entity.scene;

public interface ITouchArea extends Scene.ITouchArea {
}
