/*
 * Named filter that accepts element declarations taking part in at least one relation of link type
 * code 1, as either parent or child; its display texts come from the resource bundle.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 表示リンクで結ばれている要素宣言を受け付けるフィルタ。
 */
public class LinkedByPLFilter implements NamedFilter {
	static {
		// Registers the bundle when the class loads, so getName and getDescription can resolve
		// their keys.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterLinkedByPL);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterLinkedByPLDesc);
	}

	public boolean accept(Object obj) {
		if (!(obj instanceof ElementDecl)) {
			return false;
		}
		ElementDecl decl = (ElementDecl)obj;
		// Either direction is enough: the parent lookup runs only when the child list is empty.
		return decl.getChildRelationLinkModels((short)1, null, null, null).size() > 0
			|| decl.getParentRelationLinkModels((short)1, null, null, null).size() > 0;
	}
}
