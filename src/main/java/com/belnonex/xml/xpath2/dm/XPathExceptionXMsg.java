package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.common.XMLResourceBundle;

import java.util.MissingResourceException;

/**
 * <p>
 * XPathException messages holder class.
 * </p>
 * 
 * 
 * @see XMLResourceBundle
 */
 
public class XPathExceptionXMsg extends XMLResourceBundle
{
	
	/**
	 * Creates an instance.
	 * 
	 * @throws MissingResourceException
	 */
	public XPathExceptionXMsg()
			throws MissingResourceException
	{
		// NOP
	}
}
