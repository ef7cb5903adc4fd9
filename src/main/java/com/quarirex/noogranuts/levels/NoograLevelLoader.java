/*
 * Reads a list of levels from an XML asset under levels/ into NoograLevel objects. The constructor
 * registers handlers for the Levels and Level elements and then parses the file straight away, so
 * getLevels holds the result as soon as construction returns.
 */
package com.quarirex.noogranuts.levels;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class NoograLevelLoader extends LevelLoader {

	public NoograLevelLoader(final Context pContext, String pLevelFileName) {
		this.setAssetBasePath("levels/");

		this.registerEntityLoader("Levels", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(String pEntityName,
					Attributes pAttributes) {
				mLevelsElementFound = true;
				return null;
			}
		});
		this.registerEntityLoader("Level", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(String pEntityName,
					Attributes pAttributes) {
				// Levels are only accepted inside a "Levels" element
				if (mLevelsElementFound) {
					NoograLevel level = new NoograLevel(
							NoograLevelLoader.this, pAttributes);
					mLevels.add(level);
				}
				return null;
			}
		});
		try {
			// A read error is only printed, so the constructor still returns and getLevels may be
			// empty or partly filled.
			this.loadLevelFromAsset(pContext.getAssets(), pLevelFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBeforeLoadLevel() {
		// Clears the levels from any earlier load so that loading again does not append
		// duplicates.
		this.mLevels.clear();
	}

	@Override
	protected void onAfterLoadLevel() {
	}

	/**
	 * Field initializers run before the constructor body, so this list and mLevelsElementFound
	 * exist when the constructor loads the file.
	 */
	ArrayList<NoograLevel> mLevels = new ArrayList<NoograLevel>();

	/**
	 * @return the mLevels
	 */
	public ArrayList<NoograLevel> getLevels() {
		return mLevels;
	}

	boolean mLevelsElementFound = false;
}
