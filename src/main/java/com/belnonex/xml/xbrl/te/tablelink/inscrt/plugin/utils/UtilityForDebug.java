package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.utils;

/**
 * UtilityForDebug
 */
public class UtilityForDebug {
	
	/**
	 * @param key Print out the String to console
	 */
	public static final void print(String key) {
		if(isDebugMode())
		System.out.println( key );
	}
	
	/**
	 * In debug mode, print out the key followed by the value
	 * @param key
	 * @param value
	 */
	public static final void printKey(String key,String value) {
		if(isDebugMode())
		System.out.println( key + value );
	}

	/**
	 * @return true if the debug system property is set to "true"
	 */
	public static final boolean isDebugMode() {
		// The property is read on every call, so debug output can be switched at runtime. An unset
		// property gives null, which equalsIgnoreCase treats as false.
		String isDebug = System
			.getProperty( "http://www.belnonex.com/xml/xbrl/test/table-debug" );

		return "true".equalsIgnoreCase( isDebug );
	}

}
