package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * implementation for Period Instant Duration Filter
 */
public class FLPeriodInstantDurationFilterImpl extends FLPeriodFilterImpl implements FLPeriodInstantDurationFilter {
	/** variable attribute value */
	private QName variable;
	/** is variable attribute specified ? */
	private boolean isVariableSpecified;
	/** boudouary value */
	private String boundary;
	/** is boudouary value specified? */
	private boolean isBoundarySpecified;

	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	public FLPeriodInstantDurationFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get period filter type
	 * 
	 * @return period filter type (PERIOD_FILTER_TYPE_*)
	 */
	public short getPeriodFilterType() {
		return PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER;
	}
	/**
	 * get boundary attribute value
	 * 
	 * @return boundary attribute value
	 */
	public String getBoundary() {
		return boundary;
	}
	/**
	 * is boundary attribute specified ?
	 * 
	 * @return boundary is specified
	 */
	public boolean isBoundarySpecified() {
		return isBoundarySpecified;
	}
	/**
	 * get variable attribute value
	 * 
	 * @return variable attribute value
	 */
	public QName getVariable() {
		return variable;
	}
	/**
	 * is variable attribute specified ?
	 * 
	 * @return variable is specified
	 */
	public boolean isVariableSpecified() {
		return isVariableSpecified;
	}
	/**
	 * set local variables using child element
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
	}
	/**
	 * set local variables using attribute
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		UserAttrList list = getXWandUserAttrList();
		Linkbase xwandLb = getXWandLinkbase();
		String tmp = list.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, FLPeriodInstantDurationFilter.ATTRIBUTE_VARIABLE_LOCAL_NAME);
		// Both attribute fields are reset on each call, so nothing from an earlier load survives.
		isVariableSpecified = false;
		variable = null;
		if (tmp != null) {
			// The flag records only that the attribute is present, not that it converted. If
			// conversion fails, the flag stays true while variable stays null.
			isVariableSpecified = true;
			// The attribute text is a prefixed name, resolved against this element's namespace
			// prefix map.
			QNameConvResult variableVal = Utility.convertQName(tmp, xwandLb, getNamespacePrefixMap(), false);
			variable = variableVal.getResultValue();
			if (variable == null) {
				int genErrCd;
				// The converter's error code 1 is mapped to 3, and any other code is mapped to 4.
				// The raw attribute text goes into the report.
				if (variableVal.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
					genErrCd = 3;
				} else {
					genErrCd = 4;
				}
				gnlGenericLink.reportLoadError(4098, genErrCd, new Object[] { ELEMENT_LOCAL_NAME,
						NAMESPACE_URI, FLPeriodInstantDurationFilter.ATTRIBUTE_VARIABLE_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, tmp,
						GNLErrorCode.DATA_TYPE_VARIABLE_QNAME });
			}
		} else {
			// When the variable attribute is absent this is reported, and variable stays null with
			// the flag false.
			gnlGenericLink.reportLoadError(4097, new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
					FLPeriodInstantDurationFilter.ATTRIBUTE_VARIABLE_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
		tmp = list.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, FLPeriodInstantDurationFilter.ATTRIBUTE_BOUNDARY_LOCAL_NAME);
		isBoundarySpecified = false;
		boundary = null;
		if (tmp != null) {
			// As with variable, the flag marks presence only. Any value other than exactly start
			// or end sets boundary back to null and is reported with its raw text.
			isBoundarySpecified = true;
			boundary = tmp;
			// The comparison is exact and case-sensitive, so a value such as "Start" is rejected.
			if (!FLPeriodInstantDurationFilter.BOUNDARY_VALUE_START.equals(boundary) && !FLPeriodInstantDurationFilter.BOUNDARY_VALUE_END.equals(boundary)) {
				boundary = null;
				gnlGenericLink.reportLoadError(4098, new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
						FLPeriodInstantDurationFilter.ATTRIBUTE_BOUNDARY_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, tmp, GNLErrorCode.DATA_TYPE_TOKEN });
			}
		} else {
			gnlGenericLink.reportLoadError(4097, new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
					FLPeriodInstantDurationFilter.ATTRIBUTE_BOUNDARY_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}
	/**
	 * get element local name
	 * 
	 * @return element local name
	 */
	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}
	/**
	 * set boundary attribute value
	 * 
	 * @param boundary boundary value
	 * @exception NullPointerException boundary is null
	 * @exception IllegalArgumentException boundary is illegal value
	 */
	public void setBoundary(String boundary) {
		// Both checks run before any assignment, so a null or invalid boundary leaves the previous
		// value and flag untouched. Unlike loading, an invalid value here throws rather than being
		// reported.
		if (boundary == null) {
			throw new NullPointerException();
		}
		if (!FLPeriodInstantDurationFilter.BOUNDARY_VALUE_START.equals(boundary) && !FLPeriodInstantDurationFilter.BOUNDARY_VALUE_END.equals(boundary)) {
			throw new IllegalArgumentException(boundary);
		}
		isBoundarySpecified = true;
		this.boundary = boundary;
	}
	/**
	 * get variable attribute value
	 * 
	 * @return variable attribute value
	 */
	public QNameValue getVariableQNameValue() {
		// A new wrapper is built on every call around whatever QName is currently held.
		return new QNameValue(variable);
	}
	/**
	 * set variable attribute value
	 * 
	 * @param variable variable attribute value
	 * @exception NullPointerException variable is null
	 */
	public void setVariable(QNameValue variable) {
		if (variable == null) {
			throw new NullPointerException();
		}
		isVariableSpecified = true;
		// Only the QName is kept from the wrapper that is passed in.
		this.variable = variable.getQName();
	}
	/**
	 * generate element
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @return new generated element
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLb, Document newDoc) {
		Element newElem = Utility.createElementNS(xwandLb, newDoc, NAMESPACE_URI, FLPeriodInstantDurationFilter.ELEMENT_LOCAL_NAME);
		// The new element gets both required attributes: variable with the unprefixed name
		// "variable", and boundary with start.
		newElem.setAttributeNS(null, FLPeriodInstantDurationFilter.ATTRIBUTE_VARIABLE_LOCAL_NAME, "variable");
		newElem.setAttributeNS(null, FLPeriodInstantDurationFilter.ATTRIBUTE_BOUNDARY_LOCAL_NAME, FLPeriodInstantDurationFilter.BOUNDARY_VALUE_START);
		return newElem;
	}
	/**
	 * set attributes and child elements (if any) using instance values
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @param newElem generated element
	 */
	public void setResourceElement(Linkbase xwandLb, Document newDoc, Element newElem) {
		if (isVariableSpecified && getVariable() != null) {
			// The attribute text is rebuilt from the QName's namespace URI and local name through
			// the linkbase's prefix mapping; the loaded text is not copied back.
			QName name = getVariable();
			newElem.setAttributeNS(null, FLPeriodInstantDurationFilter.ATTRIBUTE_VARIABLE_LOCAL_NAME, Utility.getQNameString(xwandLb, name.getNamespaceURI(), name
					.getLocalName()));
		}
		if (isBoundarySpecified) {
			newElem.setAttributeNS(null, FLPeriodInstantDurationFilter.ATTRIBUTE_BOUNDARY_LOCAL_NAME, getBoundary());
		}
	}
	/**
	 * clear local variables in this class object
	 */
	public void clearAll() {
	}
}
