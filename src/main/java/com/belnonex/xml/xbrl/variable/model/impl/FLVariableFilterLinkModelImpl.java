/*
 * Models a variableFilterArc relationship, reading the complement and cover boolean attributes
 * from the arc into BooleanValue fields, each paired with a specified flag. The constructor calls
 * setLocalVariableFromArc after the superclass has been built from the arc, so both values are set
 * once construction returns. Both attributes are treated as required: absence is reported with
 * 4097 and text that does not convert to a boolean with 4098, and either case leaves the value
 * null. No method in this class changes the values after loading.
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
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class FLVariableFilterLinkModelImpl extends FLLinkModelImpl implements
		FLVariableFilterLinkModel {
	private BooleanValue complement;

	private boolean isComplementSpecified;

	private BooleanValue cover;

	private boolean isCoverSpecified;

	public FLVariableFilterLinkModelImpl(RelationLinkModel arc,
			GNLGenericLinkImpl gl, int fromPSVIIndex, int toPSVIIndex,
			int genLinkDocPSVIIndex) throws GNLDataModelException {
		super(arc, gl, fromPSVIIndex, toPSVIIndex, genLinkDocPSVIIndex);

		// Attribute values are read once here, and the class has no setter that changes them
		// later.
		setLocalVariableFromArc();
	}

	public short getFormulaLinkModelType() {
		return FLLinkModel.FORMULA_LINK_MODEL_TYPE_VARIABLE_FILTER;
	}

	public BooleanValue getComplement() {
		return complement;
	}

	public boolean isComplementSpecified() {
		return isComplementSpecified;
	}

	public BooleanValue getCover() {
		return cover;
	}

	public boolean isCoverSpecified() {
		return isCoverSpecified;
	}

	@Override
	protected void setLocalVariableFromArc() throws GNLDataModelException {
		UserAttrList attrList = getXWandArc().getUserAttrs();
		String attrValue;
		attrValue = attrList.getValue(
				FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "complement");
		// Flags and values are reset first, so an absent attribute always ends with flag false and
		// value null.
		isComplementSpecified = false;
		complement = null;
		if (attrValue != null) {
			isComplementSpecified = true;
			complement = Utility.convertBooleanValue(attrValue);
			// The flag stays true when conversion fails, so a flagged but null complement marks
			// invalid boolean text.
			if (complement == null) {
				gnlGenericLink
						.reportLoadError(
								4098,
								new Object[] {
										"variableFilterArc",
										"http://xbrl.org/2008/variable",
										"complement",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_BOOLEAN });
			}
		} else {
			// The missing complement is reported, but reading carries on to cover so that both
			// problems can surface in one load.
			gnlGenericLink
					.reportLoadError(
							4097,
							new Object[] {
									"variableFilterArc",
									"http://xbrl.org/2008/variable",
									"complement",
									NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
		attrValue = attrList.getValue(
				FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "cover");
		isCoverSpecified = false;
		cover = null;
		if (attrValue != null) {
			isCoverSpecified = true;
			cover = Utility.convertBooleanValue(attrValue);
			// Same handling as complement: the flag stays true and cover stays null on invalid
			// text.
			if (cover == null) {
				gnlGenericLink
						.reportLoadError(
								4098,
								new Object[] {
										"variableFilterArc",
										"http://xbrl.org/2008/variable",
										"cover",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_BOOLEAN });
			}
		} else {
			gnlGenericLink
					.reportLoadError(
							4097,
							new Object[] {
									"variableFilterArc",
									"http://xbrl.org/2008/variable",
									"cover",
									NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}
}
