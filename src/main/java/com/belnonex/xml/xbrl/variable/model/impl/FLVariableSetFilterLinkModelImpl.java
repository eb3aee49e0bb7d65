/*
 * Builds the model of a variable set filter arc and reads its complement boolean once, from the
 * arc's user attributes, during construction. The constructor hands the arc and its three index
 * values to the superclass before calling setLocalVariableFromArc. The parsed value is then read
 * through getComplement and isComplementSpecified, and a missing or unconvertible complement is
 * reported through the generic link.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * Arc model for variableSetFilterArc. Unlike the variable filter arc it has only complement and no
 * cover.
 */
public class FLVariableSetFilterLinkModelImpl extends FLLinkModelImpl
		implements FLVariableSetFilterLinkModel {
	private BooleanValue complement;

	/**
	 * A true flag with a null complement means the attribute was present but not a boolean, so
	 * check both before trusting getComplement.
	 */
	private boolean isComplementSpecified;

	public FLVariableSetFilterLinkModelImpl(RelationLinkModel arc,
			GNLGenericLinkImpl gl, int fromPSVIIndex, int toPSVIIndex,
			int genLinkDocPSVIIndex) throws GNLDataModelException {
		super(arc, gl, fromPSVIIndex, toPSVIIndex, genLinkDocPSVIIndex);

		// Complement is parsed during construction, and there is no setter for it.
		setLocalVariableFromArc();
	}

	/**
	 * This set-filter type constant is what tells this arc apart from
	 * FLVariableFilterLinkModelImpl.
	 */
	public short getFormulaLinkModelType() {
		return FLLinkModel.FORMULA_LINK_MODEL_TYPE_VARIABLE_SET_FILTER;
	}

	public BooleanValue getComplement() {
		return complement;
	}

	public boolean isComplementSpecified() {
		return isComplementSpecified;
	}

	@Override
	protected void setLocalVariableFromArc() throws GNLDataModelException {
		UserAttrList attrList = getXWandArc().getUserAttrs();
		String attrValue;
		attrValue = attrList.getValue(
				FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "complement");
		// Both fields are reset before the lookup, so a repeated call on an arc without complement
		// leaves no earlier value behind.
		isComplementSpecified = false;
		complement = null;
		// An absent complement is reported with 4097 and left null. An unconvertible one is
		// reported with 4098 and left null with isComplementSpecified true.
		if (attrValue != null) {
			isComplementSpecified = true;
			complement = Utility.convertBooleanValue(attrValue);
			if (complement == null) {
				// The arguments are, in order, the element name, element namespace, attribute
				// name, attribute namespace, raw value and expected data type.
				gnlGenericLink.reportLoadError(
						4098,
						new Object[] {
								"variableSetFilterArc",
								"http://xbrl.org/2008/variable",
								"complement",
								NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
								attrValue, GNLErrorCode.DATA_TYPE_BOOLEAN });
			}
		} else {
			gnlGenericLink
					.reportLoadError(
							4097,
							new Object[] {
									"variableSetFilterArc",
									"http://xbrl.org/2008/variable",
									"complement",
									NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}
}
