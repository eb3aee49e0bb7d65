/*
 * Models one input child of a function, holding its type string and whether that type was given.
 * An input is built either from a loaded element, where a missing type attribute is reported as a
 * load error, or from a type string passed in by FLFunctionImpl.addInput.
 * getCurrentResourceElement writes a fresh input element and adds the type attribute only when the
 * type is specified.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLInput;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLInputImpl extends FLNsDeclInfoImpl implements FLInput
{
	private String type;
    private boolean isTypeSpecified;

    /**
     * Hands the element to the namespace-declaration base class first, then reads type; a missing
     * type goes to the supplied generic link as a load error instead of being thrown.
     */
    public FLInputImpl(Element element, GNLGenericLinkImpl gnlGenericLink, Linkbase parentLinkbase)
            throws GNLDataModelException
    {
        super(element);

        setLocalVariableFromAttribute(element, gnlGenericLink, parentLinkbase);
    }

    /**
     * Used by addInput; no element reaches the base class, and a null type throws
     * NullPointerException.
     */
    public FLInputImpl(String type)
    {
        setType(type);
    }
    

	public String getType()
	{
		return this.type;
	}

    public boolean isTypeSpecified()
    {
        return this.isTypeSpecified;
    }
	
    private void setLocalVariableFromAttribute(Element element, GNLGenericLinkImpl gnlGenericLink,
            Linkbase parentLinkbase) throws GNLDataModelException
	{
		// The lookup uses the function's local-attribute namespace constant, so input and function
		// share the same attribute namespace.
		this.type = Utility.getAttribute(element, "type", FLFunction.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
        this.isTypeSpecified = false;
        
        if (this.type != null)
        {
            this.isTypeSpecified = true;
        }
        else
        {
            gnlGenericLink.reportLoadError(4097,
                    new Object[] { "input", "http://xbrl.org/2008/variable", "type", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
	}
    
    public void setType(String type)
    {
        if (type == null)
        {
            throw new NullPointerException();
        }
        
        this.isTypeSpecified = true;
        this.type = type;
    }

    public Element getCurrentResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable", "input");
        
        if (this.isTypeSpecified)
        {
            element.setAttributeNS(null, "type", this.type);
        }
        
        return element;
    }
    
    /**
     * Template input element whose type attribute gets a fixed literal.
     */
    public static Element getDefaultResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable", "input");
        element.setAttributeNS(null, "type", "foo");
        return element;
    }
}
