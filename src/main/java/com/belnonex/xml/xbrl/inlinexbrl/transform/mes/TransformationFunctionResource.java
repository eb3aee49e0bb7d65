/*
 * English messages for transformation function failures, keyed by the decimal strings "0" to "2"
 * that the util MessageCreator builds from an error code.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.mes;

import java.util.ListResourceBundle;

public class TransformationFunctionResource
extends ListResourceBundle
{
	static final Object[][] contents = {
		{"0", "An internal error occured."},
		{"1", "Input value did not match input pattern of function."},
		{"2", "Transformation of input value was failed."}
	};

	public Object[][] getContents(){
		return contents;
	}
}
