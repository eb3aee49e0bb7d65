/*
 * Holds a literal role URI, either passed in directly or read from an element's text after the
 * namespace declarations in scope have been gathered.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.net.URI;

import org.w3c.dom.Element;

public class FLRoleTypeImpl extends FLNsDeclInfoImpl implements FLRoleType {
	private String role;

	public FLRoleTypeImpl(String role) {
		this.role = role;
	}

	public FLRoleTypeImpl(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super(element);
	
		setLocalVariableFromTextData(element, taxonomy, gnl);
	}

	public short getInfoType() {
		return FLRoleInfo.INFO_TYPE_ROLE;
	}

	public String getValue() {
		return role;
	}

	protected void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// The text is kept even when it is invalid. For example, 'a b' fails java.net.URI parsing
		// because of the space, so error 4101 is reported with the anyURI data type, yet role
		// still holds 'a b'.
		try {
			role = Utility.getElementValue(element);
			// Built only to check the syntax; the URI object is discarded.
			new URI(role);
		} catch (Exception e) {
			gnl.reportLoadError(4101, new Object[] {
				element.getLocalName(),
				element.getNamespaceURI(),
				role,
				GNLErrorCode.DATA_TYPE_ANYURI
			});
		}
	}

	public void setValue(String role) {
		// A NullPointerException shall be raised when the argument for this method
		// is 'null'.
		if (role == null) {
			throw new NullPointerException();
		}

		this.role = role;
	}
}
