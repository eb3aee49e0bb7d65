/*
 * Holds the axis value of a dimension filter member, limited to the five axis tokens declared in
 * FLAxisInfo. When loading from an element, the text is trimmed; if it is not one of those tokens,
 * the value is left null and load error 4101 is reported to the owning link instead of throwing.
 * setValue throws on a bad token instead. The value is written back as the text of a new axis
 * element.
 */
package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAxisInfoImpl extends FLNsDeclInfoImpl implements FLAxisInfo {

	private String value;

	/**
	 * Null marks the value as unset, unlike the arcrole model's empty string.
	 */
	public FLAxisInfoImpl() {
		super();
		value = null;
	}

	public FLAxisInfoImpl(Element elem, GNLGenericLinkImpl owner) throws GNLDataModelException {
		super(elem);

			setLocalVariableFromTextData(elem, owner);

	}

	public String getValue() {
		return value;
	}

	private void setLocalVariableFromTextData(Element elem,
			GNLGenericLinkImpl owner) throws GNLDataModelException {

		String axisValue = Utility.getElementValueTrim(elem);

		value = axisValue;

		if (!isAxisValue(value)) {
			value =null;
			owner.reportLoadError(4101,
				new Object[] {FLAxisInfo.ELEMENT_LOCAL_NAME,FLAxisInfo.NAMESPACE_URI,axisValue,GNLErrorCode.DATA_TYPE_TOKEN });
		}
	}

	/**
	 * Null and unknown tokens are rejected before assignment, so the previous value survives a
	 * failed call.
	 */
	public void setValue(String value) {

		if (value == null) {
			throw new NullPointerException();
		}
		if (!isAxisValue(value)) {
			throw new IllegalArgumentException();
		}

		this.value = value;
	}

	/**
	 * Matching is exact and case-sensitive; for example "Child" or " child" fails, which is why
	 * loading trims the text first.
	 */
	private static boolean isAxisValue(String value) {

		return (FLAxisInfo.AXIS_VALUE_SELF.equals(value))
				|| (FLAxisInfo.AXIS_VALUE_CHILD_OR_SELF.equals(value))
				|| (FLAxisInfo.AXIS_VALUE_CHILD.equals(value))
				|| (FLAxisInfo.AXIS_VALUE_DESCENDANT.equals(value))
				|| (FLAxisInfo.AXIS_VALUE_DESCENDANT_OR_SELF.equals(value));

	}

	public void setResourceElement(Linkbase targetLinkbase, Document reportDoc,
			Element resourceElem) {

		Element axisInfoElem = Utility.createElementNS(targetLinkbase, reportDoc,
						FLAxisInfo.NAMESPACE_URI,
						FLAxisInfo.ELEMENT_LOCAL_NAME);
		axisInfoElem.appendChild(Utility.createTextNode(reportDoc, value));
		resourceElem.appendChild(axisInfoElem);
	}

	public void unsetValue() {
		value = null;

	}
}
