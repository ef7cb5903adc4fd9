// Stand-in for AndEngine's IMenuItem: a menu entry with an id, told when pressed and released.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
	int getID();

	void onSelected();

	void onUnselected();
}
