/*
 * Holds the dimension QName shared by explicit and typed dimension aspect rules. It reads the
 * dimension attribute at load time, lets callers replace or rename the value, and writes it back
 * as an attribute with no namespace when the model is serialised. isDimensionSpecified records
 * whether a value was ever supplied, separately from whether it converted to a QName, so a
 * malformed attribute leaves the flag true and dimension null. Subclasses call setResourceElement
 * on an element they built themselves and then add their own child rule to it.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLAspectDimensionImpl extends FLAspectImpl implements
		FLAspectDimension {

	private boolean isDimensionSpecified;

	/**
	 * Null when no attribute was given or when its text could not be converted to a QName.
	 */
	private QName dimension;

	protected FLAspectDimensionImpl() {
		super();
	}

	protected FLAspectDimensionImpl(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super(element, linkLoader, taxonomy);
	}

	@Override
	public QName getDimension() {
		return dimension;
	}

	@Override
	public boolean isDimensionSpecified() {
		return isDimensionSpecified;
	}

	@Override
	public short getAspectRuleType() {
		return FLAspect.ASPECT_RULE_TYPE_DIMENSION;
	}

	@Override
	protected void setLocalVariableFromAttribute(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super.setLocalVariableFromAttribute(element, linkLoader, taxonomy);
		String dimensionStr = Utility.getAttribute(element, "dimension",
				FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
		// Both fields are cleared first so that a re-parse keeps no value from an earlier element.
		isDimensionSpecified = false;
		dimension = null;
		// A present attribute marks the dimension as specified even if the conversion below fails.
		// An absent one reports a load error instead of throwing.
		if (dimensionStr != null) {
			isDimensionSpecified = true;
			QNameConvResult ret = Utility.convertQName(dimensionStr, taxonomy,
					getNamespacePrefixMap(), true);
			dimension = ret.getResultValue();
			if (dimension == null) { //report an error if the value could not be converted to a QName.
				// The code is 1 when the conversion failed with ERROR_PREFIX_DECLARED and 2 for
				// any other failure, which keeps the two failure kinds apart in the reported
				// error.
				int effectiveErrorCode = (ret.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) ? 
						1 :
						2;
				linkLoader.reportLoadError(4098,
						effectiveErrorCode,
						new Object[] { getElementLocalName(),
								"http://xbrl.org/2008/formula", "dimension",
								FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
								dimensionStr, GNLErrorCode.DATA_TYPE_XSD_QNAME });
			}
		} else {
			linkLoader.reportLoadError(
					4097,
					new Object[] { getElementLocalName(), "http://xbrl.org/2008/formula",
							"dimension", FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}

	@Override
	public QNameValue getDimensionQNameValue() {
		// A new wrapper is built on each call, and callers get null rather than a wrapper when no
		// QName is held.
		if (dimension == null) {
			return null;
		} else {
			return new QNameValue(dimension);
		}
	}

	@Override
	public void setDimension(QNameValue value) {
		// Null is rejected up front. A non-null value marks the dimension as specified and
		// replaces any earlier QName.
		if (value == null) {
			throw new NullPointerException();
		}
		isDimensionSpecified = true;
		dimension = value.getQName();
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
			Element element, String prefix) {
		// An unqualified dimension attribute is written only when one was parsed, set or renamed
		// and holds a QName.
		if (isDimensionSpecified && dimension != null) {
			element.setAttributeNS(null, "dimension", Utility.getQNameString(
					taxonomy, dimension.getNamespaceURI(), dimension
							.getLocalName()));
		}
	}
	
	@Override
	public boolean changeReferenceElementName(GNLLinkbase linkbase, QName oldName, QName newName) {
		// A non-null result is taken as the renamed QName. The flag is set too, so
		// setResourceElement writes the new name.
		QName retValue = ModelChangeUtils.replaceQNameIfNeeded(oldName, newName, dimension); 
		if (null != retValue) {
			isDimensionSpecified = true;
			dimension = retValue;
			return true;
		}
		return false;
	}

}
