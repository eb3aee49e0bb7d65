/*
 * Named filter that accepts element declarations with at least one resource link of type code 4;
 * its name and description come from the resource bundle.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 名称リンクで結ばれている要素宣言を受け付けるフィルタ。
 */
public class LinkedByLLFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterLinkedByLL);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterLinkedByLLDesc);
	}

	public boolean accept(Object obj) {
		// Only resource links are asked for here, so there is no parent or child direction to
		// check; any other object is rejected.
		return (obj instanceof ElementDecl)
			&& ((ElementDecl)obj).getResourceLinkModels((short)4, null, null, null).size() > 0;
	}
}
