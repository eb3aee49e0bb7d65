/*
 * Named filter for declarations that can serve as domain members: item declarations whose
 * substitution group chain reaches neither the hypercube nor the dimension group. Its name and
 * description come from the resource bundle registered when the class loads.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ドメインメンバーとなりうる要素宣言 (ハイパーキューブ・ディメンション以外の項目) を受け付けるフィルタ。
 */
public class DomainMemberDeclFilter implements NamedFilter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterDomainMemberDecl);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.filterDomainMemberDeclDesc);
	}

	public boolean accept(Object obj) {
		// Tuples and other non-item declarations are rejected before the group chain is walked.
		if (!(obj instanceof ElementDecl) || !((ElementDecl)obj).isItemDecl()) {
			return false;
		}
		ElementDecl decl = (ElementDecl)obj;
		// Two separate walks through HypercubeDeclFilter, one per group name; each gives up after
		// its own step limit.
		return !HypercubeDeclFilter.isInSubstitutionGroup(decl, "hypercubeItem")
			&& !HypercubeDeclFilter.isInSubstitutionGroup(decl, "dimensionItem");
	}
}
