/*
 * Offers a mapping from a multi-cell source that is not composite to one single target. It builds
 * that mapping as one DefaultSingleMapping holding the whole source location. Because
 * needToEditWhenCreated returns true, the new mapping is reported as needing editing right after
 * it is created.
 */
package com.belnonex.xml.xbrl.mappingeditor.mapping;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 単一でないマッピング元の項目を単一のマッピング先へマッピングするMappingCreatorの実装です。
 */
public class MergeMappingCreator implements MappingCreator {

	public static final String ID = "singleMap";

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
		return MessageCreator.createMessage("mappingeditor.menuCreateMergeMapping");
	}
	
	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		if (from == null || to == null) {
			return false;
		}
		// Example: a range source with a single target passes, while a composite source or a
		// single-cell source is rejected; the single-cell case is handled by the single mapping
		// creators.
		return !from.isSingleLocation() && !(from instanceof CompositeMapLocation) && to.isSingleLocation();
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
		return true;
	}
}
