/*
 * Identifier filter contract: the element name, the test attribute, and accessors to read, set,
 * check and clear the test.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLIdentifierFilter extends FLEntityFilter 
{
	
	public static final String ELEMENT_LOCAL_NAME = "identifier";
	public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";
	
	public String getTest();
	public void setTest(String test);	
	public boolean isTestSpecified();
	public void unsetTest();
    
}
