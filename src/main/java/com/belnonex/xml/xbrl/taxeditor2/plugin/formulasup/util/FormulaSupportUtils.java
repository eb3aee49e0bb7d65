package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * Classifies XBRL Formula resources by the namespace URI and local name of an Anchor. Every check
 * except isFilter needs an exact match on both.
 */
public class FormulaSupportUtils implements FormulaSupportConstants {
	/**
	 * Consistency assertions and assertion sets count as formula resources here, although
	 * isVariableSet leaves them out.
	 */
	public static final boolean isFormulaResource(Anchor anchor) {
		return isFormula(anchor) || isVariable(anchor) || isPrecondition(anchor) || isParameter(anchor)
				|| isFunction(anchor) || isFilter(anchor) || isAssertion(anchor) || isAssertionSet(anchor);
	}

	/**
	 * 指定WAnchor が、Formula の場合は、true, その他の場合は false.
	 * 
	 * @param anchor
	 *            WAnchor
	 * @return 指定WAnchor が、Formula の場合は、true, その他の場合は false.
	 */
	public static final boolean isFormula(Anchor anchor) {
		return matchesAnchor(anchor, FORMULA_NS_URI, "formula");
	}

	/**
	 * WAnchor が variable であるならば, true, その他の場合は false.
	 * 
	 * @param wanchor
	 *            WAnchor
	 * @return WAnchor が factVariable もしくは generalVariable で
	 *         あるならば, true, その他の場合は false.
	 */
	public static final boolean isVariable(Anchor wanchor) {
		return isGeneralVariable(wanchor) || isFactVariable(wanchor);
	}

	/**
	 * variable set であるかを判定する. formula もしくは assertion の場合
	 * (existenceAssertionもしくはvalueAssertion) は true.
	 * 
	 * @param wanchor
	 *            WAnchor
	 * @return variable set であるかを判定する. formula もしくは assertion の場合
	 *         (existenceAssertionもしくはvalueAssertion) は true.
	 */
	public static final boolean isVariableSet(Anchor wanchor) {
		return isFormula(wanchor) || isVariableSetAssertion(wanchor);
	}

	public static final boolean isFactVariable(Anchor wanchor) {
		return matchesAnchor(wanchor, VARIABLE_NS_URI, "factVariable");
	}

	public static final boolean isGeneralVariable(Anchor wanchor) {
		return matchesAnchor(wanchor, VARIABLE_NS_URI, "generalVariable");
	}

	public static final boolean isPrecondition(Anchor wanchor) {
		return matchesAnchor(wanchor, VARIABLE_NS_URI, "precondition");
	}

	public static final boolean isParameter(Anchor wanchor) {
		return matchesAnchor(wanchor, VARIABLE_NS_URI, "parameter");
	}

	public static final boolean isFunction(Anchor wanchor) {
		return matchesAnchor(wanchor, VARIABLE_NS_URI, "function");
	}

	/**
	 * WAnchor が Filterであれば true.
	 * 
	 * @param wanchor
	 *            WAnchor
	 * @return WAnchor が Filter であれば true.
	 */
	public static final boolean isFilter(Anchor wanchor) {
		// http://xbrl.org/2008/filter/
		// 上記、ネームスペースからはじまり
		// xlink:resource を置換可能な Element.
		String mns = getNamespaceURI(wanchor);
		String mname = getLocalName(wanchor);
		// Filters span many namespaces under the filter prefix. So a filter is recognised by a
		// declaration that can substitute for xlink:resource, not by a fixed list of names.
		if (mns != null && mns.startsWith(FILTER_NS_URI_PREFIX)) {
			XBRLDocument doc = getOwnerDocument(wanchor);

			// A missing owner document, taxonomy set or declaration makes the result false rather
			// than throwing.
			TaxonomySet tset = doc != null ? XWandUtils.getRelatedTaxonomySet(doc) : null;

			final ElementDecl decl = tset != null ? tset.getElementDecl(mns, mname) : null;
			return decl != null && decl.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource");
		}
		return false;
	}

	public static final boolean isBooleanFilter(Anchor wanchor) {
		return matchesAnchor(wanchor, FILTER_BOOLEAN_NS_URI, "andFilter")
				|| matchesAnchor(wanchor, FILTER_BOOLEAN_NS_URI, "orFilter");
	}

	public static final boolean isExplicitDimensionFilter(Anchor wanchor) {
		return matchesAnchor(wanchor, FILTER_DIMENSION_NS_URI, "explicitDimension");
	}

	/**
	 * @param wanchor
	 *            WAnchor
	 * @return assertionSet の場合、true.
	 */
	public static final boolean isAssertionSet(Anchor wanchor) {
		return matchesAnchor(wanchor, VALIDATION_NS_URI, "assertionSet");
	}

	public static final boolean isAssertion(Anchor wanchor) {
		return isConsistencyAssertion(wanchor) || isExistenceAssertion(wanchor) || isValueAssertion(wanchor);
	}

	public static final boolean isVariableSetAssertion(Anchor wanchor) {
		return isExistenceAssertion(wanchor) || isValueAssertion(wanchor);
	}

	public static final boolean isConsistencyAssertion(Anchor wanchor) {
		return matchesAnchor(wanchor, ASSERTION_CONSISTENCY_NS_URI, "consistencyAssertion");
	}

	public static final boolean isExistenceAssertion(Anchor wanchor) {
		return matchesAnchor(wanchor, ASSERTION_EXISTENCE_NS_URI, "existenceAssertion");
	}

	public static final boolean isValueAssertion(Anchor wanchor) {
		return matchesAnchor(wanchor, ASSERTION_VALUE_NS_URI, "valueAssertion");
	}

	public static final boolean isLabel(Anchor wanchor) {
		return matchesAnchor(wanchor, GENERIC_LABEL_NS_URI, "label");
	}

	public static final boolean isReference(Anchor wanchor) {
		return matchesAnchor(wanchor, GENERIC_REFERENCE_NS_URI, "reference");
	}

	/**
	 * The anchor is cast to ElementDecl only when its type code is 1. No instanceof check is made,
	 * so the cast relies on that code alone.
	 */
	public static final ElementDecl getElementDecl(Anchor anchor) {
		// anchor type 1: element declaration
		if (anchor.getAnchorType() == 1) {
			return (ElementDecl) anchor;
		}
		return null;
	}

	public static final String getNamespaceURI(Anchor anchor) {
		return LinkbaseUtils.getAnchorNamespace(anchor);
	}

	public static final String getLocalName(Anchor anchor) {
		return LinkbaseUtils.getAnchorName(anchor);
	}

	public static final XBRLDocument getOwnerDocument(Anchor anchor) {
		// anchor type 1: element declaration, 2: instance element
		if (anchor.getAnchorType() == 1) {
			return ((ElementDecl) anchor).getOwnerXMLSchema();
		} else if (anchor.getAnchorType() == 2) {
			return ((UserElement) anchor).getOwnerInstance();
		} else if (anchor instanceof ResourceAnchor) {
			return ((ResourceAnchor) anchor).getOwnerDocument();
		} else if (anchor instanceof UserNode) {
			return ((UserNode) anchor).getOwnerDocument();
		}
		return null;
	}

	private static final boolean matchesAnchor(Anchor wanchor, String ns, String name) {
		String mns = getNamespaceURI(wanchor);
		String mname = getLocalName(wanchor);
		// Calling equals on the constant means a null name or namespace from the anchor simply
		// fails to match instead of throwing.
		return name.equals(mname) && ns.equals(mns);
	}
}
