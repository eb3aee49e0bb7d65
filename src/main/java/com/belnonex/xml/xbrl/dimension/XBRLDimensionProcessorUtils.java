/*
 * Static helpers for the dimension processor. One reads the targetRole attribute in the xbrldt
 * namespace from an arc's user attributes. The other walks the segment and scenario sub-elements
 * of several contexts and gathers the distinct dimension declarations named by their explicit
 * members.
 */
package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * XBRLDimensionProcessor内に存在する汎用的なメソッドを記述します。<br>
 * 
 */
class XBRLDimensionProcessorUtils {
	/**
	 * targetRoleを取得します。<br>
	 * 
	 * @param info
	 *            arcを持つLinkInformation
	 * @return targetRole属性の値
	 */
	public static String getTargetRole(LinkInformation info) {
		// Reads from the arc's user attributes, so the LinkInformation passed in must carry an
		// arc.
		return info.getArc().getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "targetRole");
	}

	/**
	 * 入力として与えられたDimensionContextの配列に含まれている Dimension要素のリストを返します。
	 * 
	 * @param dimContexts
	 *            リストを取得するDimensionContext
	 * @return Dimension要素のリスト
	 */
	public static List getDimensionItemDeclList(DimensionalContext[] dimContexts) {
		// Capacity 5 is only an initial size; the list grows as needed.
		List dimensionItemDeclList = new ArrayList(5);
		for (int i = 0; i < dimContexts.length; i++) {
			DimensionalContext dimCxt = dimContexts[i];
			// Contexts are visited in array order, and segment before scenario, so each dimension
			// sits at its first appearance; a dimension used in context 1's scenario and context
			// 2's segment is listed once.
			getDimensionItemDeclListSub(dimCxt.getSegmentElements(), dimensionItemDeclList);
			getDimensionItemDeclListSub(dimCxt.getScenarioElements(), dimensionItemDeclList);
		}

		return dimensionItemDeclList;
	}

	/**
	 * 入力として与えられたコンテキストサブエレメントのリストに含まれている explicitMember 要素の
	 * Dimension要素を、重複なくリストに追加します。
	 * 
	 * @param csel
	 *            コンテキストサブエレメントのリスト
	 * @param dimensionItemDeclList
	 *            Dimension要素の追加先リスト
	 */
	private static void getDimensionItemDeclListSub(ContextSubElementList csel, List dimensionItemDeclList) {
		final int len = csel.size();

		for (int j = 0; j < len; j++) {
			ContextSubElement cse = csel.get(j);

			// Only explicit members contribute; typed members and any other sub-element type are
			// skipped.
			if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
				ElementDecl dimensionItemDecl = ((ExplicitMemberElement) cse).getDimensionItemDecl();

				// contains uses equals in a linear scan, so a declaration shared by several
				// contexts, or by both segment and scenario, is added once.
				if (!dimensionItemDeclList.contains(dimensionItemDecl)) {
					dimensionItemDeclList.add(dimensionItemDecl);
				}
			}
		}
	}
}
