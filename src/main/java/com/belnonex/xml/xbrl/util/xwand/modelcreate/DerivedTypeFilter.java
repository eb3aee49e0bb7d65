/*
 * Named filter that accepts any DerivedType, that is type definitions; its name and description
 * come from the resource bundle registered with MessageCreator when the class loads.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * 型定義を受け付けるフィルタ。
 */
public class DerivedTypeFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterDerivedType);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterDerivedTypeDesc);
	}

	public boolean accept(Object obj) {
		// Null and every other kind of object fail the instanceof test.
		return obj instanceof DerivedType;
	}
}
