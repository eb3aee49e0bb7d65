package com.belnonex.xml.xpath;

/**
 * The constructors are protected, so only this package and subclasses can create one.
 */
public class XPathException extends Exception{

    /**
     * Default Constructor
     */
    protected XPathException(){
	super();
    }
    
    /**
     * Constructor with error message
     * @param message  the error message
     */
    protected XPathException(String message){
	super(message);
    }

}
