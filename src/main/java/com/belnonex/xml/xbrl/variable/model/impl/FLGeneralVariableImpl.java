/*
 * Models a general variable resource whose own attribute is select, built on FLVariableImpl for
 * the attributes that all variables share. Loading reads select after the superclass attributes
 * and reports a load error when select is absent. setSelect marks the value as specified, and only
 * a specified select is written back. getCurrentResourceElement builds a new element, lets the
 * superclass write its attributes, then adds select.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLGeneralVariableImpl extends FLVariableImpl
        implements FLGeneralVariable
{
	private String select;
    private boolean isSelectSpecified;

	public FLGeneralVariableImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl gnlGenericLink)
			throws GNLDataModelException
	{
		super(xwdLinkObject, gnlGenericLink);
		
	}
	
	public short getVariableType()
	{
		return FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE;
	}

	
	public String getSelect()
	{
		return this.select;
	}

    public boolean isSelectSpecified()
    {
        return this.isSelectSpecified;
    }
	

	
	
	/**
	 * Left empty, since a general variable reads nothing from its child elements.
	 */
	protected void setLocalVariableFromChildElement()
		throws GNLDataModelException
	{
	}

	/**
	 * The superclass first reads the shared variable attributes from the same list. Select then
	 * follows the usual pattern: the flag is cleared, set only for a non-null value, and a load
	 * error is reported otherwise.
	 */
	protected void setLocalVariableFromAttribute()
		throws GNLDataModelException
	{		
		UserAttrList userAttrList = super.getXWandUserAttrList();
		
		super.setLocalVariableFromAttribute(userAttrList);
		this.select = userAttrList.getValue(
			FLGeneralVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "select");
        this.isSelectSpecified = false;
		
		if (this.select != null)
		{
            this.isSelectSpecified = true;
		}
        else
        {
            super.gnlGenericLink.reportLoadError(4097,
                    new Object[] { "generalVariable", "http://xbrl.org/2008/variable", "select", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
	}

    public String getElementLocalName()
    {
        return "generalVariable";
    }

	
    public void setSelect(String select)
    {
        if (select == null)
        {
            throw new NullPointerException();
        }
        
        this.isSelectSpecified = true;
        this.select = select;
    }

    /**
     * Template element: the superclass fills in its default attributes, and select gets a fixed
     * literal.
     */
    public static Element getDefaultResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable",
                "generalVariable");
        FLVariableImpl.setDefaultResourceElement(xwandLinkbase, document, element);
        element.setAttributeNS(null, "select", "dummy");
        return element;
    }
    
    /**
     * Writes only select; callers must call the superclass version separately for the shared
     * attributes, as getCurrentResourceElement does.
     */
    public void setResourceElement(Linkbase xwandLinkbase, Document document, Element element)
    {
        if (this.isSelectSpecified)
        {
            element.setAttributeNS(null, "select", this.select);
        }
    }
    
    public Element getCurrentResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable", "generalVariable");
        super.setResourceElement(xwandLinkbase, document, element);
        setResourceElement(xwandLinkbase, document, element);
        return element;
    }
    
    /**
     * Delegates entirely to the superclass, so select and its flag are not reset.
     */
    public void clearAll()
    {
        super.clearAll();
    }
}
