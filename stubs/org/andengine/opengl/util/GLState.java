// Stand-in for AndEngine's GLState: passed to draw calls; there is no GL state to track.
package org.andengine.opengl.util;

public class GLState {
}
