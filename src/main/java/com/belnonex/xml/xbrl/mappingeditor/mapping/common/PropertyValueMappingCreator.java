/*
 * Creates a mapping whose source is a new property-value location, fed into one single target
 * location, and reports that it needs editing as soon as it is created. The from argument is
 * neither checked by isAvailableLocations nor used by createMapping. Any source selection,
 * including none, is therefore accepted whenever the target is single.
 */
package com.belnonex.xml.xbrl.mappingeditor.mapping.common;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * プロパティ値マッピングを作成するMappingCreatorの実装です。
 */
public class PropertyValueMappingCreator implements MappingCreator {

	public static final String ID = "propertyValueMap";

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getName()
	 */
	public String getName() {
		return MessageCreator.createMessage("mappingeditor.menuCreatePropertyMapping");
	}

	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		if (to == null) {
			return false;
		}
		return to.isSingleLocation();
	}
	
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// A new location object is made on every call, so no two created mappings share a source
		// location.
		PropertyValueMapLocation propValueLocation = new PropertyValueMapLocation("");
		DefaultSingleMapping mapping = new DefaultSingleMapping(propValueLocation, to);
		return new Mapping[] { mapping };
	}
	
	/**
	 * このマッピングの作成時に、直ちにエディタでの編集が必要かを返します。
	 * @return 直ちにエディタでの編集が必要かどうか
	 */
	public boolean needToEditWhenCreated() {
		return true;
	}
}
