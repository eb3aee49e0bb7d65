package com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAspectLocationImpl extends FLAspectImpl implements FLAspectLocation
{
	/** Constructor */
	public FLAspectLocationImpl()
	{
	}

	/**
	 * Constructor
	 * @param element the location element which corresponds to this FLAspectLocation instance
	 * @param baseGnlGenericLinkImpl the instance of GNLGenericLinkImpl to which this FLAspectLocation instance
	 *                              belongs
	 * @param linkbase the Linkbase of baseGnlGenericLinkImpl
	 * @throws GNLDataModelException if any error occurs
	 */
	public FLAspectLocationImpl(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl, Linkbase linkbase)
			throws GNLDataModelException
	{
		// Attribute and child handling run through the overrides below.
		super(element, baseGnlGenericLinkImpl, linkbase);
	}

	/**
	 * Convert an attribute value to a local variable
	 * @param element the Element instance to be converted into FLAspectLocation
	 * @param baseGnlGenericLinkImpl the instance of GNLGenericLinkImpl to which this FLAspectLocation instance
	 *                              belongs
	 * @param linkbase the Linkbase of baseGnlGenericLinkImpl
	 */
	protected void setLocalVariableFromAttribute(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl, 
			Linkbase linkbase)
					throws GNLDataModelException
	{
		// Adds nothing to the superclass; a location rule reads only the common attributes.
		super.setLocalVariableFromAttribute(element, baseGnlGenericLinkImpl, linkbase);
	}

	/** Returns the local name of the element */
	public String getElementLocalName()
	{
		// Uses the same constant the writer uses, so reading and writing name the element alike.
		return FLAspectLocation.ELEMENT_LOCAL_NAME;
	}

	// Methods defined in FLAspect
	public short getAspectRuleType() 
	{
		// Fixed rule type for every location aspect. Child elements are ignored when loading,
		// because the override below is empty.
		return FLAspect.ASPECT_RULE_TYPE_LOCATION;
	}

	// Methods defined in FLAspectImpl
	protected void setLocalVariableFromChildElement(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl,
			Linkbase linkbase) throws GNLDataModelException
	{
	}
	public void setResourceElement(Linkbase taxonomy, Document srcDocument,
			Element parentElement, String namespaceUri) 
	{
		// The element is created in the caller's namespaceUri, not NAMESPACE_URI.
		Element componentElement
		= Utility.createElementNS(taxonomy, srcDocument, namespaceUri, FLAspectLocation.ELEMENT_LOCAL_NAME);
		// The superclass writes the common content before the element is attached to the parent.
		super.setResourceElement(taxonomy, srcDocument, componentElement, namespaceUri);

		parentElement.appendChild(componentElement);
	}
}
