/*
 * Named sorter that orders element declarations by their type's namespace URI and, on a tie, by
 * the type's local name; subclasses can override the two accessors.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素の型の名前空間、ローカル名の順で並べるソータ。
 */
public class TypeSorter implements NamedSorter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterElemType);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterElemTypeDesc);
	}

	public int compare(Object o1, Object o2) {
		// Both values pass through StringUtils.getNonNullString before a case-sensitive compareTo,
		// and the namespace decides the order unless the two are equal.
		int result = StringUtils.getNonNullString(getPrefix(o1)).compareTo(StringUtils.getNonNullString(getPrefix(o2)));
		if (result != 0) {
			return result;
		}
		// Reached only when the namespaces are equal, so two types in one namespace are ordered by
		// local name alone.
		return StringUtils.getNonNullString(getLocalName(o1)).compareTo(StringUtils.getNonNullString(getLocalName(o2)));
	}

	/**
	 * 型の名前空間を返す。要素宣言以外は null。
	 */
	protected String getPrefix(Object o) {
		// Despite the method's name, this returns the type's namespace URI, not a prefix.
		return (o instanceof ElementDecl) ? ((ElementDecl)o).getTypeNamespaceURI() : null;
	}

	/**
	 * 型のローカル名を返す。要素宣言以外は null。
	 */
	protected String getLocalName(Object o) {
		return (o instanceof ElementDecl) ? ((ElementDecl)o).getTypeLocalName() : null;
	}
}
