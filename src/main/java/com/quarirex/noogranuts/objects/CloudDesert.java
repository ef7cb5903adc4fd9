/*
 * Cloud variant that draws the desert cloud textures and keeps the same movement and size rules.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import org.andengine.engine.Engine;

public class CloudDesert extends Cloud {

	public CloudDesert(BaseGameScene pScene, GameTextures pGameTextures,
			GameSounds pSounds, Engine pEngine, int pSize, float pX, float pY,
			boolean pDirectionRight) {
		super(pScene, pGameTextures, pSounds, pEngine, pSize, pX, pY,
				pDirectionRight);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.quarirex.noogranuts.objects.Cloud#genCloudTextureRegion(com.quarirex.noogranuts
	 * .resources.GameTextures)
	 */
	@Override
	protected void genCloudTextureRegion(GameTextures pGameTextures) {
		// Called from Cloud's constructor with the same alpha ranges as Cloud: (0.4, 1] for small
		// clouds, (0.7, 1] for medium ones, and the default of 1 for big ones. The random values
		// come from the mGameTextures field.
		if (mSize == 0) {
			mAlpha = 1 - (mGameTextures.mRandom.nextFloat() * 0.6f);
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudSmallDesert;
		} else if (mSize == 1) {
			mAlpha = 1 - (mGameTextures.mRandom.nextFloat() * 0.3f);
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudMediumDesert;
		} else {
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudBigDesert;
		}
	}

}
