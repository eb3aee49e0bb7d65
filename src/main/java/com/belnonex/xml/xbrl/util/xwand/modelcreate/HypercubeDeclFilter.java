/*
 * Named filter that accepts element declarations whose substitution group chain reaches the
 * hypercube item group of XBRL Dimensions. The package-level isInSubstitutionGroup does that walk
 * for this filter and for the dimension and domain member filters. Its name and description come
 * from the resource bundle registered when the class loads.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ハイパーキューブ (xbrldt:hypercubeItem の置換グループ) の要素宣言を受け付けるフィルタ。
 */
public class HypercubeDeclFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterHypercubeDecl);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterHypercubeDeclDesc);
	}

	public boolean accept(Object obj) {
		// Null and non-declarations fail the instanceof test before the chain walk.
		return (obj instanceof ElementDecl) && isInSubstitutionGroup((ElementDecl)obj, "hypercubeItem");
	}

	/**
	 * 置換グループをたどり、XBRL Dimensions の指定した置換グループに属するかどうかを返す。
	 */
	static boolean isInSubstitutionGroup(ElementDecl decl, String localName) {
		// 置換グループの循環に備えて、たどる回数を制限する
		for (int depth = 0; decl != null && depth < 32; depth++) {
			// Both parts of the group name are needed: the local name alone would also match a
			// group of the same name in another namespace.
			String namespaceURI = decl.getSubstitutionGroupNamespaceURI();
			String groupName = decl.getSubstitutionGroupLocalName();
			// A declaration with no substitution group ends the chain without a match.
			if (groupName == null) {
				return false;
			}
			if ("http://xbrl.org/2005/xbrldt".equals(namespaceURI) && localName.equals(groupName)) {
				return true;
			}
			// Moves up to the group's own declaration, looked up in the declaration's taxonomy
			// set, so a chain such as decl, then a custom group, then the hypercube item group is
			// followed.
			decl = XWandUtils.getElementDecl(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), namespaceURI, groupName);
		}
		// Reached after 32 steps without a match, or once the lookup yields null.
		return false;
	}
}
