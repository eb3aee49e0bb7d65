/*
 * Named filter that accepts element declarations carrying their own content type; its name and
 * description come from the resource bundle registered with MessageCreator when the class loads.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 匿名型を持つ要素宣言を受け付けるフィルタ。
 */
public class AnonymousTypeFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterAnonymousType);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterAnonymousTypeDesc);
	}

	public boolean accept(Object obj) {
		// A declaration counts as having an anonymous type when getContentType() is non-null;
		// other objects and null are rejected.
		return (obj instanceof ElementDecl) && ((ElementDecl)obj).getContentType() != null;
	}
}
