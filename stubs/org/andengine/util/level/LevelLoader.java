// Stand-in for AndEngine's LevelLoader: parses a level XML asset with SAX and hands each element to the IEntityLoader registered for its name; an entity a loader returns is attached to the entity of the enclosing element.
package org.andengine.util.level;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	private String mAssetBasePath = "";
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void setAssetBasePath(final String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	protected void onBeforeLoadLevel() {
	}

	protected void onAfterLoadLevel() {
	}

	public void loadLevelFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		try (InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath)) {
			onBeforeLoadLevel();
			final ArrayList<IEntity> parents = new ArrayList<IEntity>();
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
					// An element with no registered loader is skipped here, and its children
					// attach to the nearest loaded ancestor; AndEngine's level parser uses its
					// default loader for such a tag or throws IllegalArgumentException.
					final IEntityLoader entityLoader = mEntityLoaders.get(pQualifiedName);
					final IEntity entity = entityLoader == null ? null : entityLoader.onLoadEntity(pQualifiedName, pAttributes);
					final IEntity parent = parents.isEmpty() ? null : parents.get(parents.size() - 1);
					if (entity != null && parent != null) {
						parent.attachChild(entity);
					}
					parents.add(entity != null ? entity : parent);
				}

				@Override
				public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) {
					parents.remove(parents.size() - 1);
				}
			});
			onAfterLoadLevel();
		} catch (final SAXException | ParserConfigurationException e) {
			throw new IOException("Level " + pAssetPath + " cannot be parsed", e);
		}
	}
}
