// Stand-in for AndEngine's IEntityLoader: turns one level XML element into an entity (or null for none).
package org.andengine.util.level;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;

public interface IEntityLoader {
	IEntity onLoadEntity(String pEntityName, Attributes pAttributes);
}
