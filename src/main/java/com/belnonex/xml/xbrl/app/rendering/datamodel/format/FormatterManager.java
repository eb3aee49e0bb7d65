package com.belnonex.xml.xbrl.app.rendering.datamodel.format;

/**
 * <p>The FormatterManager manages the collection of the Formatter.<br>
 *
 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter
 *
 */
public interface FormatterManager {

	/**
	 * Returns the Formatter corresponding to the specified value.
	 *
	 * @param obj the value to be checked
	 * @return the Formatter corresponding to the value
	 */
	public Formatter getFormatterByObject(Object obj);

	/**
	 * Returns the Formatter corresponding to the specified name.
	 *
	 * @param name the name of the Formatter to be found.
	 * @return the Formatter corresponding to specified name, or <code>null</code> if not exists.
	 */
	public Formatter getFormatterByName(String name);

	/**
	 * Returns the number of the Formatters.
	 *
	 * @return the number of the Formatters.
	 */
	public int getFormatterCount();

	/**
	 * Returns the Formatter at the specified index.
	 *
	 * @param index the index
	 * @return the Formatter at the specified index
	 */
	public Formatter getFormatter(int index);
}
