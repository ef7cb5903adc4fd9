// Stand-in for AndEngine's IAreaShape: a shape with a width and height.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();
}
