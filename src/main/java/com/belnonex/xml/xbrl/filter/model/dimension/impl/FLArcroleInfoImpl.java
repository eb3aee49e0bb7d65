/*
 * Holds the text of a dimension filter arcrole element and writes it back out. The text is read
 * whitespace-normalized from an existing element, or set after an anyURI check. setResourceElement
 * appends it as a new arcrole element to a given resource element. An unset value is kept as the
 * empty string.
 */
package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLArcroleInfoImpl extends FLNsDeclInfoImpl implements
		FLArcroleInfo {

	private String value;

	public FLArcroleInfoImpl() {
		super();
		value = "";
	}

	public FLArcroleInfoImpl(Element elem) {
		super(elem);
		setLocalVariableFromTextData(elem);
	}

	public String getValue() {
		return value;
	}

	private void setLocalVariableFromTextData(Element elem) {

		value = Utility.getElementValue(elem);
		value = Utility.normalizeWhitespace(value);

	}

	/**
	 * A null value throws NullPointerException before validation. Any validation failure is
	 * wrapped in a GNLDataModelException with error code 16388, and the previous value stays
	 * unchanged.
	 */
	public void setValue(String value) throws GNLDataModelException {

		if(value == null) {
			throw new NullPointerException();
		}

		try {
			Utility.validateAnyURI(value);
			this.value = value;
		} catch (Exception ex) {
			int errorCode = 16388;
			Object[] args = {};
			String msg = FLErrorMessageFormat.format(errorCode, args);
			throw new GNLDataModelException(errorCode, args, msg, ex);
		}

	}

	/**
	 * The arcrole element is written even when the value has been unset.
	 */
	public void setResourceElement(Linkbase targetLinkbase, Document reportDoc,
			Element resourceElem) {

		Element arcroleInfoElem = Utility.createElementNS(targetLinkbase, reportDoc,
						FLArcroleInfo.NAMESPACE_URI,
						FLArcroleInfo.ELEMENT_LOCAL_NAME);
		arcroleInfoElem.appendChild(Utility.createTextNode(reportDoc, value));
		resourceElem.appendChild(arcroleInfoElem);
	}

	public void unsetValue() {
		value = "";
	}

}
