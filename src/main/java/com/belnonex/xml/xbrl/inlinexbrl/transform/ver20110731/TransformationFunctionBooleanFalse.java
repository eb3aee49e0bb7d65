/*
 * Implements the booleanfalse transformation: any non-null text is accepted and always produces
 * the lexical value "false".
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;

public class TransformationFunctionBooleanFalse
extends TransformationFunction{

	public static final String FUNCTION_LOCAL_NAME = "booleanfalse";
	
	public String getFunctionNamespace(){
		return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
	}
	
	public String getFunctionLocalName(){
		return FUNCTION_LOCAL_NAME;	
	}
	
	/**
	 * Every non-null input matches, including the empty string; null is rejected with
	 * NullPointerException.
	 */
	public boolean matches(String input){
		if(input == null){
			throw new NullPointerException();	
		}	
		return true;
	}
	
	public String transform(String input)
	throws TransformationFunctionException{			
		if(input == null){
			throw new NullPointerException();	
		}
		// The input text is ignored.
		return "false";		
	}
}
