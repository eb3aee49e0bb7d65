/*
 * Models a parameter resource of a generic link, holding its name, select expression, as type and
 * required flag, each paired with a flag that records whether the attribute is present. Loading
 * fills these from the element's attributes in setLocalVariableFromAttribute. The name and as
 * values are converted to QNames against the linkbase and its namespace prefixes, and bad values
 * are reported through gnlGenericLink. Setters and unset methods change a value and its flag
 * together, and setResourceElement writes back only the flagged attributes, so
 * getCurrentResourceElement reflects the edited state. Renaming through replaceName also asks the
 * generic link to rewrite references to the old name.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLParameterImpl extends FLResourceImpl implements FLParameter {
	/**
	 * Type QName read from the as attribute; null both when the attribute is absent and when its
	 * text could not be converted, which isAsSpecified tells apart.
	 */
	private QName as;

	private QName name;

	private String select;

	private BooleanValue required;

	/**
	 * Each is*Specified flag is true when the attribute was present on load or set since, and it
	 * can be true while its value is null if the loaded text failed to convert.
	 */
	private boolean isSelectSpecified;

	private boolean isAsSpecified;

	private boolean isNameSpecified;

	private boolean isRequiredSpecified;

	public FLParameterImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gl)
			throws GNLDataModelException {
		super(linkObj, gl);
	}

	public short getFormulaResourceType() {
		return FLResource.FORMULA_RESOURCE_TYPE_PARAMETER;
	}

	public QName getName() {
		return name;
	}

	public String getSelect() {
		return select;
	}

	public QName getAs() {
		return as;
	}

	public BooleanValue getRequired() {
		return required;
	}

	public boolean isSelectSpecified() {
		return isSelectSpecified;
	}

	public boolean isAsSpecified() {
		return isAsSpecified;
	}

	public boolean isNameSpecified() {
		return isNameSpecified;
	}

	public boolean isRequiredSpecified() {
		return isRequiredSpecified;
	}

	@Override
	protected void setLocalVariableFromChildElement()
			throws GNLDataModelException {
	}

	@Override
	protected void setLocalVariableFromAttribute()
			throws GNLDataModelException {
		// The linkbase is needed only to resolve prefixed QName text for name and as.
		Linkbase taxo = getXWandLinkbase();
		UserAttrList attrList = getXWandUserAttrList();
		String attrValue;
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"name");
		// Flag and value are reset before each read so that a reload never keeps a value from an
		// earlier element.
		isNameSpecified = false;
		name = null;
		if (attrValue != null) {
			isNameSpecified = true;
			QNameConvResult qnameResult = Utility.convertQName(attrValue, taxo,
					getNamespacePrefixMap(), true);
			name = qnameResult.getResultValue();
			// A null result means the text could not be resolved: errCode 1 is used when
			// convertQName reports ERROR_PREFIX_DECLARED, and 2 for any other failure.
			if (name == null) {
				int errCode;
				if (qnameResult.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
					errCode = 1;
				} else {
					errCode = 2;
				}
				// The report arguments are the element name, its namespace, the attribute name,
				// the attribute namespace, the raw text and the expected xsd:QName type.
				gnlGenericLink
						.reportLoadError(
								4098,
								errCode,
								new Object[] {
										"parameter",
										"http://xbrl.org/2008/variable",
										"name",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_XSD_QNAME });
			}
		} else {
			// A missing name is reported with 4097, but loading goes on with name null and
			// isNameSpecified false.
			gnlGenericLink.reportLoadError(4097,
					new Object[] { "parameter",
							"http://xbrl.org/2008/variable", "name",
							NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"select");
		isSelectSpecified = false;
		select = null;
		if (attrValue != null) {
			isSelectSpecified = true;
			// The select expression is kept as raw text, and nothing here parses or checks it.
			select = attrValue;
		}
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "as");
		isAsSpecified = false;
		as = null;
		// Unlike name, a missing as attribute is not reported, because as is optional here.
		if (attrValue != null) {
			isAsSpecified = true;
			QNameConvResult qnameResult = Utility.convertQName(attrValue, taxo,
					getNamespacePrefixMap(), true);
			as = qnameResult.getResultValue();
			if (as == null) {
				int errCode;
				if (qnameResult.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
					errCode = 1;
				} else {
					errCode = 2;
				}
				gnlGenericLink
						.reportLoadError(
								4098,
								errCode,
								new Object[] {
										"parameter",
										"http://xbrl.org/2008/variable",
										"as",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_XSD_QNAME });
			}
		}
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"required");
		isRequiredSpecified = false;
		required = null;
		if (attrValue != null) {
			isRequiredSpecified = true;
			required = Utility.convertBooleanValue(attrValue);
			// Invalid boolean text is reported with 4098 and no sub-code, leaving required null
			// while isRequiredSpecified stays true.
			if (required == null) {
				gnlGenericLink
						.reportLoadError(
								4098,
								new Object[] {
										"parameter",
										"http://xbrl.org/2008/variable",
										"required",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_BOOLEAN });
			}
		}
	}

	public QNameValue getNameQNameValue() {
		// Each call wraps the current name in a new QNameValue, and it returns null when there is
		// no name.
		if (name == null)
			return null;

		return new QNameValue(name);
	}

	public void setName(QNameValue value) {
		// Setters reject null with NullPointerException, so removing a value has to go through the
		// matching unset method.
		if (value == null)
			throw new NullPointerException();
		isNameSpecified = true;
		name = value.getQName();
	}

	public void setSelect(String value) {
		if (value == null)
			throw new NullPointerException();
		isSelectSpecified = true;
		select = value;
	}

	public QNameValue getAsQNameValue() {
		if (as == null)
			return null;

		return new QNameValue(as);
	}

	public void setAs(QNameValue value) {
		if (value == null)
			throw new NullPointerException();
		isAsSpecified = true;
		as = value.getQName();
	}

	public void setRequired(BooleanValue value) {
		if (value == null)
			throw new NullPointerException();
		isRequiredSpecified = true;
		this.required = value;
	}

	/**
	 * Template for a new parameter that carries only a placeholder name of foo.
	 */
	public static Element getDefaultResourceElement(Linkbase taxo, Document doc) {
		Element elem = Utility.createElementNS(taxo, doc, "http://xbrl.org/2008/variable", "parameter");
		elem.setAttributeNS(null, "name", "foo");
		return elem;
	}

	/**
	 * Only attributes flagged as specified and holding a value are written. QNames are turned back into strings by
	 * Utility.getQNameString from their namespace and local name.
	 */
	public void setResourceElement(Linkbase taxo, Document doc, Element elem) {
		if (isSelectSpecified) {
			elem.setAttributeNS(null, "select", select);
		}
		// A QName or boolean that failed to convert on load is flagged but null, so it is left out
		// here instead of being written back.
		if (isAsSpecified && as != null) {
			elem.setAttributeNS(null, "as", Utility.getQNameString(taxo,
					as.getNamespaceURI(), as.getLocalName()));
		}
		if (isNameSpecified && name != null) {
			elem.setAttributeNS(null, "name", Utility.getQNameString(taxo,
					name.getNamespaceURI(), name.getLocalName()));
		}
		if (isRequiredSpecified && required != null) {
			elem.setAttributeNS(null, "required", required.toString());
		}
	}

	@Override
	public Element getCurrentResourceElement(Linkbase taxo, Document doc) {
		// The element starts with no attributes and is filled from the current fields, unlike the
		// default element with its fixed name.
		Element elem = Utility.createElementNS(taxo, doc, "http://xbrl.org/2008/variable", "parameter");
		setResourceElement(taxo, doc, elem);
		return elem;
	}

	public void clearAll() {
	}

	/**
	 * Clearing the flag as well as the value makes setResourceElement omit the name attribute.
	 */
	public void unsetName() {
		isNameSpecified = false;
		name = null;
	}

	public void unsetAs() {
		isAsSpecified = false;
		as = null;
	}

	public void unsetSelect() {
		isSelectSpecified = false;
		select = null;
	}

	public void unsetRequired() {
		isRequiredSpecified = false;
		required = null;
	}

	/**
	 * Replaces the name of this resource to a new name and changes all the
	 * references to variables to the new name.
	 * @param qnValue New name to be set to the selected resource.
	 * @return List of GNL resources whose variable references were changed.
	 */
	public List<GNLResource> replaceName(QNameValue qnValue) {
		// Parameter[@name='foo'] ---> Parameter[@name='foo2']
		// Parameter[@select='$foo] ---> Parameter[@select='$foo2']
		QName oldName = getName();

		// Sets the new QName.
		setName(qnValue);

		// If this parameter does not have a name, corresponding variable refs
		// cannot exist.
		if (oldName == null)
			return new ArrayList<GNLResource>();

		// Change variable references.
		return getCMNGenericLink().changeReferenceVariableName(
				oldName,
				qnValue.getQName(),
				false);
	}

	/**
	 * Changes all the variable references in XPath2 expressions to a new
	 * variable. <b>Variable referenced may be changed.</b>
	 * @param oldName Old name.
	 * @param newName New name.
	 * @return Return true if the select expression was changed.
	 */
	@Override
	public boolean changeReferenceVariableName(QName oldName, QName newName) {
		boolean resChanged = false;
		if (select != null) {
			String xpath = select;
			// A non-null result is taken as the rewritten expression and counts as a change, while
			// null leaves select untouched.
			String newXPath = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), xpath, oldName, newName);
			if (null != newXPath) {
				resChanged = true;
				setSelect(newXPath);
			}
		}
		return resChanged;
	}

	/**
	 * Changes the name, etc. that has given QName.
	 * @param oldQName Old QName.
	 * @param newQName New QName.
	 * @return Return true if anything was changed.
	 */
	@Override
	public boolean changeQName(QName oldQName, QName newQName) {
		boolean chQNames = false;

		// Changes elements defined in the superclass.
		boolean superResult = super.changeQName(oldQName, newQName);
		if (superResult) {
			chQNames = true;
		}

		// Changes name.
		QName newResult = ModelChangeUtils.replaceQNameIfNeeded(oldQName,
				newQName, name);
		// A non-null result means name matched oldQName, and setting the flag makes sure the new
		// name is written out.
		if (null != newResult) {
			chQNames = true;
			isNameSpecified = true;
			name = newResult;
		}

		return chQNames;
	}
}
