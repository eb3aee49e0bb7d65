package com.belnonex.xml.xbrl.filter.model.dimension;

/**
 * This interface defines a model of typedDimension filter.
 */
public interface FLTypedDimensionFilter extends FLDimensionFilter {

	/**
	 * Local name of typedDimension filter element.
	 */
	public static final String ELEMENT_LOCAL_NAME = "typedDimension";

	/**
	 * Local name of test attribute in typedDimension filter element.
	 */
	public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";

	/**
	 * Get text value of test attribute in typedDimension filter element.
	 * @return The text value of test attribute in typedDimension filter element.
	 * @see #isTestSpecified()
	 */
	public String getTest();

	/**
	 * Use given text value as text value of test attribute in typedDimension filter element..
	 * @param test Such text value to be used as text value of test attribute in typedDimension filter element.
	 * @exception NullPointerException <code>test</code> is <code>null</code>.
	 */
	public void setTest(String test);

	/**
	 * Test whether test attribute has its own value in typedDimension filter element.
	 * @return <code>true</code> if test attribute has its own value in typedDimension filter element.
	 */
	public boolean isTestSpecified();

}
