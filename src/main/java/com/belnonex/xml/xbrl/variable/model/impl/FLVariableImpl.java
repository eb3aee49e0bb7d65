/*
 * Abstract base for variable resources that handles the bindAsSequence boolean attribute.
 * Subclasses name their element through getElementLocalName, so load errors identify the right
 * element. Callers pass the attribute list to setLocalVariableFromAttribute, which reports 4097
 * when the attribute is absent and 4098 when its text is not a boolean. setResourceElement writes
 * bindAsSequence while it is flagged, and setDefaultLocalVariable and setDefaultResourceElement
 * both use false as the default. getInstanceLinkModels looks up parent relationships with the
 * instance-variable arcrole.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLVariableImpl extends FLResourceImpl implements
		FLVariable {
	private BooleanValue bindAsSequence;

	private boolean isBindAsSequenceSpecified;

	public FLVariableImpl() {
	}

	protected FLVariableImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gl)
			throws GNLDataModelException {
		super(linkObj, gl);
	}

	public short getFormulaResourceType() {
		return FLResource.FORMULA_RESOURCE_TYPE_VARIABLE;
	}

	public BooleanValue getBindAsSequence() {
		return bindAsSequence;
	}

	public boolean isBindAsSequenceSpecified() {
		return isBindAsSequenceSpecified;
	}

	protected void setLocalVariableFromAttribute(UserAttrList attrList)
			throws GNLDataModelException {
		String attrValue;
		attrValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"bindAsSequence");
		// Only the flag is reset here, so bindAsSequence keeps any earlier value when the
		// attribute is absent.
		isBindAsSequenceSpecified = false;
		if (attrValue != null) {
			isBindAsSequenceSpecified = true;
			bindAsSequence = Utility.convertBooleanValue(attrValue);
			// The flag stays true when conversion fails, so flagged with a null value marks
			// invalid boolean text.
			if (bindAsSequence == null) {
				gnlGenericLink
						.reportLoadError(
								4098,
								new Object[] {
										getElementLocalName(),
										"http://xbrl.org/2008/variable",
										"bindAsSequence",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attrValue,
										GNLErrorCode.DATA_TYPE_BOOLEAN });
			}
		} else {
			gnlGenericLink
					.reportLoadError(
							4097,
							new Object[] {
									getElementLocalName(),
									"http://xbrl.org/2008/variable",
									"bindAsSequence",
									NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}

	abstract public String getElementLocalName();

	public GNLLinkModelList getInstanceLinkModels(GNLLinkFilter filter) {
		return getParentsLinkModels(filter, null,
				"http://xbrl.org/arcrole/2010/instance-variable", true);
	}

	public void setBindAsSequence(BooleanValue value) {
		// Null is rejected so that a value set through this method always has text for
		// setResourceElement.
		if (value == null)
			throw new NullPointerException();
		isBindAsSequenceSpecified = true;
		bindAsSequence = value;
	}

	public void setResourceElement(Linkbase taxo, Document doc, Element elem) {
		if (isBindAsSequenceSpecified) {
			elem.setAttributeNS(null, "bindAsSequence", bindAsSequence
					.toString());
		}
	}

	public static void setDefaultResourceElement(Linkbase taxo,
			Document doc, Element elem) {
		elem.setAttributeNS(null, "bindAsSequence", "false");
	}

	public void clearAll() {
	}

	@Override
	protected void setDefaultLocalVariable() {
		// Setting the flag as well as the value makes setResourceElement write false, which
		// matches the attribute that setDefaultResourceElement puts on a new element.
		isBindAsSequenceSpecified = true;
		bindAsSequence = BooleanValue.FALSE;
	}
}
