/*
 * Error type for function evaluation in this package; both constructors pass their arguments
 * unchanged to XPathExprException.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.expr.XPathExprException;

class XPathFuncException extends XPathExprException 
{
	private static final long serialVersionUID = 7550123080746890085L;
	
	/**
	 * Takes a numeric diagnostic code with its parameters, plus an optional cause.
	 */
	XPathFuncException( 
			  final int diagCode
			, final String[] diagParams
			, final ItemIterator input
			, final Exception inputCause)
	{		
		super(diagCode, diagParams, input, inputCause);
	}	
	
	/**
	 * Takes a QName error code with a description.
	 */
	XPathFuncException( 
			  final AtomicQNameValue code
			, final String description
			, final ItemIterator item)
	{	
		super(code, description, item);
	}	
}
