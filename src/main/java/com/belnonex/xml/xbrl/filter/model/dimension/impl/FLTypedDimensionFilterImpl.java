/*
 * Models a typed dimension filter on top of the shared dimension filter base. Loading reads an
 * optional test attribute and builds the inherited dimension model from the first dimension child.
 * Saving lets the base class write first and then adds test. The static getDefaultResourceElement
 * builds a new typedDimension element with one dimension child.
 */
package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLTypedDimensionFilterImpl 
				   extends  FLDimensionFilterImpl 
				   implements FLTypedDimensionFilter
{
	/**
	 * Test expression from the attribute; stays null when the attribute is absent and setTest has
	 * not been called.
	 */
	private String test;
	/**
	 * Becomes true when test is read from a present attribute or given through setTest;
	 * setResourceElement writes test only then.
	 */
	private boolean isTestSpecified;

	public FLTypedDimensionFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException 
	{
		super(linkObject, gnlGenericLink);
	}

	public String getTest()
	{
		return test;
	}
	
	public boolean isTestSpecified()
	{
		return isTestSpecified;
	}

	public short getDimensionFilterType()
	{
		return FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER;
	}

	
	
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //setup attributes and child elements
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
        //test( 0 .. 1 )
        test = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
        	                                   "test");
        // The test attribute is optional here, so a missing one leaves the flag false and reports
        // no load error.
        isTestSpecified = false;
        if (test != null)
        {
            isTestSpecified = true;
        }
	}
    
    /**
     * Sets the local variable from child element.
     * dimension(1)
     * @throws GNLDataModelException a GNL data model exception
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException
    {
        String elementLocalName;
        String namespaceUri;
        Linkbase linkbase = getXWandLinkbase();
        
    	elementLocalName = "dimension";
    	namespaceUri = "http://xbrl.org/2008/filter/dimension";
        
        List childList = Utility.getChildElementNodeList(getChildNodes(), elementLocalName, namespaceUri);
        
        // The size of this list decides the branch: 0 reports an error and leaves dimension
        // unassigned, 1 builds the model, and 2 or more reports a different error but still builds
        // from the first entry.
        int length = childList.size();
        if(length == 0)
        {
            // With no dimension child, the inherited dimension field is not assigned here and
            // keeps whatever value it had.
            gnlGenericLink.reportLoadError(4099,
                    new Object[] { "typedDimension", "http://xbrl.org/2008/filter/dimension", elementLocalName, namespaceUri });
        }
        else 
        {
            if(length > 1)
            {
                // Extra children are reported but not fatal; with 3 children, one error is
                // reported and the child at index 0 is modelled.
                gnlGenericLink.reportLoadError(4100,
                        new Object[] { "typedDimension", "http://xbrl.org/2008/filter/dimension", 
                		               elementLocalName, namespaceUri });
            }
            Element resourceElement = (Element)childList.get(0);
            // Fills the inherited dimension field, passing along the element, its names, the
            // linkbase and the generic link.
            dimension = new FLDimensionModelImpl(resourceElement, elementLocalName, namespaceUri, linkbase, gnlGenericLink);
        }
    }

    public String getElementLocalName() 
    {
		return "typedDimension";
	}

	public String getNamespaceURI() 
	{
		return "http://xbrl.org/2008/filter/dimension";
	}

    public void setTest(String test)
    {
        if(test == null)
        {
            throw new NullPointerException();
        }
        isTestSpecified = true;
        this.test = test;
    }

    /**
     * No test attribute is added because test is optional; the dimension child's content comes
     * from getDefaultDimensionQNameExpression.
     */
    public static Element getDefaultResourceElement(Linkbase parentLinkbase, Document ownerDocument) 
    {
    	Element rootElement;
    	Element dimensionElement;
    	
    	rootElement =Utility.createElementNS(parentLinkbase, ownerDocument,
    			                             "http://xbrl.org/2008/filter/dimension",
    	                					 "typedDimension");
    	
    	dimensionElement =Utility.createElementNS(parentLinkbase, ownerDocument,
                								  "http://xbrl.org/2008/filter/dimension",
                								  "dimension");
    	
    	rootElement.appendChild(dimensionElement);
    	dimensionElement.appendChild(getDefaultDimensionQNameExpression(parentLinkbase, ownerDocument));
    	
    	return rootElement;
	}

    public void setResourceElement(Linkbase parentLinkbase, Document ownerDocument, Element resourceElement) 
    {
		super.setResourceElement(parentLinkbase, ownerDocument, resourceElement);
		// The base class has already written its part; test is then added without a namespace, and
		// only when it is specified.
		if(isTestSpecified())
		{
			resourceElement.setAttributeNS(null, "test", getTest());
		}
	}

	public void clearAll() 
	{
		super.clearAll();
	}

}
