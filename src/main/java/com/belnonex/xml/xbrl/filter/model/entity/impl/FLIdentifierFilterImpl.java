/*
 * Implements the identifier filter, whose only state is the required test expression. Loading
 * reads test and reports a load error when it is missing. setTest and unsetTest change the value
 * in memory, and setResourceElement copies it onto an element only while it is specified.
 * getDefaultResourceElement gives new elements the XPath expression true() as test, so a freshly
 * created filter reloads without the missing-attribute error.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLIdentifierFilterImpl extends FLEntityFilterImpl implements FLIdentifierFilter 
{
	
	private String test;
	/**
	 * Kept in step with test: it is true exactly when test is non-null, whether the value came
	 * from loading, setTest or unsetTest.
	 */
	private boolean isTestSpecified;
	
	public FLIdentifierFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException  
	{
		super(linkObject, gnlGenericLink);
    }
	
	public short getEntityFilterType() 
	{
		return ENTITY_FILTER_TYPE_IDENTIFIER_FILTER;
	}

	public String getTest() 
	{
		return test;
	}
	
	public boolean isTestSpecified()
	{
		return isTestSpecified;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException 
	{
		//nop
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException 
	{
        test = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
	                                            FLIdentifierFilter.ATTRIBUTE_TEST_LOCAL_NAME);
        isTestSpecified = false;
        if (test != null){
            isTestSpecified = true;
        }else{
            // A missing test is a load error, but loading continues with test null and the flag
            // false.
            gnlGenericLink.reportLoadError(
            		4097,
                    new Object[] { FLIdentifierFilter.ELEMENT_LOCAL_NAME,
                				   FLIdentifierFilter.NAMESPACE_URI,
                				   ATTRIBUTE_TEST_LOCAL_NAME, 
                				   NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
        }
	}

	public String getElementLocalName() 
	{
		return FLIdentifierFilter.ELEMENT_LOCAL_NAME;
	}

	public void setTest(String test)
	{
		if (test == null){
			throw new NullPointerException();
		}
		isTestSpecified = true;
		this.test = test;
	}

	public static Element getDefaultResourceElement(Linkbase parentLinkbase, Document ownerDocument) 
	{
		Element rootElement;
		rootElement = Utility.createElementNS(parentLinkbase, ownerDocument,
				                              FLIdentifierFilter.NAMESPACE_URI,
				                              FLIdentifierFilter.ELEMENT_LOCAL_NAME);
		rootElement.setAttributeNS(null, FLIdentifierFilter.ATTRIBUTE_TEST_LOCAL_NAME, "true()");
		return rootElement;
	}
	
	public void setResourceElement(Linkbase parentLinkbase, Document ownerDocument, Element resourceElement)
	{
		// Only the test attribute is written; when it is unspecified, nothing is written for it.
		if (isTestSpecified)
		{
			resourceElement.setAttributeNS(null, FLIdentifierFilter.ATTRIBUTE_TEST_LOCAL_NAME, getTest());
		}		
	}

	public void clearAll() {
		//nothing subordinate releation to clear;
	}

	public void unsetTest() 
	{
		// Clearing both fields means setResourceElement stops writing the test attribute.
		isTestSpecified = false;
		this.test = null;
	}
	
}
