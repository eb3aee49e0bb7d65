/*
 * Named filter that accepts element declarations with neither a type local name nor a content
 * type; every other object is rejected.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 型を持たない (内容モデルのない) 要素宣言を受け付けるフィルタ。
 */
public class NoContentModelFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterNoContentModel);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterNoContentModelDesc);
	}

	public boolean accept(Object obj) {
		if (!(obj instanceof ElementDecl)) {
			return false;
		}
		ElementDecl decl = (ElementDecl)obj;
		// Both values must be null, so a declaration that has only a type name, or only a content
		// type, is rejected.
		return decl.getTypeLocalName() == null && decl.getContentType() == null;
	}
}
