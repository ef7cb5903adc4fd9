// Stand-in for AndEngine's RenderOptions: render settings kept for callers; nothing is drawn.
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mExtensionVertexBufferObjects = true;

	public boolean isExtensionVertexBufferObjects() {
		return mExtensionVertexBufferObjects;
	}

	public RenderOptions disableExtensionVertexBufferObjects() {
		mExtensionVertexBufferObjects = false;
		return this;
	}
}
