/*
 * Wraps an FLParameter so that a tree node shows its QName as prefix:local, using prefixes
 * declared in the parameter's XBRL document.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

public class GlobalParameter {

	private FLParameter parameter;

	public GlobalParameter(FLParameter parameter) {
		this.parameter = parameter;
	}

	public FLParameter getParameter() {
		return parameter;
	}

	public String toString() {
		return toString(parameter.getName());
	}

	/**
	 * The prefix is the one the document declares for the namespace. If none is declared, the
	 * namespace is shown in braces, as "{uri}:local". A null namespace or an empty prefix gives
	 * the local name alone, and a null QName gives "".
	 */
	public String toString(QName qname) {
		if (qname == null) return "";

		String prefix = null;
		if (qname.getNamespaceURI() != null) {
			prefix = FormulaResourceUtils.getXBRLDocument(parameter).getNamespacePrefix(qname.getNamespaceURI());
			if (prefix == null) {
				prefix = "{" + qname.getNamespaceURI() + "}";
			}
		}

		if (prefix != null && prefix.length() > 0) {
			return prefix + ":" + qname.getLocalName();
		} else {
			return qname.getLocalName();
		}
	}
}
