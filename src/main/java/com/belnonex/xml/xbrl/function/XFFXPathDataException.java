package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.res.XBRLFunctionMessageCreator;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * A class to represent XPath Data Exception.
 */
public class XFFXPathDataException extends XPathException {
	
    /**
     * This prefix is used only when building the error QName in createXFFException.
     */
    private static final String XFFE_NS_PREFIX = "xffe";
    public static final String XFFE_NS_URI = "http://www.xbrl.org/2010/function/formula/error";
    public static final int XFFE_INVALID_FUNCTION_USE = 69633;

    /**
     * {@link XFFXPathDataException} Constructor.
     * 
     * @param code Error code
     * @param message Error message.
     * @param qname Qualified name of the error.
     * @param errorObject The error object.
     * @param ex The throwable detail object.
     * @throws XPathException
     */
    public XFFXPathDataException(int code, String message, AtomicQNameValue qname, 
    		ItemIterator errorObject, Exception ex) throws XPathException {
        super(code, message, qname, errorObject, ex);
    }
    
    /**
     * localName is used twice: as the key for the message text, and as the local part of the error
     * QName in the xffe namespace. For example, localName "X" yields the error xffe:X.
     */
    public static XFFXPathDataException createXFFException(int errorCode, String localName, ItemIterator errorObject, Exception ex) throws XPathException {
    	String message = XBRLFunctionMessageCreator.createMessage(localName);
    	XPath2NameImpl qname = new XPath2NameImpl(XFFE_NS_URI, localName, XFFE_NS_PREFIX);
    	return new XFFXPathDataException(errorCode, message, 
    			new AtomicQNameValue(qname),
    			errorObject, ex);
    }
    
}
