/*
 * Models a precondition resource that holds a single test expression and a flag for whether it is
 * present. On load the test attribute is kept verbatim, and when it is absent a 4097 load error is
 * reported through gnlGenericLink and test stays null. setResourceElement writes test back only
 * while it is flagged, and getCurrentResourceElement applies it to a newly created precondition
 * element. getDefaultResourceElement instead returns a template whose test is the placeholder foo.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLPreconditionImpl extends FLResourceImpl implements FLPrecondition {
	private String test;

	private boolean isTestSpecified;

	public FLPreconditionImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gl)
			throws GNLDataModelException {
		super(linkObj, gl);
	}

	public short getFormulaResourceType() {
		return FLResource.FORMULA_RESOURCE_TYPE_PRECONDITION;
	}

	public String getTest() {
		return test;
	}

	public boolean isTestSpecified() {
		return isTestSpecified;
	}

	@Override
	protected void setLocalVariableFromChildElement()
			throws GNLDataModelException {
	}

	@Override
	protected void setLocalVariableFromAttribute()
			throws GNLDataModelException {
		UserAttrList attrList = getXWandUserAttrList();
		String attrValue;
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"test");
		// Both are reset before reading so that a reload never keeps a stale expression.
		isTestSpecified = false;
		test = null;
		if (attrValue != null) {
			isTestSpecified = true;
			test = attrValue;
		} else {
			gnlGenericLink.reportLoadError(4097,
					new Object[] { "precondition",
							"http://xbrl.org/2008/variable", "test",
							NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}

	public void setTest(String value) {
		// Null is rejected so that a flagged test always has text to write.
		if (value == null)
			throw new NullPointerException();
		isTestSpecified = true;
		test = value;
	}

	public static Element getDefaultResourceElement(Linkbase taxo, Document doc) {
		Element elem = Utility.createElementNS(taxo, doc, "http://xbrl.org/2008/variable", "precondition");
		elem.setAttributeNS(null, "test", "foo");
		return elem;
	}

	public void setResourceElement(Linkbase taxo, Document doc, Element elem) {
		// A true flag always comes with non-null test, because loading flags only present values
		// and setTest rejects null.
		if (isTestSpecified) {
			elem.setAttributeNS(null, "test", test);
		}
	}

	@Override
	public Element getCurrentResourceElement(Linkbase taxo, Document doc) {
		Element elem = Utility.createElementNS(taxo, doc, "http://xbrl.org/2008/variable", "precondition");
		setResourceElement(taxo, doc, elem);
		return elem;
	}

	public void clearAll() {
	}
}
