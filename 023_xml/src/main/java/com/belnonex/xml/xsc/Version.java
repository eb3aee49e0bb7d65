package com.belnonex.xml.xsc;

/**
*   Holds the version number of the schema compiler.
*/

public final class Version {

	/**
	* The version number of XML Schema Compiler.
	*/
	public static String getVersion() {
		// Fixed string, the same value on every call.
		return "0900.0001.0086.0";
	}
}
