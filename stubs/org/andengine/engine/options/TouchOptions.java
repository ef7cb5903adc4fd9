// Stand-in for AndEngine's TouchOptions: whether touch events are handled on the next engine tick instead of at once.
package org.andengine.engine.options;

public class TouchOptions {
	private boolean mRunOnUpdateThread;

	public boolean isRunOnUpdateThread() {
		return mRunOnUpdateThread;
	}

	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		mRunOnUpdateThread = pRunOnUpdateThread;
		return this;
	}
}
