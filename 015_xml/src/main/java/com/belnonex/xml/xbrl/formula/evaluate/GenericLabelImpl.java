/*
 * Wraps a GNLLabel as resource information of type 9. It passes the label-element requests
 * straight to the wrapped label, as a DOM fragment or as a string.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;

import org.w3c.dom.DocumentFragment;

/**
 * Implementation of generic label.
 */
public class GenericLabelImpl extends ResourceInformationImpl implements GenericLabel
{
	private final GNLLabel label;
	
	public GenericLabelImpl(GNLLabel label)
	{
		super(label);
		
		this.label = label;
	}

	public DocumentFragment getLabelElements()
	{
		return label.getLabelElements();
	}
	
	public String getLabelElementsAsString()
	{
		return label.getLabelElementsAsString();
	}
	
	public short getResourceType()
	{
		return 9;	// generic label
	}
}
