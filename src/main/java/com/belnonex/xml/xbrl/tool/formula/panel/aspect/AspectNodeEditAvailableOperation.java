/*
 * Limits a node editor working under an aspect node: only declared elements and attributes may be
 * added, and no text may go directly under the root.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.swing.xwand.docfrag.NodeEditAvailableOperation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class AspectNodeEditAvailableOperation implements NodeEditAvailableOperation {

	private static final String NS_URI = "http://www.xbrl.org/2003/XLink";
	
	public AspectNodeEditAvailableOperation() {
	}

	public boolean canAddDefinedElementsOnly() {
		return true;
	}

	public boolean canAddTextNodesToRoot() {
		return false;
	}

	/**
	 * Rejects declarations in the formula namespace and any that can substitute for XLink
	 * resource, extended, locator or arc elements; all other declarations are offered.
	 */
	public boolean isAvailableElementDecl(ElementDecl decl) {
		if ("http://xbrl.org/2008/formula".equals(decl.getNamespace())) return false;
		if (decl.canSubstituteElement(NS_URI, "resource")) return false;
		if (decl.canSubstituteElement(NS_URI, "extended")) return false;
		if (decl.canSubstituteElement(NS_URI, "locator")) return false;
		if (decl.canSubstituteElement(NS_URI, "arc")) return false;
		return true;
	}

	public boolean canAddDefinedAttributesOnly() {
		return true;
	}
}
