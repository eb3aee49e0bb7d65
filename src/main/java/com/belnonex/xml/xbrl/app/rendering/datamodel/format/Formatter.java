package com.belnonex.xml.xbrl.app.rendering.datamodel.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

/**
 * <p>The Formatter is used as the AttributesProvider interface.</p>
 *
 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider
 * 
 */
public interface Formatter extends AttributesProvider {
	
	/**
	 * Formats the specified value.
	 *
	 * @param context the DocumentContext representing the relationship with this Formatter
	 * @param obj the value to be formatted
	 * @return the formatted string
	 */
	public String format(DocumentContext context, Object obj); 

	/**
	 * Returns whether the specified value is supported by this Formatter.
	 *
	 * @param obj the value to be checked
	 * @return <code>true</code> if the specified value is supported by this Formatter;
	 *         <code>false</code> otherwise.
	 */
	public boolean isSupported(Object obj);

	/**
	 * Returns the name of this Formatter.
	 *
	 * @return a String representing the name of this Formatter.
	 */
	public String getName();

	/**
	 * Returns a description of this Formatter.
	 *
	 * @return a String representing the description of this Formatter.
	 */
	public String getDescription();

	/**
	 * Returns the String substituted on a nil value.
	 *
	 * @return the String substituted on a nil value.
	 */
	public String getNilString();

	/**
	 * Returns the String substituted on a empty value.
	 *
	 * @return the String substituted on a empty value.
	 */
	public String getEmptyString();
}
