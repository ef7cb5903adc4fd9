// Stand-in for AndEngine's RenderOptions: render settings; nothing is drawn.
package org.andengine.engine.options;

public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
