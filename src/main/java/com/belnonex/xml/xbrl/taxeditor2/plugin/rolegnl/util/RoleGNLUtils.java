/*
 * Classifies XLink anchors by element. Each predicate reads the anchor's namespace and local name
 * through LinkbaseUtils and compares them with a fixed pair. Implementing RoleGNLConstants lets
 * the checks use those namespaces unqualified.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

/**
 * some utility methods for extended link roles
 */
public abstract class RoleGNLUtils implements RoleGNLConstants {

	public static final boolean isAbstractRoleType(Anchor anchor) {
		return isElement(anchor, ROLE_GNL_NS_URI, "AbstractRoleType");
	}

	public static final boolean isRoleType(Anchor anchor) {
		// The XBRL 2.1 linkbase namespace is written inline, since RoleGNLConstants defines no
		// constant for it.
		return isElement(anchor, "http://www.xbrl.org/2003/linkbase", "roleType");
	}

	public static final boolean isLabel(Anchor anchor) {
		return isElement(anchor, GENERIC_LABEL_NS_URI, "label");
	}

	public static final boolean isReference(Anchor anchor) {
		return isElement(anchor, GENERIC_REFERENCE_NS_URI, "reference");
	}

	/**
	 * equals is called on the expected strings, so a null name or namespace from the anchor yields
	 * false instead of throwing. Both must match: a label element in another namespace fails
	 * isLabel.
	 */
	private static final boolean isElement(Anchor anchor, String namespaceURI, String localName) {
		String anchorNamespaceURI = getNamespaceURI(anchor);
		String anchorLocalName = getLocalName(anchor);
		return localName.equals(anchorLocalName) && namespaceURI.equals(anchorNamespaceURI);
	}

	public static final String getNamespaceURI(Anchor anchor) {
		return LinkbaseUtils.getAnchorNamespace(anchor);
	}

	public static final String getLocalName(Anchor anchor) {
		return LinkbaseUtils.getAnchorName(anchor);
	}

}
