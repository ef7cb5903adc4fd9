// Stand-in for AndEngine's IShape: an entity that is also a touch area and has a blend function.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);
}
