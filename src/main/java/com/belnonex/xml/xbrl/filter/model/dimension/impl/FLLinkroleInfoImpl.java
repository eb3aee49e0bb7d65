package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which stores the linkrole element(s) in Dimension Filter.
 */
public class FLLinkroleInfoImpl
    extends FLNsDeclInfoImpl
	implements FLLinkroleInfo {
	
	/** 
     * String representing the data of linkrole.
     */
	private String value = "" ;
	
	/**
	 * Constructor.
	 */
	public FLLinkroleInfoImpl() {
	    
	}

	/**
	 * Constructor.
	 * @param resourceElement The resource element.
	 */
	public FLLinkroleInfoImpl(Element resourceElement) {
		// The superclass constructor runs first and receives the same element. Only after that is
		// the text loaded into value.
		super(resourceElement) ;
		setLocalVariableFromTextData(resourceElement) ;
	}

	/**
	 * Gets the data of linkrole.
	 * @return The data of linkrole.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Loads the data of linkrole.
	 * @param resourceElement The resource element.
	 */
	private void setLocalVariableFromTextData(Element resourceElement) {
		// Whitespace is normalized, but the value is not checked as anyURI here. FLMemberModelImpl
		// checks it after construction and reports 4101 for a bad value.
		value = Utility.normalizeWhitespace(Utility.getElementValue(resourceElement));
	}

	/**
	 * Sets the data of linkrole.
	 * @param value The data of linkrole.
	 */
	public void setValue(String value) throws GNLDataModelException {
	    // Null is rejected before validation. A value that fails the anyURI check throws
	    // GNLDataModelException with code 16388.
	    if (value == null) {
	        throw new NullPointerException();
	    } else {
	        // XMLSchema anyURI check
	        try {
	            Utility.validateAnyURI(value);
	            // The value is assigned only after validateAnyURI returns, so a failed call leaves
	            // the previous value in place.
	            this.value = value ;
	        } catch (Exception e) {
	            int errorCode = 16388;
	            Object args[] = new Object[0];
	            String msg = FLErrorMessageFormat.format(errorCode, args);
	            throw new GNLDataModelException(errorCode, args, msg, e);
	        }
	    }
	}
	
	/**
     * Sets a resource element.
     * 
     * @param linkbase Linkbase which includes the target network.
     * @param document Document which creates the linkrole element.
     * @param resourceElement Resource element.
     */
    public void setResourceElement(Linkbase linkbase, 
            Document document, Element resourceElement) {
        
        Element linkroleElement = Utility.createElementNS(linkbase, document,
                "http://xbrl.org/2008/filter/dimension", "linkrole");
        // The current value is written unchanged. After unsetValue, this produces an empty
        // linkrole element.
        linkroleElement.appendChild(Utility.createTextNode(document, value));
        
        resourceElement.appendChild(linkroleElement);        
    }
    
    /**
     * Unsets the data of linkrole.
     */
    public void unsetValue() {
        // This resets to the empty string, the field's initial value, not to null.
        this.value = "";
    }

}
