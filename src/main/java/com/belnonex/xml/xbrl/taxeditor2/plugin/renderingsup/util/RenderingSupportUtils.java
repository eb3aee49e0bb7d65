/*
 * Classifies XBRL linkbase anchors by their namespace URI and local name, so callers can tell
 * rendering components, rendering rules, filters, labels, references and concepts apart. Most
 * predicates delegate to matchesNamespaceAndName, which fetches both values through LinkbaseUtils
 * and requires both to match. The grouped checks isComponentResource and isRuleResource OR the
 * single-element checks together. getElementDecl and getOwnerDocument instead dispatch on the
 * anchor type code or its runtime class. Every method is static and none keeps state.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * レンダリングサポーティング用のユーティリティ。
 * @see RenderingSupportConstants
 */
public class RenderingSupportUtils implements RenderingSupportConstants {
	/**
	 * アンカーがConcept(アイテムまたはタプル)かどうかをチェックする。
	 */
	public final static boolean isConcept(Anchor anchor) {
		// Only element declarations can be concepts; any other anchor type yields null here and so
		// false below.
		ElementDecl decl = getElementDecl(anchor);
		if (decl != null) {
			return decl.isItemDecl() || decl.isTupleDecl();
		} else {
			return false;
		}
	}

	/**
	 * レンダリング用の名前空間URIのチェック。
	 */
	public final static boolean isRenderingNsURI(String nsuri) {
		// Comparing from the literal side makes a null namespace return false. Every component and
		// rule check below requires this same URI.
		return "http://www.xbrl.org/2008/rendering".equals(nsuri);
	};

	/**
	 * レンダリング用のネームスペースのチェック。
	 */
	public final static boolean isRenderingResource(Anchor anchor) {
		return isRenderingNsURI(getNamespaceURI(anchor));
	};

	/**
	 * ResourceのComponentのチェック。
	 *
	 * @see #isDocumentRoot(Anchor)
	 * @see #isContainer(Anchor)
	 * @see #isTitle(Anchor)
	 * @see #isParagraph(Anchor)
	 * @see #isList(Anchor)
	 * @see #isTable1D(Anchor)
	 * @see #isTable2D(Anchor)
	 * @see #isFixedTable(Anchor)
	 * @see #isComponentTable(Anchor)
	 */
	public final static boolean isComponentResource(Anchor anchor) {
		// A match on any one of the nine element names ends the chain early; an anchor that
		// matches none repeats the namespace and name lookup nine times.
		return isDocumentRoot(anchor)
				|| isContainer(anchor)
				|| isParagraph(anchor)
				|| isList(anchor)
				|| isTable1D(anchor)
				|| isTable2D(anchor)
				|| isFixedTable(anchor)
				|| isComponentTable(anchor)
				|| isTitle(anchor);
	};

	/**
	 * DocumentRootのチェック。
	 */
	public final static boolean isDocumentRoot(Anchor anchor) {
		// Matches only documentRoot in the rendering namespace; an element of that name in another
		// namespace gives false.
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","documentRoot");
	};

	/**
	 * ContainerのチェックUtil。
	 */
	public final static boolean isContainer(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","container");
	};

	/**
	 * TitleのチェックUtil。
	 */
	public final static boolean isTitle(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","title");
	};

	/**
	 * ParagraphのチェックUtil。
	 */
	public final static boolean isParagraph(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","paragraph");
	};

	/**
	 * ListのチェックUtil。
	 */
	public final static boolean isList(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","list");
	};

	/**
	 * Table1DのチェックUtil。
	 */
	public final static boolean isTable1D(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","table1D");
	};

	/**
	 * Table2DのチェックUtil。
	 */
	public final static boolean isTable2D(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","table2D");
	};

	/**
	 * FixedTableのチェックUtil。
	 */
	public final static boolean isFixedTable(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","fixedTable");
	};

	/**
	 * ComponentTableのチェックUtil。
	 */
	public final static boolean isComponentTable(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","componentTable");
	};

	/**
	 * ルールのチェック。
	 *
	 * @see #isNumberFormatRule(Anchor)
	 * @see #isStringFormatRule(Anchor)
	 * @see #isDateTimeFormatRule(Anchor)
	 * @see #isContextFormatRule(Anchor)
	 * @see #isContextGroupingRule(Anchor)
	 * @see #isLabelSelectionRule(Anchor)
	 * @see #isUnitFormatRule(Anchor)
	 * @see #isPrimaryItemSelectionRule(Anchor)
	 */
	public final static boolean isRuleResource(Anchor anchor) {
		// Same pattern as isComponentResource, over the eight rule element names; contextFilter is
		// not among them.
		return isNumberFormatRule(anchor)
				|| isStringFormatRule(anchor)
				|| isDateTimeFormatRule(anchor)
				|| isContextFormatRule(anchor)
				|| isContextGroupingRule(anchor)
				|| isLabelSelectionRule(anchor)
				|| isUnitFormatRule(anchor)
				|| isPrimaryItemSelectionRule(anchor);
	};

	/**
	 * NumberFormatRuleのチェックUtil。
	 */
	public final static boolean isNumberFormatRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","numberFormatRule");
	};

	/**
	 * StringFormatRuleのチェックUtil。
	 */
	public final static boolean isStringFormatRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","stringFormatRule");
	};

	/**
	 * DateTimeFormatRuleのチェックUtil。
	 */
	public final static boolean isDateTimeFormatRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","dateTimeFormatRule");
	};

	/**
	 * ContextFormatRuleのチェックUtil。
	 */
	public final static boolean isContextFormatRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","contextFormatRule");
	};

	/**
	 * ContextGroupingRuleのチェックUtil。
	 */
	public final static boolean isContextGroupingRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","contextGroupingRule");
	};

	/**
	 * LabelSelectionRuleのチェックUtil。
	 */
	public final static boolean isLabelSelectionRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","labelSelectionRule");
	};

	/**
	 * UnitFormatRuleのチェックUtil。
	 */
	public final static boolean isUnitFormatRule(Anchor anchor) {
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","unitFormatRule");
	};

	/**
	 * PrimaryItemSelectionRuleのチェックUtil。
	 */
	public final static boolean isPrimaryItemSelectionRule(Anchor anchor) {
		// The element name checked is dimensionPrimaryItemSelectionRule, so a plain
		// primaryItemSelectionRule element does not match.
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","dimensionPrimaryItemSelectionRule");
	};

	/**
	 * フィルタResourceのチェック。
	 */
	public final static boolean isFilterResource(Anchor anchor) {
		String nsURI = getNamespaceURI(anchor);
		return nsURI != null && nsURI.indexOf("/filter/") != -1;
	};

	/**
	 * ブールフィルタResourceのチェック。
	 */
	public final static boolean isBooleanFilterResource(Anchor anchor) {
		String nsURI = getNamespaceURI(anchor);
		return nsURI != null && nsURI.indexOf("/filter/boolean") != -1;
	};

	/**
	 * ContextFilterのチェック。
	 */
	public final static boolean isContextFilter(Anchor anchor) {
		// contextFilter lives in the rendering namespace, so isFilterResource, which looks for
		// /filter/ in the URI, returns false for it.
		return matchesNamespaceAndName(anchor,"http://www.xbrl.org/2008/rendering","contextFilter");
	};

	/**
	 * ラベルのチェック。
	 */
	public final static boolean isLabel(Anchor anchor) {
		// Uses the generic label namespace inherited from RenderingSupportConstants, so a label
		// element from another namespace does not match.
		return matchesNamespaceAndName(anchor,GENERIC_LABEL_NS_URI,"label");
	}

	/**
	 * 参照のチェック。
	 */
	public final static boolean isReference(Anchor anchor) {
		return matchesNamespaceAndName(anchor,GENERIC_REFERENCE_NS_URI,"reference");
	}

	/**
	 * アンカーがElementDeclであればそれを返し、それ以外はnullを返す。
	 */
	public final static ElementDecl getElementDecl(Anchor anchor) {
		// The type code alone decides the cast, so callers get the same object back or null. A
		// null anchor throws NullPointerException here.
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return (ElementDecl) anchor;
		} else {
			return null;
		}
	}

	/**
	 * 名前空間取得。<br>
	 *
	 * @see LinkbaseUtils#getAnchorNamespace(Anchor)
	 */
	public final static String getNamespaceURI(Anchor anchor) {
		// Every namespace-based check in this class obtains its URI through this call.
		return LinkbaseUtils.getAnchorNamespace(anchor);
	};

	/**
	 * ローカル名取得。<br>
	 *
	 * @see LinkbaseUtils#getAnchorName(Anchor)
	 */
	public final static String getLocalName(Anchor anchor) {
		return LinkbaseUtils.getAnchorName(anchor);
	};

	/**
	 * アンカーを所有するドキュメントを返す。
	 */
	public final static XBRLDocument getOwnerDocument(Anchor anchor) {
		// Type codes are tested before the instanceof checks. Declarations and user elements
		// therefore take their schema or instance as owner, even if they also implement
		// ResourceAnchor or UserNode.
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl) anchor).getOwnerXMLSchema();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement) anchor).getOwnerInstance();
		} else if (anchor instanceof ResourceAnchor) {
			return ((ResourceAnchor) anchor).getOwnerDocument();
		} else if (anchor instanceof UserNode) {
			return ((UserNode) anchor).getOwnerDocument();
		}

		// Anchors matching none of the four cases have no owner here, so callers must handle null.
		return null;
	};

	/**
	 * アンカーに該当する名前空間とローカル名をチェック。
	 *
	 * @param anchor アンカー
	 * @param namespaceUri 名前空間URI
	 * @param localName ローカル名
	 *
	 * @see #getNamespaceURI(Anchor)
	 * @see #getLocalName(Anchor)
	 */
	private final static boolean matchesNamespaceAndName(Anchor anchor
			,String namespaceUri ,String localName) {
		String nsuri = getNamespaceURI(anchor);
		String lname = getLocalName(anchor);
		// Every caller passes literal or constant expected values, so calling equals on them makes
		// a null name or namespace yield false. For example, label in the rendering namespace
		// passes the name test but fails on the namespace.
		return localName.equals(lname) && namespaceUri.equals(nsuri);
	}

} // end of class

/* ### End of File ### */
