/*
 * Creates a mapping whose source is a new fixed-value location rather than anything the user
 * picked, feeding one single target location. Only the target is checked, so from may be null or
 * of any kind, and createMapping never reads it. The location is built from an empty string, and
 * needToEditWhenCreated returns true, so the mapping is reported as needing editing once created.
 */
package com.belnonex.xml.xbrl.mappingeditor.mapping.common;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 固定値マッピングを作成するMappingCreatorの実装です。
 */
public class FixedValueMappingCreator implements MappingCreator {

	public static final String ID = "fixedValueMap";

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
		return MessageCreator.createMessage("mappingeditor.menuCreateFixedValueMapping");
	}
	
	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// A null target cannot be mapped; neither the parent nor the source is consulted.
		if (to == null) {
			return false;
		}
		return to.isSingleLocation();
	}
	
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		FixedValueMapLocation fixedValueLocation = new FixedValueMapLocation("");
		DefaultSingleMapping mapping = new DefaultSingleMapping(fixedValueLocation, to);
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
