/*
 * Abstract base for the regexp scheme and regexp identifier filters, holding the required pattern
 * attribute. Loading reads pattern and reports a load error when it is absent; setPattern replaces
 * the value, and setResourceElement writes it back while it is specified. Subclasses call
 * setDefaultPattern from their getDefaultResourceElement, so new elements carry a pattern.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLRegexpFilterImpl extends FLEntityFilterImpl implements FLRegexpFilter 
{
	private String pattern;
	/**
	 * True exactly when pattern is non-null, whether the value came from loading or from
	 * setPattern.
	 */
	private boolean isPatternSpecified;
	

	public FLRegexpFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException  
	{
		super(linkObject, gnlGenericLink);
    }
	
	public String getPattern() {
		return pattern;
	}

	public boolean isPatternSpecified()
	{
		return isPatternSpecified;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException 
	{
		//nop
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException 
	{
        pattern = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
	                                            FLRegexpFilter.ATTRIBUTE_PATTERN_LOCAL_NAME);
        isPatternSpecified = false;
        if (pattern != null){
            isPatternSpecified = true;
        }else{
            // getElementLocalName and getNamespaceURI resolve on the concrete subclass, so the
            // error names regexpScheme or regexpIdentifier as appropriate.
            gnlGenericLink.reportLoadError(
                    4097,
                    new Object[] { getElementLocalName(), 
                    			   getNamespaceURI(),
                    			   FLRegexpFilter.ATTRIBUTE_PATTERN_LOCAL_NAME, 
                    			   NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
        }
	}

	public void setPattern(String pattern)
	{
		// Null is rejected, so a specified pattern is never null.
		if (pattern == null)
		{
			throw new NullPointerException();
		}
		isPatternSpecified = true;
		this.pattern = pattern;
	}
	
	/**
	 * Puts ".*" on new elements, so the pattern attribute is present when the element is loaded
	 * again.
	 */
	protected static void setDefaultPattern(Element resourceElement)
	{
		resourceElement.setAttributeNS(null, FLRegexpFilter.ATTRIBUTE_PATTERN_LOCAL_NAME, ".*");
	}

	
	
	public void setResourceElement(Linkbase parentLinkbase, Document ownerDocument, Element resourceElement)
	{		
		// When no pattern is specified, nothing is written for it.
		if (isPatternSpecified)
		{
			resourceElement.setAttributeNS(null, FLRegexpFilter.ATTRIBUTE_PATTERN_LOCAL_NAME, getPattern());
		}		
	}

	public void clearAll() 
	{
		//nothing subordinate releation to clear;
	}

	
	

}
