/*
 * Abstract base for the specific entity filters, holding the required scheme attribute. It reads
 * attributes through an overload that takes the attribute list from the caller, so a subclass can
 * fetch the list once and reuse it for its own attributes. setScheme, unsetScheme and
 * setResourceElement manage the value, and changeReferenceVariableName rewrites variable
 * references inside it.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLSpecificFilterImpl extends FLEntityFilterImpl implements FLSpecificFilter 
{
    private String  scheme;
    /**
     * True exactly when scheme is non-null, whether the value came from loading, setScheme or
     * unsetScheme.
     */
    private boolean isSchemeSpecified;
    
    public FLSpecificFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException 
    {
    	super(linkObject, gnlGenericLink);
    }
    
	public String getScheme() 
	{
		return scheme;
	}

	public boolean isSchemeSpecified()
	{
		return isSchemeSpecified;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException 
	{
		//nop
	}

	/**
	 * This is an overload, not the no-argument hook; scheme is read only when a subclass calls it,
	 * as the specific identifier filter does.
	 */
	protected void setLocalVariableFromAttribute(UserAttrList attributes) throws GNLDataModelException 
	{
        scheme = attributes.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
	                                 FLSpecificFilter.ATTRIBUTE_SCHEME_LOCAL_NAME);
        isSchemeSpecified = false;
        if (scheme != null){
            isSchemeSpecified = true;
        }else{
            gnlGenericLink.reportLoadError(
                    4097,
                    new Object[] { getElementLocalName(), 
                    			   getNamespaceURI(),
                    			   FLSpecificFilter.ATTRIBUTE_SCHEME_LOCAL_NAME, 
                    			   NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
        }
	}

	public void setScheme(String scheme)
	{
		if (scheme == null)
		{
			throw new NullPointerException();
		}
		isSchemeSpecified = true;
		this.scheme = scheme;
	}
	
	protected static void setDefaultSchemeValue(Element resourceElement)
	{
		// Writes the literal "scheme" as the default, so a new element has the required attribute.
		resourceElement.setAttributeNS(null, FLSpecificFilter.ATTRIBUTE_SCHEME_LOCAL_NAME, "scheme");
	}

	
	
	public void setResourceElement(Linkbase parentLinkbase, Document ownerDocument, Element resourceElement)
	{		
		if (isSchemeSpecified)
		{
			resourceElement.setAttributeNS(null, FLSpecificFilter.ATTRIBUTE_SCHEME_LOCAL_NAME, getScheme());
		}		
	}

	public void clearAll() 
	{
		//nothing subordinate releation to clear;
	}

	public void unsetScheme() 
	{
		isSchemeSpecified = false;
		this.scheme = null;
	}
	
	/**
	 * Returns false without calling the utility when scheme is null. A null result from
	 * replaceVariableNames is treated as no change; any other result is stored through setScheme
	 * and makes the method return true.
	 */
	public boolean changeReferenceVariableName(QName oldVariableName, QName newVariableName)
    {
        boolean replaced = false;
        
        String scheme = getScheme();
        if(null != scheme)
        {
            String replacedString = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),
                                                                           scheme, oldVariableName, newVariableName);
            if(null != replacedString)
            {
                setScheme(replacedString);
                replaced = true;
            }
        }

        return replaced;
    }


	
}
