// Stand-in for AndEngine's SoundFactory: makes a Sound from a file in the assets (IOException when it is missing).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String assetPath = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(assetPath).close();
		final Sound sound = new Sound(pSoundManager, assetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
