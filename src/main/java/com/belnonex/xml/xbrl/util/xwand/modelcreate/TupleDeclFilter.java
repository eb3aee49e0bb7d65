/*
 * Named filter that accepts element declarations whose isTupleDecl is true; its name and
 * description are read by key through MessageCreator.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * タプルの要素宣言を受け付けるフィルタ。
 */
public class TupleDeclFilter implements NamedFilter {
	static {
		// Registers the bundle when the class loads, before any message lookup.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterTupleDecl);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterTupleDeclDesc);
	}

	public boolean accept(Object obj) {
		// Null and non-ElementDecl objects fail the instanceof test and are rejected before the
		// cast.
		return (obj instanceof ElementDecl) && ((ElementDecl)obj).isTupleDecl();
	}
}
