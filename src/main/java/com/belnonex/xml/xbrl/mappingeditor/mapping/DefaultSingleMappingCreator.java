/*
 * Creates a plain one-to-one mapping between a single source location and a single target
 * location, offered under a localized menu label. isAvailableLocations accepts the pair only when
 * both locations report isSingleLocation. createMapping then wraps them unchanged in one
 * DefaultSingleMapping and ignores the parent container.
 */
package com.belnonex.xml.xbrl.mappingeditor.mapping;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * DefaultSingleMapping型のマッピングを作成する実装です。
 */
public class DefaultSingleMappingCreator implements MappingCreator {
	
	public static final String ID = "singleMap";
	
	/**
	 * コンストラクタです。
	 */
	public DefaultSingleMappingCreator() {
	}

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
		return MessageCreator.createMessage("mappingeditor.menuCreateMapping");
	}

	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// A missing location on either side means the pair cannot be mapped, so false is returned
		// instead of failing later.
		if (from == null || to == null) {
			return false;
		}
		return from.isSingleLocation() && to.isSingleLocation();
	}
	
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		DefaultSingleMapping mapping = new DefaultSingleMapping(from, to);
		return new Mapping[] { mapping };
	}
	
	/**
	 * このマッピングの作成時に、直ちにエディタでの編集が必要かを返します。
	 * @return 直ちにエディタでの編集が必要かどうか
	 */
	public boolean needToEditWhenCreated() {
		return false;
	}
}
